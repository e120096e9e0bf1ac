/*
 * While the stored mode stays 2, re-applies in-call audio routing with the speakerphone on and a
 * voice-call volume from settings, about once a second, on the IntentService worker thread. The
 * finished flag becomes true only after that loop exits. Until then, onDestroy broadcasts to
 * CallServiceStartReceiver, and onTaskRemoved sends the same broadcast and also sets an alarm that
 * starts this service again one second later.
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

import com.milelix.disableheadphone.Receiver.CallServiceStartReceiver;

public class CallService extends IntentService {

    /**
     * Set only after onHandleIntent's loop ends; while false, destroy and task removal lead to a
     * restart.
     */
    private boolean finished = false;

    public CallService() {
        super("HelloIntentService");
    }

    @Override
    public void onDestroy() {
        Log.e("CallService", "destroyed");
        if (finished == false) {
            Intent broadcastIntent = new Intent(getApplicationContext(), CallServiceStartReceiver.class);
            sendBroadcast(broadcastIntent);
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("CallService", "started");
        // Built once, so every pass takes its volume from this instance, while the loop condition
        // builds a fresh AppSettings on each pass.
        AppSettings appSettings = new AppSettings(getApplicationContext());
        while (new AppSettings(getApplicationContext()).getCurrentMode() == 2) {
            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, appSettings.getScaledVolume(), 0);
            Log.e("calls", "speakerphone " + audioManager.isSpeakerphoneOn());

            try {
                // Spaces the passes about one second apart; an interruption is only logged and the
                // loop carries on.
                Thread.sleep(1000);
            } catch (Exception e) {
                Log.e("exception", e.toString());
            }
            Log.e("calls", "service running");
        }
        // Marks a normal end, so the restart paths in onDestroy and onTaskRemoved are skipped.
        finished = true;

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("CallService", "TaskRemoved");
        if (finished == false) {
            Intent broadcastIntent = new Intent(getApplicationContext(), CallServiceStartReceiver.class);
            sendBroadcast(broadcastIntent);

            Intent serviceIntent = new Intent(getApplicationContext(), CallService.class);
            serviceIntent.setPackage(getPackageName());
            // FLAG_ONE_SHOT lets this PendingIntent fire once; ELAPSED_REALTIME does not wake the
            // device, so the restart waits until it is awake.
            PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, serviceIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmService.set(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1000,
                    restartServicePendingIntent);
        }
        super.onTaskRemoved(rootIntent);
    }
}
