package com.crashlytics.android.c;

import c.a.a.a.i;

/**
 * Stand-in for one of the crash-report SDK's kits that com.crashlytics.android.a_2 groups.
 */
public class b_2 extends i<Void> {
}
