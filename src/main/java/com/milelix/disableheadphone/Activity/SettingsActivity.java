/*
 * Drives the app's settings screen: a volume slider, three switches, three theme cards and five
 * collapsible sections, most of them reading and writing AppSettings. onCreate applies the stored
 * theme, finds the views, collapses every section and fills the widgets through loadSettings
 * before any listener is attached, so the starting values are not written back or acted on. The
 * notification switch and the theme cards store their value and then send a start intent to
 * ForegroundService. The calls switch instead waits on phone and call-log permissions, with
 * requestPhonePermissions and onRequestPermissionsResult sharing permissionCallback and
 * pendingCallsEnabled. A theme change sets result 6 and recreates the activity, and the
 * themeChanged flag is carried across through the saved instance state.
 */
package com.milelix.disableheadphone.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.headphone.AnimationRunner;
import app.headphone.AppDefaults;
import app.headphone.AppSettings;
import app.headphone.listener.AnimationCallback;
import app.headphone.listener.ToggleListener;

import com.milelix.disableheadphone.R;
import com.milelix.disableheadphone.Services.ForegroundService;

public class SettingsActivity extends AppCompatActivity {
    private ImageView backArrow;

    /**
     * Each arrow swaps between the up icon and the drop-down icon to show whether its section is
     * open.
     */
    private ImageView notificationArrow;
    private ImageView callArrow;
    private ImageView startupArrow;
    private ImageView themeArrow;
    private ImageView usageArrow;

    /**
     * Header rows whose clicks open and close the matching section.
     */
    private LinearLayout notificationLayout;
    private LinearLayout callsLayout;
    private LinearLayout startupLayout;
    private LinearLayout themeLayout;
    private LinearLayout usageStatsLayout;

    /**
     * The parity of each counter is the open state of its section (odd means open), so starting at
     * 0 matches the collapsed sections set up in onCreate.
     */
    private int notificationTapCount = 0;
    private int callsTapCount = 0;
    private int startupTapCount = 0;
    private int themeTapCount = 0;
    private int usageTapCount = 0;

    private Switch notificationSwitch;
    private Switch callsSwitch;
    private Switch startupSwitch;

    private CardView lightCard;
    private CardView darkCard;
    private CardView blueCard;

    private TextView volumeText;

    private TextView switchesText;
    private TextView coinsText;
    private SeekBar volumeSeekBar;

    /**
     * The calls state the user asked for, held while the permission outcome is unknown and applied
     * only by permissionCallback.
     */
    private boolean pendingCallsEnabled;

    // set while callsSwitch is changed from code so its listener ignores that change
    private boolean ignoreCallsSwitchChange;

    /**
     * Replaced on every calls switch change and invoked from requestPhonePermissions or
     * onRequestPermissionsResult once both permissions are held.
     */
    private ToggleListener permissionCallback;

    // set once a theme card is tapped; kept across recreate() so the caller still gets result 6
    private boolean themeChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSettings appSettings = new AppSettings(this);
        // The stored theme must be set before setContentView so the inflated layout uses it; after
        // a theme card tap this is where the new theme takes effect.
        setTheme(appSettings.getTheme());

        setContentView(R.layout.activity_settings);

        // On a fresh start savedInstanceState is null and the flag is false. After recreate() the
        // saved flag comes back true, and result 6 is set again because this new instance does not
        // keep the result set by the previous one.
        themeChanged = savedInstanceState != null && savedInstanceState.getBoolean("themeChanged");
        if (themeChanged)
            setResult(6);

        // These descriptions are only looked up here; the section listeners find them again by id.
        TextView notificationDescription = findViewById(R.id.notification_description);
        TextView callsDescription = findViewById(R.id.calls_description);
        TextView startupDescription = findViewById(R.id.startup_description);
        TextView themeDescription = findViewById(R.id.theme_description);
        TextView usageStatsDescription = findViewById(R.id.stats_description);

        notificationArrow = findViewById(R.id.notification_arrow);
        callArrow = findViewById(R.id.call_arrow);
        startupArrow = findViewById(R.id.startup_arrow);
        themeArrow = findViewById(R.id.theme_arrow);
        usageArrow = findViewById(R.id.usage_arrow);

        notificationSwitch = findViewById(R.id.notification_switch);
        callsSwitch = findViewById(R.id.calls_switch);
        startupSwitch = findViewById(R.id.startup_switch);

        lightCard = findViewById(R.id.light_cardview);
        darkCard = findViewById(R.id.dark_cardview);
        blueCard = findViewById(R.id.blue_cardview);

        coinsText = findViewById(R.id.coins_earned_textview);
        switchesText = findViewById(R.id.switches_textview);
        volumeText = findViewById(R.id.volume_text);

        notificationLayout = findViewById(R.id.notification_widget_layout);
        callsLayout = findViewById(R.id.calls_layout);
        startupLayout = findViewById(R.id.startup_layout);
        themeLayout = findViewById(R.id.theme_layout);
        usageStatsLayout = findViewById(R.id.usage_stats_layout);

        backArrow = findViewById(R.id.back_arrow);

        volumeSeekBar = findViewById(R.id.volume_seekbar);

        // Every section starts collapsed, which matches tap counts of 0 being read as closed by
        // isExpanded.
        hideView(R.id.notification_expansion);
        hideView(R.id.calls_expansion);
        hideView(R.id.startup_expansion);
        hideView(R.id.theme_expansion);
        hideView(R.id.usage_expansion);

        // Runs before the listeners below are attached, so the setChecked and setProgress calls
        // inside it trigger no writes, permission requests or service intents.
        loadSettings();


        // listeners

        blueCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(6); // 6 is the code for a change of theme
                themeChanged = true;
                // Marks the tapped card, stores the theme, sends a start intent to
                // ForegroundService, then recreates the activity so onCreate applies the stored
                // theme. recreate() passes through onSaveInstanceState, so themeChanged survives.
                highlightTheme(R.style.BlueTheme);
                new AppSettings(SettingsActivity.this).setTheme(R.style.BlueTheme);
                Intent serviceIntent = new Intent(SettingsActivity.this,
                        ForegroundService.class);

                startService(serviceIntent);

                recreate();
            }
        });
        // Same sequence as the blue card, with DarkTheme.
        darkCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(6);
                themeChanged = true;
                highlightTheme(R.style.DarkTheme);
                new AppSettings(SettingsActivity.this).setTheme(R.style.DarkTheme);

                Intent serviceIntent = new Intent(SettingsActivity.this, ForegroundService.class);

                startService(serviceIntent);
                recreate();
            }
        });
        // Same sequence as the blue card, with LightTheme.
        lightCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(6);
                themeChanged = true;
                highlightTheme(R.style.LightTheme);
                new AppSettings(SettingsActivity.this).setTheme(R.style.LightTheme);

                Intent serviceIntent = new Intent(SettingsActivity.this, ForegroundService.class);

                startService(serviceIntent);
                recreate();
            }
        });

        // Each progress value is stored as soon as it changes, including the values in between
        // during a drag, and the label mirrors it.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(String.valueOf(progress));

                AppSettings appSettings = new AppSettings(SettingsActivity.this);

                appSettings.setVolume(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The checked state is stored, and a start intent is sent to ForegroundService
                // whichever way the switch moved.
                new AppSettings(SettingsActivity.this).setWidgetEnabled(checked);
                if (!checked) {
                    new AppSettings(SettingsActivity.this).setWidgetEnabled(false);
                    Intent serviceIntent = new Intent(SettingsActivity.this, ForegroundService.class);

                    startService(serviceIntent);
                } else {
                    new AppSettings(SettingsActivity.this).setWidgetEnabled(true);
                    Intent serviceIntent = new Intent(SettingsActivity.this, ForegroundService.class);

                    startService(serviceIntent);
                }
            }
        });

        callsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean checked) {
                // Changes made from code under this flag are ignored, so they do not overwrite
                // pendingCallsEnabled or start another permission request.
                if (ignoreCallsSwitchChange) {
                    return;
                }

                // The requested state is remembered before the switch is forced off, so it can be
                // restored once permissions are confirmed.
                pendingCallsEnabled = checked;

                // The switch reads off until permissions are confirmed. Without the guard, this
                // setChecked(false) would re-enter the listener and replace pendingCallsEnabled
                // with false.
                ignoreCallsSwitchChange = true;
                callsSwitch.setChecked(false);
                ignoreCallsSwitchChange = false;

                // Applies the remembered state to both the switch and the storage. For example,
                // turning the switch on with both permissions granted leaves it on and stores
                // true. Turning it off also goes through here: if the permissions are held, false
                // is stored at once. If they are denied, the switch stays off but the stored value
                // is not updated.
                permissionCallback = new ToggleListener() {
                    @Override
                    public void onToggled(boolean granted) {
                        ignoreCallsSwitchChange = true;
                        callsSwitch.setChecked(pendingCallsEnabled);
                        ignoreCallsSwitchChange = false;

                        AppSettings appSettings = new AppSettings(SettingsActivity.this);
                        appSettings.setCallsEnabled(pendingCallsEnabled);

                    }
                };

                // try requesting permissions
                requestPhonePermissions();
            }
        });

        startupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only the stored flag changes here; unlike the notification switch, no service
                // intent is sent.
                new AppSettings(SettingsActivity.this).setStartupEnabled(checked);
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tap 1 makes the count 1 (odd), so the section opens. Tap 2 makes it 2 (even), so
                // the section closes, and so on alternately.
                notificationTapCount++;

                if (isExpanded(notificationTapCount)) {
                    // Opening sets the up arrow, shows the expansion and plays the enter animation
                    // on it, then plays the exit animation on the description and hides that view
                    // from the playWithCallback callback.
                    notificationArrow.setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_arrow_up)
                    );

                    showView(R.id.notification_expansion);

                    AnimationRunner expand = new AnimationRunner(
                            findViewById(R.id.notification_expansion),
                            400, 0, AppDefaults.enterTechnique
                    );

                    expand.play();

                    AnimationRunner contract = new AnimationRunner(
                            findViewById(R.id.notification_description),
                            400, 0, AppDefaults.exitTechnique
                    );

                    contract.play();

                    contract.playWithCallback(new AnimationCallback() {
                        @Override
                        public void play() {
                            hideView(R.id.notification_description);
                        }
                    });



                } else {

                    // Closing is the mirror image: the drop-down arrow is set, the description is
                    // shown and animated in, and the expansion is animated out and hidden from the
                    // callback.
                    notificationArrow.setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp)
                    );

                    showView(R.id.notification_description);

                    AnimationRunner expand = new AnimationRunner(
                            findViewById(R.id.notification_description),
                            400, 0, AppDefaults.enterTechnique
                    );

                    expand.play();

                    AnimationRunner contract = new AnimationRunner(
                            findViewById(R.id.notification_expansion),
                            400, 0, AppDefaults.exitTechnique
                    );

                    contract.play();

                    contract.playWithCallback(new AnimationCallback() {
                        @Override
                        public void play() {
                            hideView(R.id.notification_expansion);
                        }
                    });

                }
            }
        });

        // Same parity toggle as the notification section, swapping calls_expansion and
        // calls_description.
        callsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callsTapCount++;

                if (isExpanded(callsTapCount)) {
                    showView(R.id.calls_expansion);
                    callArrow.setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_arrow_up)
                    );

                    AnimationRunner expand = new AnimationRunner(
                            findViewById(R.id.calls_expansion),
                            400, 0, AppDefaults.enterTechnique
                    );

                    expand.play();

                    AnimationRunner contract = new AnimationRunner(
                            findViewById(R.id.calls_description),
                            400, 0, AppDefaults.exitTechnique
                    );

                    contract.play();

                    contract.playWithCallback(new AnimationCallback() {
                        @Override
                        public void play() {
                            hideView(R.id.calls_description);
                        }
                    });


                } else {
                    callArrow.setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp)
                    );


                    showView(R.id.calls_description);

                    AnimationRunner expand = new AnimationRunner(
                            findViewById(R.id.calls_description),
                            400, 0, AppDefaults.enterTechnique
                    );

                    expand.play();

                    AnimationRunner contract = new AnimationRunner(
                            findViewById(R.id.calls_expansion),
                            400, 0, AppDefaults.exitTechnique
                    );

                    contract.play();

                    contract.playWithCallback(new AnimationCallback() {
                        @Override
                        public void play() {
                            hideView(R.id.calls_expansion);
                        }
                    });

                }
            }
        });

        // Same parity toggle, swapping startup_expansion and startup_description.
        startupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startupTapCount++;

                if (isExpanded(startupTapCount)) {
                    startupArrow.setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_arrow_up)
                    );

                    showView(R.id.startup_expansion);

                    AnimationRunner expand = new AnimationRunner(
                            findViewById(R.id.startup_expansion),
                            400, 0, AppDefaults.enterTechnique
                    );

                    expand.play();

                    AnimationRunner contract = new AnimationRunner(
                            findViewById(R.id.startup_description),
                            400, 0, AppDefaults.exitTechnique
                    );

                    contract.play();

                    contract.playWithCallback(new AnimationCallback() {
                        @Override
                        public void play() {
                            hideView(R.id.startup_description);
                        }
                    });


                } else {
                    startupArrow.setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp)
                    );


                    showView(R.id.startup_description);

                    AnimationRunner expand = new AnimationRunner(
                            findViewById(R.id.startup_description),
                            400, 0, AppDefaults.enterTechnique
                    );

                    expand.play();

                    AnimationRunner contract = new AnimationRunner(
                            findViewById(R.id.startup_expansion),
                            400, 0, AppDefaults.exitTechnique
                    );

                    contract.play();

                    contract.playWithCallback(new AnimationCallback() {
                        @Override
                        public void play() {
                            hideView(R.id.startup_expansion);
                        }
                    });


                }
            }
        });

        // Same parity toggle, swapping theme_expansion and theme_description.
        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                themeTapCount++;

                if (isExpanded(themeTapCount)) {
                    themeArrow.setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_arrow_up)
                    );


                    showView(R.id.theme_expansion);

                    AnimationRunner expand = new AnimationRunner(
                            findViewById(R.id.theme_expansion),
                            400, 0, AppDefaults.enterTechnique
                    );

                    expand.play();

                    AnimationRunner contract = new AnimationRunner(
                            findViewById(R.id.theme_description),
                            400, 0, AppDefaults.exitTechnique
                    );

                    contract.play();

                    contract.playWithCallback(new AnimationCallback() {
                        @Override
                        public void play() {
                            hideView(R.id.theme_description);
                        }
                    });


                } else {
                    themeArrow.setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp)
                    );


                    showView(R.id.theme_description);

                    AnimationRunner expand = new AnimationRunner(
                            findViewById(R.id.theme_description),
                            400, 0, AppDefaults.enterTechnique
                    );

                    expand.play();

                    AnimationRunner contract = new AnimationRunner(
                            findViewById(R.id.theme_expansion),
                            400, 0, AppDefaults.exitTechnique
                    );

                    contract.play();

                    contract.playWithCallback(new AnimationCallback() {
                        @Override
                        public void play() {
                            hideView(R.id.theme_expansion);
                        }
                    });



                }
            }
        });

        // Same parity toggle for the usage section, whose description view has the id
        // stats_description.
        usageStatsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                usageTapCount++;

                if (isExpanded(usageTapCount)) {
                    usageArrow.setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_arrow_up)
                    );



                    showView(R.id.usage_expansion);

                    AnimationRunner expand = new AnimationRunner(
                            findViewById(R.id.usage_expansion),
                            400, 0, AppDefaults.enterTechnique
                    );

                    expand.play();

                    AnimationRunner contract = new AnimationRunner(
                            findViewById(R.id.stats_description),
                            400, 0, AppDefaults.exitTechnique
                    );

                    contract.play();

                    contract.playWithCallback(new AnimationCallback() {
                        @Override
                        public void play() {
                            hideView(R.id.stats_description);
                        }
                    });


                } else {
                    usageArrow.setImageDrawable(
                            getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp)
                    );

                    showView(R.id.stats_description);

                    AnimationRunner expand = new AnimationRunner(
                            findViewById(R.id.stats_description),
                            400, 0, AppDefaults.enterTechnique
                    );

                    expand.play();

                    AnimationRunner contract = new AnimationRunner(
                            findViewById(R.id.usage_expansion),
                            400, 0, AppDefaults.exitTechnique
                    );

                    contract.play();

                    contract.playWithCallback(new AnimationCallback() {
                        @Override
                        public void play() {
                            hideView(R.id.usage_expansion);
                        }
                    });


                }
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back after recreate().
        outState.putBoolean("themeChanged", themeChanged);
    }

    /**
     * GONE removes the view from the layout, not just from sight, so the section collapses to the
     * size of the remaining views.
     */
    public void hideView(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    /**
     * Odd counts mean open and even counts mean closed; for example, 3 gives true and 4 gives
     * false.
     */
    public boolean isExpanded(int count) {
        return (count % 2 != 0);
    }

    /**
     * Shows only the selection marker whose style matches the given theme id and hides the other
     * two. An id matching none of the three styles hides all three markers.
     */
    public void highlightTheme(int theme) {
        if (R.style.LightTheme == theme)
            findViewById(R.id.light_theme_selected).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.light_theme_selected).setVisibility(View.GONE);
        if (R.style.DarkTheme == theme)
            findViewById(R.id.dark_theme_selected).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.dark_theme_selected).setVisibility(View.GONE);
        if (R.style.BlueTheme == theme)
            findViewById(R.id.blue_theme_selected).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.blue_theme_selected).setVisibility(View.GONE);
    }

    /**
     * Used before the enter animation so the view being animated in is visible.
     */
    public void showView(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one passed by requestPhonePermissions. Results with any other code are
        // ignored here.
        if (requestCode == 1) {
            // Both permissions must be granted before permissionCallback runs. An empty
            // grantResults, as when the request is interrupted, falls to the toast, and the calls
            // switch then stays off with its stored value unchanged.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (permissionCallback != null) {
                    permissionCallback.onToggled(true);
                }
            } else {
                Toast.makeText(this, "Accept permission to enable Auto-Speaker", Toast.LENGTH_SHORT).show();
            }
        }
    }

    void requestPhonePermissions() {
        // Both READ_PHONE_STATE and READ_CALL_LOG must already be granted for the no-dialog path.
        boolean hasPermissions = ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE")
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, "android.permission.READ_CALL_LOG")
                        == PackageManager.PERMISSION_GRANTED;
        // If the permissions are already held, the callback runs right away within the switch
        // listener. Otherwise the system dialog is shown, and the outcome arrives later in
        // onRequestPermissionsResult with request code 1.
        if (hasPermissions) {
            if (this.permissionCallback != null)
                this.permissionCallback.onToggled(true);
        } else
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG"}, 1);
    }

    /**
     * Fills the widgets from the stored values. If this ran after the listeners were attached, its
     * setChecked and setProgress calls would fire them, so calling it a second time would write
     * settings, send service intents or request permissions.
     */
    public void loadSettings() {
        AppSettings settings = new AppSettings(this);

        volumeSeekBar.setProgress(settings.getVolume());
        volumeText.setText(String.valueOf(settings.getVolume()));

        switchesText.setText(String.valueOf(settings.getSwitches()));
        coinsText.setText(String.valueOf(settings.getCoins()));

        notificationSwitch.setChecked(settings.getWidgetEnabled());
        // This sets the calls switch directly from storage without the permission path, since no
        // listener is attached yet.
        callsSwitch.setChecked(settings.getCallsEnabled());
        startupSwitch.setChecked(settings.getStartupEnabled());

        // Marks the card of the theme that onCreate has already applied.
        highlightTheme(settings.getTheme());
    }
}
