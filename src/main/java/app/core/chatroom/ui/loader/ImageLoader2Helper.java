package app.core.chatroom.ui.loader;

import android.view.View;

import com.evmebex.chatroom.fragment.chatroom.base.newplay.base.ChatRoom4BasePlayFragment;

/**
 * The room screen's loading picture: shown while the room's state is not good (loading), hidden
 * once it is.
 */
public final class ImageLoader2Helper {
    private ImageLoader2Helper() {
    }

    public static void showLoadingMode(ChatRoom4BasePlayFragment<?> fragment, boolean good) {
        if (fragment != null && fragment.loadingView != null) {
            fragment.loadingView.setVisibility(good ? View.GONE : View.VISIBLE);
        }
    }
}
