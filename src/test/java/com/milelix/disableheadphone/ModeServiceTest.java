/*
 * Starts ForegroundService with a mode both stored in AppSettings and passed as the intent action,
 * then inspects the foreground notification it posts under id 9 and the audio routing it applies.
 * In speaker mode 3 the notification shows the coin count and a headphone button, and audio goes
 * to the speakerphone in communication mode. Music volume follows the converted voice-call volume
 * through a System settings observer, and SpeakerService is started. In headphone mode 0 it shows
 * a speaker button instead; mode 2 makes the service stop itself, and with the widget off nothing
 * is posted.
 */
package com.milelix.disableheadphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Services.ForegroundService;
import com.milelix.disableheadphone.Services.SpeakerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ModeServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    private ForegroundService start(int mode) {
        new AppSettings(app).setCurrentMode(mode);
        ServiceController<ForegroundService> controller = Robolectric.buildService(ForegroundService.class,
                new Intent(app, ForegroundService.class).setAction(String.valueOf(mode)));
        // Delivers the start intent with flags 0 and start id 1.
        return controller.create().startCommand(0, 1).get();
    }

    private View shownNotification(ForegroundService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(9, shadowOf(service).getLastForegroundNotificationId());
        // Inflates the notification's RemoteViews into a real view so its text can be read and its
        // buttons clicked.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void speakerModeShowsHeadphoneButtonAndRoutesToSpeaker() {
        // Default 10 less 2 gives the 8 the notification must show.
        new AppSettings(app).spendCoins(2);
        // Voice-call volume 4 is what convertVolume maps onto the music stream.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 4, 0);
        ForegroundService service = start(3);

        // The default theme picks the light speaker layout in mode 3.
        assertEquals(R.layout.notification_speaker_light,
                shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());
        View view = shownNotification(service);
        assertEquals("8", ((TextView) view.findViewById(R.id.coins_count_textview)).getText().toString());
        view.findViewById(R.id.headphone_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new AppSettings(app).getCurrentMode());

        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(new AppSettings(app).convertVolume(4), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(SpeakerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
        // Firing the System settings observers by hand makes the service copy the new voice
        // volume, converted, to the music stream.
        for (ContentObserver observer : shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI))
            observer.onChange(false);
        assertEquals(new AppSettings(app).convertVolume(2), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A second start command must not add a second observer, and onDestroy removes the one
        // there is.
        service.onStartCommand(new Intent(), 0, 2);
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
        service.onDestroy();
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    @Test
    public void headphoneModeShowsSpeakerButtonInTheTheme() {
        new AppSettings(app).setTheme(R.style.DarkTheme);
        ForegroundService service = start(0);

        assertEquals(R.layout.notification_headphone_black,
                shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());
        shownNotification(service).findViewById(R.id.speaker_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, new AppSettings(app).getCurrentMode());
        // Audio mode is still NORMAL right after the tap, so the tap does not itself switch audio.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void otherModeStopsAndWidgetOffShowsNothing() {
        assertTrue(shadowOf(start(2)).isStoppedBySelf());

        // With the widget off, mode 3 still starts but posts no foreground notification.
        new AppSettings(app).setWidgetEnabled(false);
        assertNull(shadowOf(start(3)).getLastForegroundNotification());
    }
}
