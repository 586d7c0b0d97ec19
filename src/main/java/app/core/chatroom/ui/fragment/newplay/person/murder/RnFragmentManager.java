package app.core.chatroom.ui.fragment.newplay.person.murder;

import com.facebook.react.ReactFragment;

/**
 * Keeps the one React Native game fragment of the murder-mystery room, so that it outlives the
 * room screen that shows it and is built only once per game.
 */
public final class RnFragmentManager {
    private static final RnFragmentManager INSTANCE = new RnFragmentManager();

    private ReactFragment fragment;

    private RnFragmentManager() {
    }

    public static RnFragmentManager getInstance() {
        return INSTANCE;
    }

    public synchronized ReactFragment getFragment() {
        return fragment;
    }

    public synchronized void setFragment(ReactFragment fragment) {
        this.fragment = fragment;
    }

    /** Drops the fragment (the game ended or the room was left). */
    public synchronized void clear() {
        fragment = null;
    }
}
