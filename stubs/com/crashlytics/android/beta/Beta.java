package com.crashlytics.android.beta;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for one of the crash-report SDK's kits that com.crashlytics.android.Crashlytics groups.
 */
public class Beta extends Kit<Void> {
}
