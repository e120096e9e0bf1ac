package com.adcolony.sdk;

/**
 * Stand-in for the AdColony interstitial callbacks: h when an ad is filled, d when it is closed.
 */
public interface AdColonyInterstitialListener {

    void h(AdColonyInterstitial ad);

    void d(AdColonyInterstitial ad);
}
