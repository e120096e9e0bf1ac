package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for one of the crash-report SDK's kits that com.crashlytics.android.Crashlytics groups.
 */
public class CrashlyticsCore extends Kit<Void> {
}
