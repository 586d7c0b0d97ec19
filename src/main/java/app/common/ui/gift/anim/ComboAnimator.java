package app.common.ui.gift.anim;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Flies a gift icon over a seat overlay when a combo arrives, and tells its listener when the
 * flight is over.
 */
public interface ComboAnimator {

    interface Listener {
        void onAnimationEnd(Animation animation);
    }

    void setListener(Listener listener);

    /** adds icon to root and animates it; the icon is removed again at the end */
    void start(View icon, RelativeLayout root);
}
