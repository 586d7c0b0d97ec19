package common.util.animation;

import android.view.View;

/**
 * Plays the entrance of several notice rows together (app.common.anim.TrackEvent's slide-in).
 */
public class TrackEvent {

    public static void start(View... views) {
        app.common.anim.TrackEvent.animateIn(views);
    }
}
