package b.b.a.d;

import b.b.a.a_2;

public class b_2 extends a_2 {
    private float c;

    // the overshoot field is scaled by 1.525 on every call
    @Override
    public Float a(float t, float b, float c, float d) {
        float s = this.c;

        if ((t /= d / 2) < 1) return c / 2 * (t * t * ((((this.c = (float) (s * 1.525)) + 1) * t) - this.c)) + b;
        return c / 2 * ((t -= 2) * t * ((((this.c = (float) (s * 1.525)) + 1) * t) + this.c) + 2) + b;
    }
}
