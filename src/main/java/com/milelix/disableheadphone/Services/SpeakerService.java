/*
 * While the stored mode stays 3, repeatedly forces communication mode with the speakerphone on, on
 * the IntentService worker thread and with no pause between passes. The finished flag becomes true
 * only after the loop exits. Until then, onDestroy broadcasts to StartForegroundServiceReceiver,
 * and onTaskRemoved schedules a one-shot alarm that starts this service again one second later.
 * onLowMemory and onTrimMemory send that broadcast whatever the state of finished.
 */
package com.milelix.disableheadphone.Services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.Log;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Receiver.StartForegroundServiceReceiver;

public class SpeakerService extends IntentService {

    /**
     * Set only when the mode-3 loop ends; while false, onDestroy and onTaskRemoved start recovery.
     */
    private boolean finished = false;

    public SpeakerService() {
        super("HelloIntentService");
    }

    @Override
    public void onDestroy() {
        Log.e("SpeakerService", "destroyed");
        if (finished == false) {
            Intent broadcastIntent = new Intent(getApplicationContext(), StartForegroundServiceReceiver.class);
            sendBroadcast(broadcastIntent);
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("SpeakerService", "started");
        // A fresh AppSettings is read on every pass, and nothing sleeps between passes, so the
        // loop spins for as long as mode 3 lasts.
        while (new AppSettings(getApplicationContext()).getCurrentMode() == 3) {
            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
        }
        finished = true;

    }

    @Override
    public void onLowMemory() {
        Intent broadcastIntent = new Intent(getApplicationContext(), StartForegroundServiceReceiver.class);
        sendBroadcast(broadcastIntent);
        super.onLowMemory();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("SpeakerService", "TaskRemoved");
        if (finished == false) {

            Intent serviceIntent = new Intent(getApplicationContext(), SpeakerService.class);
            serviceIntent.setPackage(getPackageName());
            // Request code 1 matches CallService's restart alarm, but the two intents name
            // different components, so their PendingIntents stay separate.
            PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, serviceIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmService.set(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1000,
                    restartServicePendingIntent);
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        // Broadcasts on every trim callback, whatever the level, before the default handling.
        Intent broadcastIntent = new Intent(getApplicationContext(), StartForegroundServiceReceiver.class);
        sendBroadcast(broadcastIntent);
        super.onTrimMemory(level);
    }
}
