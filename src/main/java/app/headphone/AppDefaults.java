/*
 * Fixed defaults that the settings getters read, plus the slide techniques for entering and
 * leaving.
 */
package app.headphone;

import com.daimajia.androidanimations.library.Techniques;

public class AppDefaults {
    public static final Boolean startupDefault = true;
    /**
     * Follows startupDefault, so both flags default to true together.
     */
    public static final Boolean widgetDefault = startupDefault;
    public static final Boolean callsDefault = false;
    public static final Techniques enterTechnique = Techniques.SlideInLeft;
    public static final Techniques exitTechnique = Techniques.SlideOutRight;
}
