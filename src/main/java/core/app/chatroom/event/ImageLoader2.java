package core.app.chatroom.event;

import com.evmebex.chatroom.download.GiftUpgradeData;

/**
 * EventBus event: the gift resources changed on the server (IM command); the gift panels reload
 * their data and the download of new animations starts.
 */
public class ImageLoader2 {
    private final GiftUpgradeData data;

    public ImageLoader2(GiftUpgradeData data) {
        this.data = data;
    }

    public GiftUpgradeData getData() {
        return data;
    }
}
