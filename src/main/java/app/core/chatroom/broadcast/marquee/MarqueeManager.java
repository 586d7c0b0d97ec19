/*
 * Holds a single shared reference to the marquee view, set by bindView and cleared by unbind or by
 * binding null.
 */
package app.core.chatroom.broadcast.marquee;

import com.evmebex.chatroom.view.allroomshow.RoomAssembleMarqueeView;

import java.lang.ref.WeakReference;

/**
 * The room's all-room marquee view, which assembled-gift marquees run on.
 */
public final class MarqueeManager {
    private static final MarqueeManager INSTANCE = new MarqueeManager();
    /**
     * Weak so a bound view does not stay in memory after its screen is gone; getView then returns
     * null.
     */
    private WeakReference<RoomAssembleMarqueeView> viewRef;

    private MarqueeManager() {
    }

    public static MarqueeManager getInstance() {
        return INSTANCE;
    }

    public void bindView(RoomAssembleMarqueeView view) {
        viewRef = view == null ? null : new WeakReference<>(view);
    }

    public RoomAssembleMarqueeView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void unbind() {
        viewRef = null;
    }
}
