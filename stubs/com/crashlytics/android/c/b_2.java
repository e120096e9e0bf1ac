package com.crashlytics.android.c;

import c.a.a.a.i;

/**
 * Stand-in for one of the crash-report SDK's kits that com.crashlytics.android.a_2 groups. It does
 * no work of its own.
 */
public class b_2 extends i<Void> {

    @Override
    protected Void f() {
        return null;
    }

    @Override
    public String q() {
        return b_2.class.getName();
    }

    @Override
    public String s() {
        return "0";
    }
}
