/*
 * Runs one Unity rewarded video and closes. onCreate applies the saved theme, shows the loading
 * panel and asks the SDK to initialize and load the placement, with AdsListener receiving every
 * callback. When an ad is ready it is shown at once. Only a completed view starts
 * ForegroundService, sets result code 5 and adds 15 coins; skipped, errored or failed ads just
 * close the screen. The single listener instance is kept in a field so every exit path can detach
 * that same object from the SDK.
 */
package com.milelix.disableheadphone.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.R;
import com.milelix.disableheadphone.Services.ForegroundService;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;

public class AdsActivity extends AppCompatActivity {

    String tag = AdsActivity.class.getSimpleName();

    RelativeLayout loadingPanel;
    /**
     * Passed to UnityAds.initialize together with testMode, which is false here and so asks for
     * live rather than test ads.
     */
    private String gameId = "YOUR_UNITY_GAME_ID";
    private boolean testMode = false;
    /**
     * Placement id loaded in onCreate; the callbacks do not compare against it, so any placement
     * reported ready is shown.
     */
    private String placement= "rewardedVideo";

    /**
     * Held in a field because removeListener needs the exact instance given to initialize.
     */
    private AdsListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        AppSettings appSettings = new AppSettings(this);
        // The theme must be set before setContentView so the layout inflates with it.
        setTheme(appSettings.getTheme());

        setContentView(R.layout.activity_ads);

        loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);

        listener = new AdsListener();

        // Initialization comes before loadAd so the load request is made with the listener already
        // registered.
        UnityAds.initialize(this, gameId, listener, testMode);

        loadAd(placement);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Left by back, a rotation or an error, the SDK no longer reports to this screen.
        UnityAds.removeListener(listener);
        super.onDestroy();
    }

    public void loadAd(String id){
        // The panel stays visible until onUnityAdsReady or onUnityAdsStart hides it.
        // onUnityAdsError logs and closes the activity with no coins.
        loadingPanel.setVisibility(View.VISIBLE);
        UnityAdsImplementation.load(id);
    }

    private class AdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
            loadingPanel.setVisibility(View.GONE);
            // Shows the ad with this activity as its host; the finish callback then decides
            // whether a reward is due.
            UnityAdsImplementation.show(AdsActivity.this);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            loadingPanel.setVisibility(View.GONE);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // A reward is given only for COMPLETED, so a skipped or errored view earns no coins.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                Intent serviceIntent = new Intent(AdsActivity.this, ForegroundService.class);
                startService(serviceIntent);
                // Result code 5 is set only on this path; the skipped and error branches leave the
                // activity's default result.
                setResult(5);
                // Reward the user for watching the ad
                AppSettings appSettings = new AppSettings(AdsActivity.this);
                appSettings.addCoins(15);
                UnityAds.removeListener(listener);
                finish();
            }
            else if(finishState == UnityAds.FinishState.SKIPPED){
                UnityAds.removeListener(listener);
                finish();
            }
            else if(finishState == UnityAds.FinishState.ERROR){
                UnityAds.removeListener(listener);
                finish();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // Only the message text is logged, not the error enum; the activity closes with no
            // coins and keeps its default result.
            Log.e(tag, "onRewardedVideoAdFailedToLoad with errorCode " + message);
            finish();
        }
    }
}
