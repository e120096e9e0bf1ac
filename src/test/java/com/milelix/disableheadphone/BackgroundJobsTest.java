/*
 * Exercises the app's receivers and background services: boot, a "SpeakerStart" keep-alive
 * broadcast and phone-state broadcasts, plus the CallService and SpeakerService work loops.
 * Receivers are judged by which service intent they start, read one at a time after idling the
 * main looper. Each service's onHandleIntent runs on a thread the test owns, so settings and phone
 * state can change while its loop runs, and AudioManager is polled until it reaches the expected
 * state. Workers are joined and the service's own IntentService thread is awaited, so no thread
 * outlives its test.
 */
package com.milelix.disableheadphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Services.CallService;
import com.milelix.disableheadphone.Services.ForegroundService;
import com.milelix.disableheadphone.Services.SpeakerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(app);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    private String nextStartedService() {
        // Idling first lets queued broadcasts reach their receivers before the started-service
        // list is read; null means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts once more so a timeout
        // fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the service's work on a thread of its own, as IntentService does. */
    private static Thread handle(ServiceController<?> controller) {
        // onHandleIntent is called by reflection with an empty intent, outside the service's own
        // looper.
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(controller.get(), "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent())));
        worker.start();
        return worker;
    }

    /** Destroys the service and waits for the worker thread that IntentService started to end. */
    private static void destroyAndAwaitWorkerEnd(ServiceController<?> controller) throws InterruptedException {
        // The looper thread is read before destroy, because IntentService quits that looper in
        // onDestroy.
        Thread thread = ReflectionHelpers.<Looper>getField(controller.get(), "mServiceLooper").getThread();
        controller.destroy();
        // The bounded join makes a stuck thread fail the check below instead of hanging the run.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void bootStartsTheServiceOnlyWithStartupOn() {
        // Startup is on by default, so boot alone starts ForegroundService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ForegroundService.class.getName(), nextStartedService());

        settings.setStartupEnabled(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(nextStartedService());
    }

    @Test
    public void keepAliveStartsTheServiceOnlyWhenItIsNotRunning() {
        app.sendBroadcast(new Intent("SpeakerStart"));
        assertEquals(ForegroundService.class.getName(), nextStartedService());

        // Listing ForegroundService as running makes the receiver skip the start.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ForegroundService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        app.sendBroadcast(new Intent("SpeakerStart"));
        assertNull(nextStartedService());
    }

    @Test
    public void callsUseTheSpeakerphoneOnlyWithAutoSpeakerOn() throws Exception {
        // Calls are off by default: off-hook still starts CallService but leaves mode 0.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(CallService.class.getName(), nextStartedService());
        assertEquals(0, settings.getCurrentMode());

        settings.setCallsEnabled(true);
        // With calls on, the next off-hook sets mode 2; volume 50 feeds the scaled-volume check
        // below.
        settings.setVolume(50);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(CallService.class.getName(), nextStartedService());
        assertEquals(2, settings.getCurrentMode());

        // Voice-call volume starts at 1 so the worker's change to 3 can be seen.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
        ServiceController<CallService> call = Robolectric.buildService(CallService.class).create();
        Thread worker = handle(call);
        assertEquals(3, settings.getScaledVolume());
        // The worker must reach in-call mode with the speakerphone on at the scaled volume.
        await(() -> audio.getMode() == AudioManager.MODE_IN_CALL && audio.isSpeakerphoneOn()
                && audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL) == 3);

        // Going idle resets mode to 0; the worker is then joined and the service destroyed.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, settings.getCurrentMode());
        worker.join(5000);
        destroyAndAwaitWorkerEnd(call);
        shadowOf(app).clearStartedServices();
        assertNull(nextStartedService());

        // Destroying CallService while mode is still 2 asks for CallService to start again.
        settings.setCurrentMode(2);
        Robolectric.buildService(CallService.class).create().destroy();
        assertEquals(CallService.class.getName(), nextStartedService());
    }

    @Test
    public void speakerServiceHoldsTheSpeakerUntilTheModeChanges() throws Exception {
        // In mode 3, SpeakerService's loop holds communication mode with the speakerphone on.
        settings.setCurrentMode(3);
        ServiceController<SpeakerService> speaker = Robolectric.buildService(SpeakerService.class).create();
        Thread worker = handle(speaker);
        await(() -> audio.getMode() == AudioManager.MODE_IN_COMMUNICATION && audio.isSpeakerphoneOn());

        // Mode leaves 3 before the worker is joined, and destroy then starts nothing.
        settings.setCurrentMode(0);
        worker.join(5000);
        destroyAndAwaitWorkerEnd(speaker);
        assertNull(nextStartedService());

        // A low-memory trim makes SpeakerService ask for ForegroundService to be started.
        Robolectric.buildService(SpeakerService.class).create().get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(ForegroundService.class.getName(), nextStartedService());
    }
}
