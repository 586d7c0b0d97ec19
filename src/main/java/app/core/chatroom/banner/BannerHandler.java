package app.core.chatroom.banner;

import com.evmebex.chatroom.cmd.bean.ChatRoomCMDBannerBase;
import com.evmebex.chatroom.cmd.bean.ChatRoomCritShowBean;
import com.evmebex.chatroom.widgets.BannerCritView;

import core.app.chatroom.gift.BannerQueue;

/**
 * A chain of banner views: each handler shows the banners its view can show and passes the others
 * on to the next handler. This one shows crit banners.
 */
public class BannerHandler {
    private final BannerCritView view;
    private BannerHandler next;

    public BannerHandler(BannerCritView view) {
        this.view = view;
    }

    protected BannerHandler() {
        this.view = null;
    }

    public BannerHandler setNext(BannerHandler next) {
        this.next = next;
        return next;
    }

    /** Shows the banner here or further down the chain; a banner nobody shows stays queued. */
    public void handle(ChatRoomCMDBannerBase banner) {
        if (banner == null) {
            return;
        }
        if (canShow(banner)) {
            BannerQueue.getInstance().poll();
            BannerQueue.getInstance().setShowing(true);
            show(banner);
        } else if (next != null) {
            next.handle(banner);
        }
    }

    protected boolean canShow(ChatRoomCMDBannerBase banner) {
        return view != null && banner instanceof ChatRoomCritShowBean;
    }

    protected void show(ChatRoomCMDBannerBase banner) {
        view.show((ChatRoomCritShowBean) banner);
    }
}
