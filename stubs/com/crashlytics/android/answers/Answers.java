package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for one of the crash-report SDK's kits that com.crashlytics.android.Crashlytics groups.
 */
public class Answers extends Kit<Void> {
}
