package core.base.chatroom.view.anim;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * How a nobility banner enters and leaves the room: each call starts the animation on the view
 * and returns it, so the caller can listen for its end.
 */
public interface NobilityAnimation {

    AnimatorSet start(View view);

    AnimatorSet end(View view);
}
