/*
 * Starts ForegroundService after the device finishes booting, but only when the startup setting in
 * AppSettings is on. Broadcasts with any other action are ignored.
 */
package com.milelix.disableheadphone.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Services.ForegroundService;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.e(BootCompletedReceiver.class.getSimpleName(), "BootDone");

            AppSettings appSettings = new AppSettings(context);
            // When the setting is off, only a log line is written and no service starts.
            if (appSettings.getStartupEnabled()) {
                // Fall back to a foreground service start when a background start is refused.
                try {
                    context.startService(new Intent(context, ForegroundService.class));
                } catch (Exception e) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Below API 26 a refused start is dropped, since startForegroundService is
                        // not available there.
                        context.startForegroundService(new Intent(context, ForegroundService.class));
                    }
                }
            } else {
                Log.e(BootCompletedReceiver.class.getSimpleName(), "AutoStart Not Enabled");
            }
        }
    }
}
