package com.crashlytics.android.d;

import c.a.a.a.i;

/**
 * Stand-in for one of the crash-report SDK's kits that com.crashlytics.android.a_2 groups.
 */
public class a_2 extends i<Void> {
}
