/*
 * Handles the headphone action from the notification. With a nonzero coin balance it spends one
 * coin, saves headphone mode 0 and tells ForegroundService through the action string "0". With a
 * zero balance it sends the user to AdColonyActivity instead.
 */
package com.milelix.disableheadphone.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Activity.AdColonyActivity;
import com.milelix.disableheadphone.Services.ForegroundService;

public class NotificationHeadphoneClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("headphonereceiver","receivedff");
        // Each switch from the notification costs one coin. UPDATE_COINS lets an open
        // SuperActivity refresh its balance. The switch count and mode change only when a coin
        // pays for the switch.
        if(new AppSettings(context).getCurrentCoins() != 0) {
            new AppSettings(context).incrementSwitches();
            new AppSettings(context).setCurrentMode(0);
            new AppSettings(context).spendCoins(1);
            Intent updateIntent = new Intent("UPDATE_COINS");
            context.sendBroadcast(updateIntent);
            Intent foregroundServiceIntent = new Intent(context, ForegroundService.class);
            foregroundServiceIntent.setAction(String.valueOf(0));
            try {
                context.startService(foregroundServiceIntent);
            } catch (Exception e) {
                // The foreground fallback runs only on API 26 and later, and only when the widget
                // setting is on. Otherwise the failed start is dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && new AppSettings(context.getApplicationContext()).getWidgetEnabled()) {
                    context.getApplicationContext().startForegroundService(new Intent(context, ForegroundService.class));
                }
            }
        }
        else
        {
            // With zero coins it closes system dialogs such as the notification shade, then opens
            // the recharge screen. NEW_TASK is needed because a receiver's context is not an
            // activity.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            Intent in = new Intent(context, AdColonyActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }
}
