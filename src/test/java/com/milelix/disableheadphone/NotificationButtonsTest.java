/*
 * Checks the two notification-button receivers against the shared AppSettings store and the
 * started-service queue of the Robolectric application. With coins, each press spends one coin,
 * stores its mode and starts ForegroundService with that mode as the action. Without coins, the
 * stored values are left alone and the recharge screen opens instead.
 */
package com.milelix.disableheadphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Activity.AdColonyActivity;
import com.milelix.disableheadphone.Activity.SuperActivity;
import com.milelix.disableheadphone.Receiver.NotificationHeadphoneClickReceiver;
import com.milelix.disableheadphone.Receiver.NotificationSpeakerClickReceiver;
import com.milelix.disableheadphone.Services.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationButtonsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void buttonsSpendACoinAndStartTheServiceInTheirMode() {
        // The SuperActivity screen is built first so that its coin label can be read after a
        // receiver runs.
        SuperActivity screen = Robolectric.buildActivity(SuperActivity.class).setup().get();
        // Building the screen may start services of its own; clearing the queue makes the next
        // service read the one the receiver started.
        shadowOf(app).clearStartedServices();

        new NotificationSpeakerClickReceiver().onReceive(app, new Intent());
        // Runs the main-thread work left queued so the coin label is up to date before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, new AppSettings(app).getCurrentMode());
        // One coin spent: the starting 10 becomes 9.
        assertEquals(9, new AppSettings(app).getCurrentCoins());
        assertEquals("9 Coins", ((TextView) screen.findViewById(R.id.coins_count_textview)).getText().toString());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getAction());

        new NotificationHeadphoneClickReceiver().onReceive(app, new Intent());
        assertEquals(0, new AppSettings(app).getCurrentMode());
        assertEquals(8, new AppSettings(app).getCurrentCoins());
        assertEquals("0", shadowOf(app).getNextStartedService().getAction());
        // The switch count is 2, one for each paid press.
        assertEquals(2, new AppSettings(app).getSwitches());
    }

    @Test
    public void withoutCoinsTheRechargeScreenOpens() {
        // Spending the 10 starting coins leaves 0.
        new AppSettings(app).spendCoins(10);
        // Mode 3 makes the headphone press a real change, so it is the missing coins alone that
        // stop it.
        new AppSettings(app).setCurrentMode(3);

        new NotificationHeadphoneClickReceiver().onReceive(app, new Intent());
        assertEquals(0, new AppSettings(app).getCurrentCoins());
        assertEquals(3, new AppSettings(app).getCurrentMode());
        assertEquals(0, new AppSettings(app).getSwitches());
        assertNull(shadowOf(app).getNextStartedService());
        Intent recharge = shadowOf(app).getNextStartedActivity();
        assertEquals(AdColonyActivity.class.getName(), recharge.getComponent().getClassName());
        // A start from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, recharge.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Mode 0 makes the speaker press a real change, so it is refused for lack of coins.
        new AppSettings(app).setCurrentMode(0);
        new NotificationSpeakerClickReceiver().onReceive(app, new Intent());
        assertEquals(0, new AppSettings(app).getCurrentMode());
        assertEquals(0, new AppSettings(app).getCurrentCoins());
        assertEquals(AdColonyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
