package com.crashlytics.android;

import c.a.a.a.i;
import c.a.a.a.j;

import com.crashlytics.android.e.l;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Groups three component instances, returned by a() as a read-only collection. f() does no work of
 * its own.
 */
public class a_2 extends i<Void> implements j {
    public final Collection<? extends i> h;

    public a_2() {
        this(new com.crashlytics.android.c.b_2(), new com.crashlytics.android.d.a_2(), new l());
    }

    @Override
    public Collection<? extends i> a() {
        return this.h;
    }

    a_2(com.crashlytics.android.c.b_2 firstKit, com.crashlytics.android.d.a_2 secondKit, l thirdKit) {
        // Callers cannot modify this collection, and it keeps the order given.
        this.h = Collections.unmodifiableCollection(Arrays.asList(new i[]{firstKit, secondKit, thirdKit}));
    }

    @Override
    protected Void f() {
        return null;
    }

    @Override
    public String q() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String s() {
        return "2.10.1.34";
    }
}
