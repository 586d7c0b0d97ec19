package app.common.room.approach;

import com.evmebex.chatroom.epf.ApproachAnimView;

import java.lang.ref.WeakReference;

/**
 * Keeps the room's entrance-effect view, so that entrance effects arriving for the room play on it.
 */
public final class ApproachAnimManager {
    private static final ApproachAnimManager INSTANCE = new ApproachAnimManager();
    private WeakReference<ApproachAnimView> viewRef;

    private ApproachAnimManager() {
    }

    public static ApproachAnimManager getInstance() {
        return INSTANCE;
    }

    public void bindView(ApproachAnimView view) {
        viewRef = view == null ? null : new WeakReference<>(view);
    }

    public ApproachAnimView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void unbind() {
        viewRef = null;
    }
}
