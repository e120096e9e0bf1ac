/*
 * Drives the app's main screen: dragging the slider button picks speaker or headphone mode, and a
 * background task saves that mode through AppSettings and passes it to ForegroundService as the
 * intent action. onCreate builds the screen, starts ForegroundService if it is not running,
 * schedules a repeating alarm that checks it again, and listens for UPDATE_COINS broadcasts to
 * refresh the coin count. The slider's rest position is measured once after the first layout and
 * stored in static fields, which onTouch reads for its bounds and snap-back. Returning from the
 * recharge screen refreshes the coins, and a theme change found in onResume recreates the
 * activity.
 */
package com.milelix.disableheadphone.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import app.headphone.AppSettings;

import com.milelix.disableheadphone.R;
import com.milelix.disableheadphone.Receiver.StartForegroundServiceReceiver;
import com.milelix.disableheadphone.Services.ForegroundService;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Main screen with a vertical slider that switches between headphone and speaker modes, plus the
 * coin balance, settings and help. The slider's position and counters are static, shared by
 * every instance.
 */
public class SuperActivity extends Activity implements View.OnTouchListener
{
    private ImageView sliderButton;
    private ViewGroup rootLayout;
    private RelativeLayout backgroundLayout;
    /**
     * Rest position of the slider in parent pixels, set in the global layout callback. onTouch
     * snaps back to it and derives both switch thresholds from sliderY.
     */
    private static float sliderX, sliderY;
    /**
     * switchedFlag is 0 from ACTION_DOWN until a drag fires a mode switch, then 1, so one gesture
     * switches at most once. themeId holds the theme applied at creation and is compared in
     * onResume.
     */
    private static int switchedFlag, layoutWidth, sliderHalfSize, layoutHeight, backPressCount, themeId;
    private ImageView settingsButton;
    private TextView rechargeTextView, coinsCountTextView;
    private LinearLayout helpLayout;
    /**
     * Distance between the finger's raw Y and the slider's top margin at touch-down, kept so the
     * slider moves with the finger without jumping.
     */
    private int touchOffsetY;
    /**
     * Registered in onCreate and unregistered in onDestroy. It refreshes the coin text when
     * UPDATE_COINS arrives.
     */
    BroadcastReceiver updateReceiver;
    IntentFilter updateFilter;
    private Dialog blankScreenDialog;
    private Dialog warningDialog;

    /**
     * A 50 ms buzz confirms a switch. On API 26 and later it uses a one-shot effect with amplitude
     * 10 out of 255; older versions use the plain duration call.
     */
    private void vibrate()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(50, 10));
        else
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Request code 3 is the recharge screen opened from rechargeTextView, and only its result
        // code 5 refreshes the balance. Results from settings (1) and help (2) are ignored here.
        if ((resultCode == 5) && (requestCode == 3))
        {
            updateCoinsText();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed()
    {
        // Odd counts fall through to the default back handling, while even counts instead make the
        // background and slider visible. Because onCreate resets the count to 0, the first press
        // after creation counts as 1 and takes the default path.
        backPressCount++;
        if(backPressCount%2==0)
        {
            backgroundLayout.setVisibility(View.VISIBLE);
            sliderButton.setVisibility(View.VISIBLE);
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The theme must be set before setContentView to apply to the inflated views. The same
        // value is kept in themeId below so onResume can detect a change.
        setTheme(new AppSettings(SuperActivity.this).getTheme());
        AudienceNetworkAds.initialize(this);
        // Empty here. It runs before setContentView, so an override runs before any view exists.
        onSetup();
        // The volume keys adjust media volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_super);
        this.backPressCount = 0;
        rootLayout = (ViewGroup) findViewById(R.id.root);
        sliderButton = (ImageView) findViewById(R.id.sliderbutton);
        updateCoinsText();
        // Starts ForegroundService only when the running-services scan does not find it.
        if(!isServiceRunning(ForegroundService.class))
        {
            getApplicationContext().startService(new Intent(getApplicationContext(), ForegroundService.class));
        }
        updateReceiver = new BroadcastReceiver()
        {
            public void onReceive(Context context, Intent intent)
            {
                updateCoinsText();
            }
        };
        blankScreenDialog= new Dialog(SuperActivity.this);
        blankScreenDialog.setContentView(R.layout.blank_screen);
        blankScreenDialog.getWindow().setBackgroundDrawableResource(android.R.drawable.screen_background_dark_transparent);
        updateFilter = new IntentFilter("UPDATE_COINS");
        // The notification click receivers send UPDATE_COINS after spending a coin, so an open
        // screen shows the new balance.
        registerReceiver(updateReceiver,updateFilter);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(getApplicationContext(),StartForegroundServiceReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),0,alarmIntent,0);
        // Sets a repeating inexact broadcast to StartForegroundServiceReceiver, which restarts
        // ForegroundService when it is not running. The first trigger is 1 ms from now on the
        // elapsed-realtime clock, which does not wake the device.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime()+1,1,pendingIntent);
        this.rechargeTextView = (TextView) findViewById(R.id.recharge_textview);
        this.rechargeTextView.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(SuperActivity.this, AdColonyActivity.class);
                startActivityForResult(intent, 3);
            }
        });
        this.settingsButton = (ImageView) findViewById(R.id.settings_imageview);
        this.settingsButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(SuperActivity.this, SettingsActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        this.helpLayout = (LinearLayout) findViewById(R.id.help_layout);
        this.helpLayout.setOnClickListener(new OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(SuperActivity.this, HelpActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        // Sizes are zero until the first layout pass, so the rest position is computed here. The
        // listener removes itself so that it runs only once.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                backgroundLayout = (RelativeLayout) SuperActivity.this.findViewById(R.id.background_linear_layout);
                layoutHeight = backgroundLayout.getHeight();
                layoutWidth = backgroundLayout.getWidth();
                sliderHalfSize = sliderButton.getWidth() / 2;
                // Example: with a layout 400 wide at x 0 and a slider 100 wide (half size 50),
                // (400 - 100) / 2 = 150 in integer math, times 0.94 gives 141. The 0.94 factor
                // scales the whole x but only the offset in y.
                sliderX = (0.94f*(backgroundLayout.getX() + ((layoutWidth - sliderHalfSize * 2) / 2)));
                // With the same layout 800 high at y 100: (800 - 100) / 2 = 350, times 0.94 is
                // 329, plus 100 gives a sliderY of 429.
                sliderY = (backgroundLayout.getY() + ((layoutHeight - sliderHalfSize * 2) / 2) * 0.94f);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) sliderX;
                layoutParams.topMargin = (int) sliderY;
                sliderButton.setLayoutParams(layoutParams);
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        sliderButton.setOnTouchListener(this);
        this.themeId = new AppSettings(SuperActivity.this).getTheme();
        // The warning dialog is not cancelable, so only its cross button dismisses it.
        if(new AppSettings(SuperActivity.this).consumeWarning())
        {
            warningDialog = new Dialog(SuperActivity.this);
            warningDialog.setContentView(R.layout.warning_dialog);
            warningDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            warningDialog.setCancelable(false);
            warningDialog.show();
            ImageView crossButton = (ImageView)warningDialog.findViewById(R.id.cross_button);
            crossButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    warningDialog.dismiss();
                }
            });
        }
    }
    @Override
    protected void onDestroy()
    {
        unregisterReceiver(updateReceiver);
        Log.e("SuperActivity","destoryed");
        // Mode 3 is the speaker mode set by SpeakerModeTask. Leaving the screen in that mode
        // broadcasts the SpeakerStart action.
        if(new AppSettings(getBaseContext()).getCurrentMode()==3)
        {
            Log.e("ondestroy","starting");
            Intent intent = new Intent();
            intent.setAction("SpeakerStart");
            sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Settings may change the theme while this activity is paused, and recreate reapplies it
        // through onCreate.
        if(themeId!=new AppSettings(SuperActivity.this).getTheme())
        {
            recreate();
        }
    }

    // Dragging the slider past the upper bound switches to speaker mode, past the lower bound to headphone mode.
    public boolean onTouch(View view, MotionEvent event)
    {
        int rawY =(int)event.getRawY();
        // Only the vertical position follows the finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                switchedFlag = 0;
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                this.touchOffsetY = rawY - layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger returns the slider to its rest position, whether or not a
                // switch happened.
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) sliderX;
                layoutParams.topMargin = (int) sliderY;
                sliderButton.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_MOVE:
                layoutParams = (LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = rawY - this.touchOffsetY;
                layoutParams.bottomMargin = -250;
                // The slider follows the finger only while its top stays between the two
                // thresholds. With sliderY 429, layoutHeight 800 and half size 50, the upper bound
                // is 429 - 400 + 50 + 30 = 109 and the lower bound is 429 + 320 * 0.9 = 717, so a
                // top from 109 to 717 just moves it.
                if ((!(rawY - touchOffsetY < (sliderY - this.layoutHeight/2+sliderHalfSize+30))) && (!(rawY - touchOffsetY > (sliderY +  (this.layoutHeight/2-sliderHalfSize-30)*0.9)))) {
                    view.setLayoutParams(layoutParams);
                    rootLayout.invalidate();
                    return true;
                }

                // Past either bound the slider snaps back to rest. This happens on every such move
                // event, but only the first one in the gesture switches the mode.
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) sliderX;
                layoutParams.topMargin = (int) sliderY;
                sliderButton.setLayoutParams(layoutParams);
                if (switchedFlag == 0) {
                    // Above the upper bound means speaker mode. Anything else reaching this point
                    // went past the lower bound and means headphone mode.
                    if (rawY - touchOffsetY < (sliderY - this.layoutHeight/2+sliderHalfSize+30)) {
                        new SpeakerModeTask().execute();
                    }
                    else
                        new HeadphoneModeTask().execute();
                    switchedFlag = 1;
                    vibrate();
                }
        }
        rootLayout.invalidate();
        return true;
    }

    public void onSetup()
    {
    }

    /**
     * Reads the balance from AppSettings on every call and shows it as, for example, "12 Coins".
     */
    public void updateCoinsText() {
        this.coinsCountTextView = (TextView) findViewById(R.id.coins_count_textview);
        this.coinsCountTextView.setText(new AppSettings(SuperActivity.this).getCurrentCoins() + " Coins");
    }

    /**
     * Saves headphone mode 0 off the UI thread and passes the mode to ForegroundService as the
     * action string "0". Unlike the notification receivers, it spends no coins. onPostExecute
     * shows the result text in a custom toast 250 px above the bottom.
     */
    private class HeadphoneModeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The switch count rises before the mode is saved. An exception at any step skips
                // the rest and returns the failure message.
                new AppSettings(SuperActivity.this).incrementSwitches();
                new AppSettings(getApplicationContext()).setCurrentMode(0);
                Intent foregroundService = new Intent(SuperActivity.this, ForegroundService.class);
                foregroundService.setAction(String.valueOf(0));
                SuperActivity.this.startService(foregroundService);
                return "Headphone Mode ON";
            } catch (Exception e) {
                Log.e("error diverting",e.toString());
            }
            return "Couldn't switch to headphone";
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            LayoutInflater layoutInflater = getLayoutInflater();
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.toast_layout_root);
            View inflate = layoutInflater.inflate(R.layout.toast, viewGroup);
            TextView textView = (TextView) inflate.findViewById(R.id.toast_textview);
            textView.setText(str);
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 250);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(inflate);
            toast.show();
        }
    }

    /**
     * Works like HeadphoneModeTask but for speaker mode 3, sent as the action "3". onDestroy later
     * checks for this mode.
     */
    private class SpeakerModeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                new AppSettings(SuperActivity.this).incrementSwitches();
                new AppSettings(getApplicationContext()).setCurrentMode(3);
                Intent foregroundService = new Intent(SuperActivity.this, ForegroundService.class);
                foregroundService.setAction(String.valueOf(3));
                SuperActivity.this.startService(foregroundService);
                return "Speaker Mode ON";
            } catch (Exception e) {
                Log.e("error diverting",e.toString());
            }
            return "Couldn't switch to speaker";
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            LayoutInflater layoutInflater = getLayoutInflater();
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.toast_layout_root);
            View inflate = layoutInflater.inflate(R.layout.toast, viewGroup);
            TextView textView = (TextView) inflate.findViewById(R.id.toast_textview);
            textView.setText(str);
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 250);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(inflate);
            toast.show();
        }
    }
    /**
     * Matches by full class name among the services ActivityManager reports, and returns false
     * when none matches.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i ("isMyServiceRunning?", "false");
        return false;
    }
}
