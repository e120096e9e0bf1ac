package b.b.a.d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EasingExampleTest {

    @Test
    public void easesInAndOutFromStartToEnd() {
        b_2 easing = new b_2();
        assertEquals(10f, easing.a(0, 10, 20, 4), 1e-5);
        assertEquals(10.5f, easing.a(1, 10, 8, 4), 1e-5);
        assertEquals(20f, easing.a(2, 10, 20, 4), 1e-5);
        assertEquals(17.5f, easing.a(3, 10, 8, 4), 1e-5);
        assertEquals(30f, easing.a(4, 10, 20, 4), 1e-5);
    }
}
