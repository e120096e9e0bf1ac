package com.adcolony.sdk;

/**
 * Stand-in for the AdColony interstitial callbacks: onRequestFilled when an ad is filled, onClosed
 * when it is closed.
 */
public interface AdColonyInterstitialListener {

    void onRequestFilled(AdColonyInterstitial ad);

    void onClosed(AdColonyInterstitial ad);
}
