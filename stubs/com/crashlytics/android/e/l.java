package com.crashlytics.android.e;

import c.a.a.a.i;

/**
 * Stand-in for one of the crash-report SDK's kits that com.crashlytics.android.a_2 groups. It does
 * no work of its own.
 */
public class l extends i<Void> {

    @Override
    protected Void f() {
        return null;
    }

    @Override
    public String q() {
        return l.class.getName();
    }

    @Override
    public String s() {
        return "0";
    }
}
