package com.crashlytics.android.e;

import c.a.a.a.i;

/**
 * Stand-in for one of the crash-report SDK's kits that com.crashlytics.android.a_2 groups.
 */
public class l extends i<Void> {
}
