/*
 * Checks that Crashlytics keeps the three kits given to its package-private constructor in order,
 * exposes them read-only, and reports fixed identifier and version strings.
 */
package com.crashlytics.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.fabric.sdk.android.Kit;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class KitGroupExampleTest {

    @Test
    public void groupsItsThreeKitsInOrderReadOnly() {
        Answers first = new Answers();
        Beta second = new Beta();
        CrashlyticsCore third = new CrashlyticsCore();
        Crashlytics group = new Crashlytics(first, second, third);

        // Copied into a list because the unmodifiable collection wrapper uses identity equality
        // and would never equal List.of.
        List<Kit> kits = new ArrayList<>(group.getKits());
        assertEquals(List.of(first, second, third), kits);
        assertThrows(UnsupportedOperationException.class, () -> group.getKits().clear());
        // The no-argument constructor creates its own three kits.
        assertEquals(3, new Crashlytics().getKits().size());
        assertEquals("com.crashlytics.sdk.android:crashlytics", group.getIdentifier());
        assertEquals("2.10.1.34", group.getVersion());
    }
}
