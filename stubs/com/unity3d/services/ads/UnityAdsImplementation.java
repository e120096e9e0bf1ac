package com.unity3d.services.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

/**
 * Stand-in for the Unity Ads loader, which is not rebuilt here. A loaded placement is ready after
 * LOAD_MILLIS; a shown one starts at once and is watched to its end after AD_MILLIS. Callbacks run
 * on the main thread.
 */
public class UnityAdsImplementation {

    static final long LOAD_MILLIS = 1000;
    static final long AD_MILLIS = 30000;

    private static String loadedPlacement;

    public static void load(final String placementId) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadedPlacement = placementId;
                for (IUnityAdsListener listener : new ArrayList<>(UnityAds.LISTENERS))
                    listener.onUnityAdsReady(placementId);
            }
        }, LOAD_MILLIS);
    }

    public static void show(Activity activity) {
        final String placementId = loadedPlacement;
        for (IUnityAdsListener listener : new ArrayList<>(UnityAds.LISTENERS))
            listener.onUnityAdsStart(placementId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(UnityAds.LISTENERS))
                    listener.onUnityAdsFinish(placementId, UnityAds.FinishState.COMPLETED);
            }
        }, AD_MILLIS);
    }
}
