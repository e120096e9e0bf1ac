/*
 * Reacts to phone-state broadcasts. When calls are enabled in AppSettings, it moves the saved mode
 * into and out of call mode 2, then starts CallService.
 */
package com.milelix.disableheadphone.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.Services.CallService;

public class CallServiceStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(CallServiceStartReceiver.class.getSimpleName(), "Call Service Received!");
        // With Auto-Speaker on, a call going off-hook holds mode 2 until the phone is idle again.
        AppSettings appSettings = new AppSettings(context);
        // This is null when the extra is absent, and null matches neither state, so the mode stays
        // as it is.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (appSettings.getCallsEnabled()) {
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state))
                appSettings.setCurrentMode(2);
            else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && appSettings.getCurrentMode() == 2)
                appSettings.setCurrentMode(0);
        }
        // CallService is started for every broadcast, whether or not calls are enabled.
        context.startService(new Intent(context, CallService.class));
    }
}
