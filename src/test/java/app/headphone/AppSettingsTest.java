/*
 * Checks that with the blue theme selected, AppSettings.getNotificationLayout returns the
 * headphone and speaker layout ids it is given unchanged.
 */
package app.headphone;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.milelix.disableheadphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(context);

    @Test
    public void blueThemeUsesThePlainNotificationLayouts() {
        // The theme is set before the lookups so they run against the blue theme rather than the
        // default.
        settings.setTheme(R.style.BlueTheme);
        assertEquals(R.layout.notification_headphone, settings.getNotificationLayout(R.layout.notification_headphone));
        assertEquals(R.layout.notification_speaker, settings.getNotificationLayout(R.layout.notification_speaker));
    }
}
