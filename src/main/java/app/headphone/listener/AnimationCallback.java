package app.headphone.listener;

public interface AnimationCallback {

    /**
     * Called once the animation's duration has elapsed.
     */
    void play();
}
