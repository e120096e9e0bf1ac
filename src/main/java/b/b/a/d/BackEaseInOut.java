/*
 * Easing curve mapping time t in 0..d to a value from b to b + c, with separate formulas before
 * and after d/2.
 */
package b.b.a.d;

import com.daimajia.easing.BaseEasingMethod;

public class BackEaseInOut extends BaseEasingMethod {
    private float overshoot;

    public BackEaseInOut(float duration) {
        super(duration);
    }

    // the overshoot field is scaled by 1.525 on every call
    @Override
    public Float calculate(float t, float b, float c, float d) {
        float s = this.overshoot;

        // t = 1, d = 4 rescales to 0.5, taking this first branch.
        if ((t /= d / 2) < 1) return c / 2 * (t * t * ((((this.overshoot = (float) (s * 1.525)) + 1) * t) - this.overshoot)) + b;
        return c / 2 * ((t -= 2) * t * ((((this.overshoot = (float) (s * 1.525)) + 1) * t) + this.overshoot) + 2) + b;
    }
}
