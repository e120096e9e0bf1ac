/*
 * Holds three kits in a fixed order, built fresh by the public constructor or supplied to the
 * package-private one. It reports itself under a fixed identifier and version string.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.KitGroup;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Groups three component instances, returned by getKits() as a read-only collection.
 * doInBackground() does no work of its own.
 */
public class Crashlytics extends Kit<Void> implements KitGroup {
    public final Collection<? extends Kit> kits;

    public Crashlytics() {
        this(new Answers(), new Beta(), new CrashlyticsCore());
    }

    @Override
    public Collection<? extends Kit> getKits() {
        return this.kits;
    }

    /**
     * Arrays.asList accepts nulls, so a null kit is stored as an element without any check.
     */
    Crashlytics(Answers firstKit, Beta secondKit, CrashlyticsCore thirdKit) {
        // The list keeps argument order, so getKits() yields Answers, Beta, then CrashlyticsCore;
        // the unmodifiable wrapper makes add or remove throw UnsupportedOperationException.
        this.kits = Collections.unmodifiableCollection(Arrays.asList(new Kit[]{firstKit, secondKit, thirdKit}));
    }

    @Override
    protected Void doInBackground() {
        return null;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String getVersion() {
        return "2.10.1.34";
    }
}
