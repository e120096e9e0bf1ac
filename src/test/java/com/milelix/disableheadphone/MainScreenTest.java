/*
 * Drives SuperActivity under Robolectric. Launch shows the coin count from AppSettings, starts
 * ForegroundService, schedules an alarm aimed at StartForegroundServiceReceiver and shows a
 * warning dialog on the first launch. Other cases follow the coin label through the UPDATE_COINS
 * broadcast and a recharge result, open the settings and help screens, recreate the screen after a
 * theme change, and ask for ForegroundService when the screen is destroyed in speaker mode. The
 * last case drags the slider with synthetic touch events between headphone mode 0 and speaker mode
 * 3.
 */
package com.milelix.disableheadphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Activity.AdColonyActivity;
import com.milelix.disableheadphone.Activity.HelpActivity;
import com.milelix.disableheadphone.Activity.SettingsActivity;
import com.milelix.disableheadphone.Activity.SuperActivity;
import com.milelix.disableheadphone.Receiver.StartForegroundServiceReceiver;
import com.milelix.disableheadphone.Services.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String coinsText(SuperActivity activity) {
        return ((TextView) activity.findViewById(R.id.coins_count_textview)).getText().toString();
    }

    @Test
    public void launchShowsCoinsWarningAndStartsService() {
        SuperActivity activity = Robolectric.buildActivity(SuperActivity.class).setup().get();

        assertEquals("10 Coins", coinsText(activity));
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped to its saved intent to confirm it targets the
        // receiver.
        assertEquals(StartForegroundServiceReceiver.class.getName(), shadowOf(shadowOf(alarmManager)
                .getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.cross_button).performClick();
        assertFalse(warning.isShowing());

        // After reset, a second launch shows no dialog, so the warning appears on the first launch
        // only.
        ShadowDialog.reset();
        Robolectric.buildActivity(SuperActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void coinsFollowBroadcastAndRecharge() {
        ActivityController<SuperActivity> controller = Robolectric.buildActivity(SuperActivity.class).setup();
        SuperActivity activity = controller.get();
        // Spending 3 of the default 10 leaves 7, which the label shows once idling delivers the
        // UPDATE_COINS broadcast.
        new AppSettings(app).spendCoins(3);
        app.sendBroadcast(new Intent("UPDATE_COINS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7 Coins", coinsText(activity));

        activity.findViewById(R.id.recharge_textview).performClick();
        Intent recharge = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AdColonyActivity.class.getName(), recharge.getComponent().getClassName());
        // Coins added outside the screen reach the label through the activity result: code 6
        // leaves it at 7, code 5 refreshes it to 22.
        new AppSettings(app).addCoins(15);
        shadowOf(activity).receiveResult(recharge, 6, null);
        assertEquals("7 Coins", coinsText(activity));
        shadowOf(activity).receiveResult(recharge, 5, null);
        assertEquals("22 Coins", coinsText(activity));
    }

    @Test
    public void settingsAndHelpOpenAndThemeChangeRecreates() {
        ActivityController<SuperActivity> controller = Robolectric.buildActivity(SuperActivity.class).setup();
        SuperActivity activity = controller.get();
        activity.findViewById(R.id.settings_imageview).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.findViewById(R.id.help_layout).performClick();
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The theme is changed while paused so resume finds it differs from the one the screen was
        // built with and recreates it; idling lets the recreation finish.
        controller.pause();
        new AppSettings(app).setTheme(R.style.DarkTheme);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity, controller.get());
    }

    @Test
    public void destroyedInSpeakerModeAsksForTheService() {
        ActivityController<SuperActivity> controller = Robolectric.buildActivity(SuperActivity.class).setup();
        // Earlier starts are cleared so the check sees only what destroy in mode 3 asks for.
        shadowOf(app).clearStartedServices();
        new AppSettings(app).setCurrentMode(3);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private static void touch(View view, int action, float y) {
        // Single-pointer event at x 10 and the given y in the view's coordinates, with down time
        // 0.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String latestToastText() {
        // Idles so the posted toast appears; the toast uses a custom layout, so its text is read
        // from toast_textview.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.toast_textview)).getText().toString();
    }

    @Test
    public void sliderDragSwitchesModes() {
        // Runs AsyncTask work inline so the slide's effects are done before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SuperActivity activity = Robolectric.buildActivity(SuperActivity.class).setup().get();
        View slider = activity.findViewById(R.id.sliderbutton);
        // The slider's resting top, used for touch offsets and to check that it springs back.
        int home = slider.getTop();
        shadowOf(app).clearStartedServices();

        // A 20 px drag from the start position is too short to switch, so the switch count stays
        // 0.
        touch(slider, MotionEvent.ACTION_DOWN, home + 5);
        touch(slider, MotionEvent.ACTION_MOVE, home + 25);
        assertEquals(0, new AppSettings(app).getSwitches());
        // Dragging up to y 0 and releasing selects speaker mode 3, counts a switch, vibrates and
        // starts ForegroundService with action "3".
        touch(slider, MotionEvent.ACTION_MOVE, 5);
        touch(slider, MotionEvent.ACTION_MOVE, 0);
        touch(slider, MotionEvent.ACTION_UP, 0);
        assertEquals(3, new AppSettings(app).getCurrentMode());
        assertEquals(1, new AppSettings(app).getSwitches());
        assertEquals("Speaker Mode ON", latestToastText());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getAction());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Idling lets the slider animate back to its resting top.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home, slider.getTop());

        // Releasing far below, at y 2000, selects headphone mode 0 and counts a second switch.
        touch(slider, MotionEvent.ACTION_DOWN, home + 5);
        touch(slider, MotionEvent.ACTION_MOVE, 2000);
        touch(slider, MotionEvent.ACTION_UP, 2000);
        assertEquals(0, new AppSettings(app).getCurrentMode());
        assertEquals(2, new AppSettings(app).getSwitches());
        assertEquals("Headphone Mode ON", latestToastText());
    }
}
