/*
 * Drives SettingsActivity under Robolectric and checks its widgets against the AppSettings store
 * it shares with the test. Values are written before the screen is built so that setup shows them.
 * Clicks and calls to setChecked or setProgress are expected to write straight through to the
 * store. Some of them also start ForegroundService or recreate the screen. A few helpers read a
 * view's text or visibility and take the next started service from the application's queue.
 */
package com.milelix.disableheadphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Activity.SettingsActivity;
import com.milelix.disableheadphone.Services.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Robolectric gives each test a fresh application, so stored values do not carry from one test
     * to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity is built from the same application, so this object reads what the screen
     * writes.
     */
    private final AppSettings settings = new AppSettings(app);

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(SettingsActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Takes the next service from the queue, so each call uses up one start.
     */
    private void assertServiceStarted() {
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void showsStoredValuesAndThemeCardsSwitchTheTheme() {
        // These values are stored before the activity is built, so its setup reads them.
        settings.setVolume(40);
        settings.setTheme(R.style.BlueTheme);
        settings.incrementSwitches();
        settings.addCoins(15);
        settings.setWidgetEnabled(false);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();

        assertEquals(40, ((SeekBar) activity.findViewById(R.id.volume_seekbar)).getProgress());
        assertEquals("40", text(activity, R.id.volume_text));
        assertEquals("1", text(activity, R.id.switches_textview));
        // 25 is the 10 starting coins plus the 15 added above.
        assertEquals("25", text(activity, R.id.coins_earned_textview));
        assertFalse(((Switch) activity.findViewById(R.id.notification_switch)).isChecked());
        // The startup switch is on when nothing has been stored for it.
        assertTrue(((Switch) activity.findViewById(R.id.startup_switch)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.calls_switch)).isChecked());
        assertEquals(View.VISIBLE, visibility(activity, R.id.blue_theme_selected));
        assertEquals(View.GONE, visibility(activity, R.id.light_theme_selected));
        // No service starts while the screen is being set up.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(settings.getWidgetEnabled());

        // A theme card stores its style, moves the selected mark, sets result code 6 and starts
        // the service.
        activity.findViewById(R.id.dark_cardview).performClick();
        assertEquals(R.style.DarkTheme, settings.getTheme());
        assertEquals(View.VISIBLE, visibility(activity, R.id.dark_theme_selected));
        assertEquals(View.GONE, visibility(activity, R.id.blue_theme_selected));
        assertEquals(6, shadowOf(activity).getResultCode());
        assertServiceStarted();
        // Idling the looper runs the queued recreation, which gives the controller a new activity
        // instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity, controller.get());
        // Result code 6 is still set on the recreated screen.
        assertEquals(6, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void volumeWidgetAndStartupControlsStoreTheirValues() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        ((SeekBar) activity.findViewById(R.id.volume_seekbar)).setProgress(70);
        // setProgress reaches the screen's listener, which stores the value and updates the label.
        assertEquals(70, settings.getVolume());
        assertEquals("70", text(activity, R.id.volume_text));

        ((Switch) activity.findViewById(R.id.notification_switch)).setChecked(false);
        assertFalse(settings.getWidgetEnabled());
        // Changing the widget switch starts the service again.
        assertServiceStarted();

        ((Switch) activity.findViewById(R.id.startup_switch)).setChecked(false);
        assertFalse(settings.getStartupEnabled());

        // The back arrow finishes the activity.
        activity.findViewById(R.id.back_arrow).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callsSwitchStoresOnlyWithBothPermissions() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch calls = activity.findViewById(R.id.calls_switch);

        // Without the permissions, checking the switch asks for READ_PHONE_STATE and then
        // READ_CALL_LOG, in that order.
        calls.setChecked(true);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        assertEquals(Manifest.permission.READ_CALL_LOG, asked[1]);
        // Request code 1 with one of the two denied counts as a refusal: a toast is shown, the
        // switch is unchecked again and nothing is stored.
        activity.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Accept permission to enable Auto-Speaker", ShadowToast.getTextOfLatestToast());
        assertFalse(calls.isChecked());
        assertFalse(settings.getCallsEnabled());

        // Once both permissions are granted, checking the switch stores the value at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        calls.setChecked(true);
        assertTrue(calls.isChecked());
        assertTrue(settings.getCallsEnabled());
    }

    @Test
    public void sectionsOpenAndCloseOnTaps() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each row holds the header to tap, its arrow, its description and its expansion, in that
        // order.
        int[][] sections = {
                {R.id.notification_widget_layout, R.id.notification_arrow, R.id.notification_description, R.id.notification_expansion},
                {R.id.calls_layout, R.id.call_arrow, R.id.calls_description, R.id.calls_expansion},
                {R.id.startup_layout, R.id.startup_arrow, R.id.startup_description, R.id.startup_expansion},
                {R.id.theme_layout, R.id.theme_arrow, R.id.theme_description, R.id.theme_expansion},
                {R.id.usage_stats_layout, R.id.usage_arrow, R.id.stats_description, R.id.usage_expansion}};
        for (int[] section : sections) {
            ImageView arrow = activity.findViewById(section[1]);
            // Every section starts collapsed.
            assertEquals(View.GONE, visibility(activity, section[3]));

            // The first tap shows the expansion and turns the arrow up; the description stays
            // visible until its 400 ms delay has passed.
            activity.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, visibility(activity, section[3]));
            assertEquals(R.drawable.ic_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            assertEquals(View.VISIBLE, visibility(activity, section[2]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(View.GONE, visibility(activity, section[2]));

            // The second tap shows the description again, turns the arrow down and hides the
            // expansion once the 400 ms have passed.
            activity.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, visibility(activity, section[2]));
            assertEquals(R.drawable.ic_arrow_drop_down_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(View.GONE, visibility(activity, section[3]));
        }
    }
}
