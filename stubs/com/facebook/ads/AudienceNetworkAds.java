package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network ad SDK, which is not rebuilt here: the main screen only
 * initializes it and shows none of its ads.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
