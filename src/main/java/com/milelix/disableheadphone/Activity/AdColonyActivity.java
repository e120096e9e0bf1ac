package com.milelix.disableheadphone.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.R;
import com.milelix.disableheadphone.Services.ForegroundService;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;

/**
 * Shows an AdColony interstitial while the loading panel is visible. In onClosed, the listener
 * starts ForegroundService, sets result code 5, adds 15 coins and closes the activity.
 */
public class AdColonyActivity extends AppCompatActivity {

    static String appId= "YOUR_ADCOLONY_APP_ID";
    static String zoneId= "YOUR_ADCOLONY_ZONE_ID";
    static String adZoneId= "YOUR_ADCOLONY_ZONE_ID";
    RelativeLayout loadingPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ads);
        // The SDK is configured before the requestInterstitial call at the end of onCreate.
        AdColony.configure(this, appId, zoneId);
        loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);

        loadingPanel.setVisibility(View.VISIBLE);

        AdColonyInterstitialListener rewardVideoAdListener = new AdColonyInterstitialListener() {
            @Override
                public void onClosed(AdColonyInterstitial ad) {
                    Intent serviceIntent = new Intent(AdColonyActivity.this, ForegroundService.class);
                    startService(serviceIntent);
                    // The result code is set before finish() so that the calling activity receives
                    // 5.
                    setResult(5);
                    // Reward the user for watching the ad
                    AppSettings appSettings = new AppSettings(AdColonyActivity.this);
                    appSettings.addCoins(15);
                    finish();
                }
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // The spinner is hidden before the loaded ad is shown.
                loadingPanel.setVisibility(View.GONE);
                ad.show();
            }
        };

        AdColony.requestInterstitial(adZoneId, rewardVideoAdListener);
    }
}
