/*
 * Drives the two reward screens on Robolectric's paused main looper, advancing fake time so the ad
 * flow runs. Each screen opens with its loading panel visible and hides it after a second. Within
 * thirty more seconds it has paid 15 coins, returned result code 5, finished and started
 * ForegroundService. A skipped rewarded ad or a load error finishes the screen with no payment.
 */
package com.milelix.disableheadphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Activity.AdColonyActivity;
import com.milelix.disableheadphone.Activity.AdsActivity;
import com.milelix.disableheadphone.Services.ForegroundService;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetListeners() {
        // LISTENERS is static, so it is emptied after each test to keep one test's listener from
        // reaching the next.
        UnityAds.LISTENERS.clear();
    }

    private static void wait(int seconds) {
        // Advances the main looper's clock, running each message due within that many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void assertRewarded(Activity activity) {
        assertEquals(25, new AppSettings(app).getCurrentCoins());
        assertEquals(25, new AppSettings(app).getCoins());
        // Code 5 is the result SuperActivity treats as a paid recharge.
        assertEquals(5, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void rechargeShowsAnInterstitialAndPaysWhenItCloses() {
        AdColonyActivity activity = Robolectric.buildActivity(AdColonyActivity.class).setup().get();
        View panel = activity.findViewById(R.id.loadingPanel);
        assertEquals(View.VISIBLE, panel.getVisibility());

        wait(1);
        assertEquals(View.GONE, panel.getVisibility());
        // The panel is gone but the screen stays open until the interstitial closes.
        assertFalse(activity.isFinishing());

        wait(30);
        assertRewarded(activity);
    }

    @Test
    public void rewardedAdPaysOnlyWhenCompleted() {
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingPanel).getVisibility());
        wait(1);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());
        wait(30);
        assertRewarded(activity);
        // The screen has also taken its listener out of the shared static list.
        assertTrue(UnityAds.LISTENERS.isEmpty());
    }

    @Test
    public void skippedAdOrLoadErrorPaysNothingAndCloses() {
        AdsActivity skipped = Robolectric.buildActivity(AdsActivity.class).setup().get();
        wait(1);
        // The private listener field is read by name to play the SDK reporting a skipped ad.
        IUnityAdsListener listener = ReflectionHelpers.getField(skipped, "listener");
        listener.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertTrue(skipped.isFinishing());
        // Running past the reward delay shows nothing is paid later: coins stay at the default 10.
        wait(30);
        assertEquals(10, new AppSettings(app).getCurrentCoins());

        ActivityController<AdsActivity> failed = Robolectric.buildActivity(AdsActivity.class).setup();
        ReflectionHelpers.<IUnityAdsListener>getField(failed.get(), "listener").onUnityAdsError(null, "no fill");
        assertTrue(failed.get().isFinishing());
        // The listener list is expected empty only once the failed screen has been destroyed.
        failed.pause().stop().destroy();
        assertTrue(UnityAds.LISTENERS.isEmpty());
    }
}
