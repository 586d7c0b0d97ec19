package shared.common.feed;

import com.evmebex.android.lib.mmkv.USPHelper;

/**
 * The feed videos the user watched.
 */
public final class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    /** Notes that a feed video was watched to the end. */
    public void onVideoComplete(String videoId) {
        if (videoId != null) USPHelper.write("feed_video_done_" + videoId, System.currentTimeMillis());
    }

    public boolean isVideoComplete(String videoId) {
        return videoId != null && USPHelper.contains("feed_video_done_" + videoId);
    }
}
