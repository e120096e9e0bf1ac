/*
 * Callback that receives the new checked state when a toggle changes.
 */
package app.headphone.listener;

public interface ToggleListener {

    void onToggled(boolean isChecked);
}
