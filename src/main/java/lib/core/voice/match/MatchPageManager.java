package lib.core.voice.match;

import android.os.Handler;
import android.os.Looper;

import com.evmebex.greendao.model.UserInfoBean;

/** The open voice matching screen: it hears the partner found for the current match. */
public final class MatchPageManager {

    public interface Listener {
        void onMatchUserInfo(UserInfoBean userInfoBean);
    }

    private static final MatchPageManager INSTANCE = new MatchPageManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Listener listener;

    private MatchPageManager() {
    }

    public static MatchPageManager getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    /** The partner of the match (on the main thread, to the open matching screen if any). */
    public void notifyMatchUserInfo(UserInfoBean partner) {
        main.post(() -> {
            Listener l = listener;
            if (l != null) l.onMatchUserInfo(partner);
        });
    }
}
