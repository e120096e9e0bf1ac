package com.crashlytics.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import c.a.a.a.i;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class KitGroupExampleTest {

    @Test
    public void groupsItsThreeKitsInOrderReadOnly() {
        com.crashlytics.android.c.b_2 first = new com.crashlytics.android.c.b_2();
        com.crashlytics.android.d.a_2 second = new com.crashlytics.android.d.a_2();
        com.crashlytics.android.e.l third = new com.crashlytics.android.e.l();
        a_2 group = new a_2(first, second, third);

        List<i> kits = new ArrayList<>(group.a());
        assertEquals(List.of(first, second, third), kits);
        assertThrows(UnsupportedOperationException.class, () -> group.a().clear());
        assertEquals(3, new a_2().a().size());
        assertEquals("com.crashlytics.sdk.android:crashlytics", group.q());
        assertEquals("2.10.1.34", group.s());
    }
}
