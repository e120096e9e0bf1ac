/*
 * Reads and writes user settings through PreferenceStore, committing each change synchronously,
 * and derives volume values from AudioManager stream ranges. Coins use two counters: addCoins
 * raises both the lifetime total and the current balance, while spendCoins lowers only the
 * balance. The stored theme also decides which notification layout variant is returned.
 */
package app.headphone;

import android.content.Context;
import android.media.AudioManager;

import com.milelix.disableheadphone.R;

public class AppSettings {

    private PreferenceStore store;

    private Context context;

    public AppSettings(Context context) {
        this.context = context;
        store = new PreferenceStore(context);
    }

    public void setCallsEnabled(Boolean isEnabled) {
        // commit writes synchronously before returning, so a read that follows sees the new value.
        store.edit().putBoolean("callsKey", isEnabled).commit();
    }

    public void setStartupEnabled(Boolean isEnabled) {
        store.edit().putBoolean("startupKey", isEnabled).commit();
    }

    public void setWidgetEnabled(Boolean isEnabled) {
        store.edit().putBoolean("widgetKey", isEnabled).commit();
    }

    public int getCurrentCoins() {
        // The balance starts at 10 when nothing has been stored yet.
        return store.readInt("currentCoinsKey", 10);
    }

    public int getCurrentMode() {
        return store.readInt("currentModeKey", 0);
    }

    public void setVolume(int volume) {
        store.edit().putInt("volumeKey", volume).commit();
    }

    public void setTheme(int theme) {
        store.edit().putInt("themeKey", theme).commit();
    }

    public int getSwitches() {
        return store.readInt("switchesKey", 0);
    }

    public int getTheme() {
        return store.readInt("themeKey", R.style.LightTheme);
    }

    public Boolean getWidgetEnabled() {
        return store.readBoolean("widgetKey", AppDefaults.widgetDefault);
    }

    public void incrementSwitches() {
        int switches = getSwitches() + 1;
        store.edit().putInt("switchesKey", switches).commit();
    }

    /**
     * Returns true only on the first call, because that call stores 1 under "warning" and every
     * later call reads 1 and returns false.
     */
    public boolean consumeWarning() {
        if(store.readInt("warning", 0) == 0) {
            store.edit().putInt("warning", 1).commit();
            return true;
        }
        return false;
    }

    public void syncMediaVolume() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Copies the voice call level to the music stream, scaled to its range; flag 0 shows no
        // volume UI.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, convertVolume(am.getStreamVolume(AudioManager.STREAM_VOICE_CALL)), 0);
    }

    public Boolean getCallsEnabled() {
        return store.readBoolean("callsKey", AppDefaults.callsDefault);
    }

    public Boolean getStartupEnabled() {
        return store.readBoolean("startupKey", AppDefaults.startupDefault);
    }

    public int getCoins() {
        return store.readInt("coinsKey", 10);
    }

    /**
     * Any rawLayout other than notification_headphone maps to a speaker variant. For example,
     * DarkTheme with notification_headphone gives notification_headphone_black, and a theme that
     * is neither dark nor light gives the plain layouts.
     */
    public int getNotificationLayout(int rawLayout) {
        if(getTheme() == R.style.DarkTheme) {
            if(rawLayout == R.layout.notification_headphone)
                return R.layout.notification_headphone_black;
            return R.layout.notification_speaker_black;
        }
        else if(getTheme() == R.style.LightTheme) {
            if(rawLayout == R.layout.notification_headphone)
                return R.layout.notification_headphone_light;
            return R.layout.notification_speaker_light;
        }
        else {
            if(rawLayout == R.layout.notification_headphone)
                return R.layout.notification_headphone;
            return R.layout.notification_speaker;
        }
    }

    public void setCurrentMode(int mode) {
        store.edit().putInt("currentModeKey", mode).commit();
    }

    /**
     * The stored volume is treated as a percentage of the voice call maximum and then floored.
     * With the default of 5 and a maximum of 7, 5/100*7 = 0.35, which floors to 0.
     */
    public int getScaledVolume() {
        double volume = getVolume();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        return (int) Math.floor(volume / 100 * maxVolume);
    }

    public int getVolume() {
        return store.readInt("volumeKey", 5);
    }

    /**
     * Only currentCoinsKey changes; the total under coinsKey stays as it was.
     */
    public void spendCoins(int coins) {
        int rawCoins = getCurrentCoins() - coins;
        store.edit().putInt("currentCoinsKey", rawCoins).commit();
    }

    // maps a voice call volume onto the media stream's range
    public int convertVolume(int voiceVolume) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        double maxVlMedia = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        double maxVlVoice = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // Using doubles keeps the ratio fractional until the final cast. For example, voiceVolume
        // 3 with maxima 15 and 7 gives 3*2.14 = 6.43, which is truncated to 6.
        return (int) (voiceVolume * (maxVlMedia / maxVlVoice));
    }

    public void addCoins(int coins) {
        int rawCoins = getCoins() + coins;
        int rawCurrentCoins = getCurrentCoins() + coins;
        // Two separate commits write the counters one after the other rather than in one batch.
        store.edit().putInt("coinsKey", rawCoins).commit();
        store.edit().putInt("currentCoinsKey", rawCurrentCoins).commit();
    }
}
