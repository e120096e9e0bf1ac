/*
 * Samples BackEaseInOut across a duration of 4, checking it starts at b, passes b + c/2 midway and
 * ends at b + c.
 */
package b.b.a.d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EasingExampleTest {

    @Test
    public void easesInAndOutFromStartToEnd() {
        BackEaseInOut easing = new BackEaseInOut(4);
        assertEquals(10f, easing.calculate(0, 10, 20, 4), 1e-5);
        // t = 1 rescales to 0.5, giving 10 + 4 × 0.125 = 10.5.
        assertEquals(10.5f, easing.calculate(1, 10, 8, 4), 1e-5);
        assertEquals(20f, easing.calculate(2, 10, 20, 4), 1e-5);
        assertEquals(17.5f, easing.calculate(3, 10, 8, 4), 1e-5);
        assertEquals(30f, easing.calculate(4, 10, 20, 4), 1e-5);
    }
}
