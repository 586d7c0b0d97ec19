/*
 * Runs a loading animation on a pair of views: an image that spins without end, and a text whose
 * trailing dots cycle. Each running animation is tracked in a static weak map, keyed by the image,
 * or by the text when there is no image. start stops whatever already runs on the same key before
 * it starts, and stop cancels both animators and puts the text back. Handles made with of() carry
 * their views, so their start, stop and isRunning work without passing the views again.
 */
package app.core.chatroom.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The loading look of the room's sheets: the image turns and the text's trailing dots count
 * 1 to 3. {@code LoadingAnimator.getInstance().start(image, text)} starts it on a pair of views,
 * {@code LoadingAnimator.of(image, text).stop()} stops it (the text is left as it was given).
 */
public final class LoadingAnimator {
    /**
     * The shared instance holds no views, so on it only the two-argument start does anything; its
     * no-argument start, stop and isRunning find no key.
     */
    private static final LoadingAnimator INSTANCE = new LoadingAnimator(null, null);
    /** image (or text when no image) -> its running animation */
    private static final Map<View, Running> RUNNING = new WeakHashMap<>();

    private final View image;
    private final TextView text;

    private static final class Running {
        final ObjectAnimator rotation;
        final ValueAnimator dots;
        final TextView text;
        final CharSequence original;

        Running(ObjectAnimator rotation, ValueAnimator dots, TextView text, CharSequence original) {
            this.rotation = rotation;
            this.dots = dots;
            this.text = text;
            this.original = original;
        }
    }

    private LoadingAnimator(View image, TextView text) {
        this.image = image;
        this.text = text;
    }

    public static LoadingAnimator getInstance() {
        return INSTANCE;
    }

    /** A handle on the animation of these views. */
    public static LoadingAnimator of(View image, TextView text) {
        return new LoadingAnimator(image, text);
    }

    public void start(View image, TextView text) {
        View key = image != null ? image : text;
        if (key == null) {
            return;
        }
        // Stopping first restores the text, so the original read below is the real text and not a
        // dotted frame left by the earlier run.
        stop(key);
        ObjectAnimator rotation = null;
        if (image != null) {
            rotation = ObjectAnimator.ofFloat(image, View.ROTATION, 0f, 360f);
            rotation.setDuration(1000);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.start();
        }
        ValueAnimator dots = null;
        CharSequence original = null;
        if (text != null) {
            original = text.getText();
            // Trailing dots, ideographic full stops and ellipses are stripped before the dots are
            // added, so "Loading..." animates from "Loading." through "Loading...".
            String base = original == null ? "" : original.toString().replaceAll("[.。…]+$", "");
            dots = ValueAnimator.ofInt(1, 4);
            dots.setDuration(1200);
            dots.setRepeatCount(ValueAnimator.INFINITE);
            dots.addUpdateListener(a -> {
                // IntEvaluator truncates, so the value 4 comes only at the very end of each cycle;
                // the min keeps that frame at three dots.
                int n = Math.min((Integer) a.getAnimatedValue(), 3);
                StringBuilder sb = new StringBuilder(base);
                for (int i = 0; i < n; i++) {
                    sb.append('.');
                }
                text.setText(sb);
            });
            dots.start();
        }
        synchronized (RUNNING) {
            RUNNING.put(key, new Running(rotation, dots, text, original));
        }
    }

    /** Starts on the views of this handle. */
    public void start() {
        start(image, text);
    }

    /** Stops the animation of this handle's views. */
    public void stop() {
        stop(image != null ? image : text);
    }

    public boolean isRunning() {
        View key = image != null ? image : text;
        synchronized (RUNNING) {
            return key != null && RUNNING.containsKey(key);
        }
    }

    private static void stop(View key) {
        if (key == null) {
            return;
        }
        Running running;
        // The lock guards only the map that all handles share, and the animators are cancelled
        // after it is released.
        synchronized (RUNNING) {
            running = RUNNING.remove(key);
        }
        if (running == null) {
            return;
        }
        if (running.rotation != null) {
            running.rotation.cancel();
        }
        if (running.dots != null) {
            running.dots.cancel();
        }
        // When getText returned null, nothing is put back, and the last dotted frame stays on the
        // view.
        if (running.text != null && running.original != null) {
            running.text.setText(running.original);
        }
    }
}
