/*
 * Plugs into the chain built by BannerHandler.setNext: the inherited handle calls these overrides,
 * so this handler dequeues and shows open-noble banners. It passes every other kind on to the next
 * handler, and does the same with all banners while its view is null.
 */
package app.core.chatroom.banner;

import com.evmebex.chatroom.cmd.bean.ChatRoomCMDBannerBase;
import com.evmebex.chatroom.cmd.bean.ChatRoomOpenNobleShowBean;
import com.evmebex.chatroom.widgets.BannerNobleView;

/**
 * The banner chain's handler for noble banners.
 */
public class NobleBannerHandler extends BannerHandler {
    private final BannerNobleView view;

    public NobleBannerHandler(BannerNobleView view) {
        super();
        this.view = view;
    }

    @Override
    protected boolean canShow(ChatRoomCMDBannerBase banner) {
        return view != null && banner instanceof ChatRoomOpenNobleShowBean;
    }

    @Override
    protected void show(ChatRoomCMDBannerBase banner) {
        view.show((ChatRoomOpenNobleShowBean) banner);
    }
}
