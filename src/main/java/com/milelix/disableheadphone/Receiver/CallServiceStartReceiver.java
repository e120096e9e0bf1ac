package com.milelix.disableheadphone.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.milelix.disableheadphone.Services.CallService;

public class CallServiceStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(CallServiceStartReceiver.class.getSimpleName(), "Call Service Received!");
        // Starts CallService for any broadcast received, since the action is not checked.
        context.startService(new Intent(context, CallService.class));
    }
}
