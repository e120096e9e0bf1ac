/*
 * Receives the repeating alarm set in SuperActivity. On each broadcast it checks the running
 * services and starts ForegroundService only when it is absent. A refused background start falls
 * back to a foreground start on API 26 and later, gated on the widget setting.
 */
package com.milelix.disableheadphone.Receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Services.ForegroundService;

public class StartForegroundServiceReceiver extends BroadcastReceiver {

    /**
     * Performs the same scan as SuperActivity's isServiceRunning, but through the receiver's
     * context. It compares full class names and returns false when nothing matches.
     */
    private boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i ("isMyServiceRunning?", "false");
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(StartForegroundServiceReceiver.class.getSimpleName(), "Foreground Service Start Request");
        if(!isServiceRunning(context,ForegroundService.class)) {
            Log.e("foregroundService","starting service");
            try {
                // Starts the service through the application context. An exception here, such as a
                // refused background start, leads to the fallback below.
                context.getApplicationContext().startService(new Intent(context, ForegroundService.class));
            } catch (Exception e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && new AppSettings(context.getApplicationContext()).getWidgetEnabled()) {
                    context.getApplicationContext().startForegroundService(new Intent(context, ForegroundService.class));
                }
            }
        }
        else
        {
            Log.e("foregroundService","service already running");
        }
    }
}
