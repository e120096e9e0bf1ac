/*
 * Plays a YoYo animation technique on one view with a fixed duration and repeat count, and can
 * separately schedule a callback to fire once that duration has passed. play returns the runner,
 * so playWithCallback can be chained after it.
 */
package app.headphone;

import android.os.Handler;
import android.view.View;

import app.headphone.listener.AnimationCallback;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimationRunner {
    private int duration, repeatCount;
    private View target;
    private AnimationCallback callback;
    private Techniques technique;

    public AnimationRunner(View target, int duration, int repeatCount, Techniques technique) {
        this.duration = duration;
        this.repeatCount = repeatCount;
        this.target = target;
        this.technique = technique;
    }

    private void notifyCallback() {
        callback.play();
    }

    public AnimationRunner play() {
        YoYo.with(technique).duration(duration).repeat(repeatCount).playOn(target);
        return this;
    }

    // notifies the callback once the animation duration has elapsed
    public void playWithCallback(AnimationCallback callback) {
        this.callback = callback;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                notifyCallback();
            }
        };
        // The delay is a single duration and is not multiplied by repeatCount. Handler() binds to
        // the calling thread's Looper, so this call needs a thread that has one.
        new Handler().postDelayed(task, duration);
    }
}
