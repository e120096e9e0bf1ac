package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdColony ad SDK, which is not rebuilt here. Every interstitial requested is
 * filled after LOAD_MILLIS on the main thread.
 */
public class AdColony {

    static final long LOAD_MILLIS = 1000;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    public static boolean requestInterstitial(String zoneId, final AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            }
        }, LOAD_MILLIS);
        return true;
    }
}
