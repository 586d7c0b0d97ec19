package shared.modules.base.effect;

import com.evmebex.android.effect.ComboEffectView;

import java.lang.ref.WeakReference;

/**
 * The combo effect view of the room on screen, which combo gift effects play on.
 */
public final class EffectManager {
    private static final EffectManager INSTANCE = new EffectManager();
    private WeakReference<ComboEffectView> viewRef;

    private EffectManager() {
    }

    public static EffectManager getInstance() {
        return INSTANCE;
    }

    public void attach(ComboEffectView view) {
        viewRef = view == null ? null : new WeakReference<>(view);
    }

    public ComboEffectView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void detach() {
        viewRef = null;
    }
}
