/*
 * Applies the stored current mode each time the service is started. In mode 3 (speaker) it sets
 * communication mode with the speakerphone on, sets the music volume from the voice-call volume
 * and starts SpeakerService. It also registers a settings observer that syncs media volume
 * whenever the voice-call volume moves. In mode 0 (headphone) it returns audio to normal mode, and
 * any other mode stops the service. In modes 0 and 3 it shows, under id 9, an ongoing notification
 * that buildNotification assembles, or removes it when the widget setting is off. The notification
 * shows a coin count and carries a click that broadcasts to the headphone or speaker receiver.
 */
package com.milelix.disableheadphone.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Activity.SuperActivity;
import com.milelix.disableheadphone.R;
import com.milelix.disableheadphone.Receiver.NotificationHeadphoneClickReceiver;
import com.milelix.disableheadphone.Receiver.NotificationSpeakerClickReceiver;

public class ForegroundService extends Service {
    /**
     * Null until buildNotification sets it; createNotificationChannel and both click setters read
     * it.
     */
    Context context;
    String tag;
    /**
     * Views of the notification being built; the click setters attach their PendingIntents to it,
     * so it must be created first.
     */
    RemoteViews remoteViews;
    /**
     * Static, so it is shared by every instance and outlives one; 0 means no voice-call volume has
     * been seen yet.
     */
    static int lastVolume;
    // The one settings observer this service has registered, unregistered before a new one and
    // at destroy.
    ContentObserver mSettingsContentObserver;

    public ForegroundService() {
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        tag = ForegroundService.class.getSimpleName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is driven only through start requests.
        return null;
    }


    @Override
    public void onCreate() {
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = "Primary Notification";
            String description = "Primary Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The id must match NOTIFICATION_CHANNEL_ID in buildNotification, or the notification
            // would be posted to a channel that does not exist.
            NotificationChannel channel = new NotificationChannel(name, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            notificationManager.createNotificationChannel(channel);

        }
    }

    /**
     * The layout argument is only the default handed to getNotificationLayout, whose result is the
     * resource actually inflated. For example, mode 3 passes notification_speaker; if settings
     * return notification_speaker_black, it still counts as a speaker layout.
     */
    public Notification buildNotification(int layout) {

        String NOTIFICATION_CHANNEL_ID = "Primary Notification";
        // context must be set before createNotificationChannel and the click-intent setters,
        // because they read it.
        context = getBaseContext();
        createNotificationChannel();

        layout = (new AppSettings(getApplicationContext())).getNotificationLayout(layout);
        remoteViews = new RemoteViews(context.getPackageName(), layout);

        final int coinCount = (new AppSettings(context)).getCurrentCoins();
        remoteViews.setTextViewText(R.id.coins_count_textview, String.valueOf(coinCount));

        // The three speaker layouts get a click on headphone_layout that goes to
        // NotificationHeadphoneClickReceiver; every other layout gets a click on speaker_layout
        // that goes to NotificationSpeakerClickReceiver.
        if (layout == R.layout.notification_speaker || layout == R.layout.notification_speaker_black || layout == R.layout.notification_speaker_light)
            setHeadphoneClickIntent();
        else
            setSpeakerClickIntent();

        Intent mainIntent = new Intent(context, SuperActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, each rebuild updates the same PendingIntent
        // for opening SuperActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setOngoing(true) and setAutoCancel(false) keep the notification from being swiped away
        // or dismissed by a tap.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContent(remoteViews)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_app_logo)
                .setColor(context.getResources().getColor(R.color.primaryColorBlue))
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis() * 2)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        return notificationBuilder.build();

    }

    @Override
    public void onDestroy() {
        if (mSettingsContentObserver != null)
            getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("ForegroundService", "starting");

        // The mode is read once per start, so each start request re-applies the current mode from
        // scratch.
        switch ((new AppSettings(getBaseContext())).getCurrentMode()) {

            // Speaker Mode
            case 3:
                // Both modes use notification id 9, so switching modes replaces the notification;
                // with the widget off, stopForeground(true) removes any notification from an
                // earlier start.
                if ((new AppSettings(getApplicationContext())).getWidgetEnabled())
                    startForeground(9, buildNotification(R.layout.notification_speaker));
                else
                    stopForeground(true);

                final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
                // The music volume is set to whatever convertVolume returns for the current
                // voice-call volume, so the two streams start out aligned.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (new AppSettings(getApplicationContext())).convertVolume(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)), 0);
                // SpeakerService keeps communication mode and the speakerphone on while mode 3 lasts.
                startService(new Intent(getApplicationContext(), SpeakerService.class));

                try {
                    // The observer watches every system setting and its descendants. Only a
                    // voice-call volume that differs from lastVolume leads to a sync. The one
                    // from an earlier start is replaced.
                    if (mSettingsContentObserver != null)
                        getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
                    // new Handler() binds to the looper of the calling thread (the main thread in
                    // onStartCommand), so onChange runs there.
                    mSettingsContentObserver = new ContentObserver(new Handler()) {
                        @Override
                        public void onChange(boolean selfChange) {
                            super.onChange(selfChange);
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                            int volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

                            // change is computed before the 0 check, so the first change still
                            // syncs. For example, lastVolume 0 and volume 5 give change -5,
                            // lastVolume becomes 5, and the increase branch syncs. With lastVolume
                            // 6 and volume 4, change is 2, so it syncs and stores 4. An equal
                            // volume gives 0 and does nothing.
                            int change = lastVolume - volume;

                            if (lastVolume==0)
                                lastVolume = volume;

                            //Volume Decreased
                            if (change > 0) {
                                lastVolume = volume;
                                (new AppSettings(getApplicationContext())).syncMediaVolume();
                            }
                            //Volume Increased
                            else if (change < 0) {
                                (new AppSettings(getApplicationContext())).syncMediaVolume();
                                lastVolume = volume;
                            }
                        }
                    };

                    // The second argument, true, reports changes to descendant URIs too. Any
                    // exception here is swallowed, leaving mode 3 without volume syncing.
                    getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                            mSettingsContentObserver);
                } catch (Exception e) {

                }
                break;

            // Headphone Mode
            case 0:
                if ((new AppSettings(getApplicationContext())).getWidgetEnabled())
                    startForeground(9, buildNotification(R.layout.notification_headphone));
                else
                    stopForeground(true);

                AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // SpeakerService is not stopped directly; its loop ends on its own once the mode
                // is no longer 3.
                audioManager2.setMode(AudioManager.MODE_NORMAL);
                break;
            default:
                // Covers every mode other than 0 and 3, including 2: it removes the notification
                // and ends the service.
                stopForeground(true);
                Log.e(tag, "default");
                stopSelf();
                break;
        }


        // The system will not recreate the service after killing it; only a new start request runs
        // it again.
        return START_NOT_STICKY;
    }


    public void setHeadphoneClickIntent() {
        Intent intent = new Intent(context, NotificationHeadphoneClickReceiver.class);
        // Request codes 7 and 8 keep the two broadcast PendingIntents apart even though both come
        // from the same context.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 7, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.headphone_layout, pendingIntent);
    }

    public void setSpeakerClickIntent() {
        Intent intent = new Intent(context, NotificationSpeakerClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 8, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.speaker_layout, pendingIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Adds nothing to the default handling; unlike SpeakerService, it schedules no restart.
        super.onTaskRemoved(rootIntent);
    }

}
