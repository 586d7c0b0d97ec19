package lib.common.chatroom.plugin.auction.state;

import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionSaleState;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionUser;

/**
 * The auction of the current (auction) room: the last info the server sent, updated by the
 * room's auction commands, and the screen's own flags (bid tapped, gift panel open).
 */
public class AuctionManager {

    private static final AuctionManager INSTANCE = new AuctionManager();

    private AuctionInfoBean info;
    private boolean bidClicked;
    private boolean giftPanelShowing;

    public static AuctionManager getInstance() {
        return INSTANCE;
    }

    public synchronized AuctionInfoBean getAuctionInfo() {
        return info;
    }

    public synchronized void setAuctionInfo(AuctionInfoBean info) {
        this.info = info;
    }

    /** The user being auctioned (the guest on the auction seat), or null. */
    public synchronized AuctionUser getAuctionUser() {
        return info == null ? null : info.getUser();
    }

    public AuctionUser getCurrentAuction() {
        return getAuctionUser();
    }

    public synchronized AuctionSaleState getSaleState() {
        return AuctionSaleState.fromState(info == null ? 0 : info.getSaleState());
    }

    /**
     * Takes an info update: the fields it carries replace the kept ones (a null field keeps the
     * old value). Returns the merged info.
     */
    public synchronized AuctionInfoBean mergeInfoUpdate(AuctionInfoBean update) {
        if (update == null) {
            return info;
        }
        if (info == null) {
            info = update;
            return info;
        }
        info.setSaleState(update.getSaleState());
        if (update.getRoomID() != 0) info.setRoomID(update.getRoomID());
        if (update.getSale() != null) info.setSale(update.getSale());
        if (update.getWaitArrays() != null) info.setWaitArrays(update.getWaitArrays());
        if (update.getTopArrays() != null) info.setTopArrays(update.getTopArrays());
        if (update.getUser() != null) info.setUser(update.getUser());
        return info;
    }

    /**
     * Takes a state change: the new sale state and the guest; when the auction ends or resets
     * (state None), the guest and the bid flag are cleared.
     */
    public synchronized AuctionInfoBean mergeStateChange(AuctionInfoBean change) {
        if (change == null) {
            return info;
        }
        if (info == null) {
            info = change;
        } else {
            info.setSaleState(change.getSaleState());
            info.setUser(change.getUser());
            if (change.getSale() != null) info.setSale(change.getSale());
        }
        if (AuctionSaleState.fromState(info.getSaleState()) == AuctionSaleState.None) {
            info.setUser(null);
            bidClicked = false;
        }
        return info;
    }

    public synchronized boolean isBidClicked() {
        return bidClicked;
    }

    public synchronized void setBidClicked(boolean clicked) {
        bidClicked = clicked;
    }

    public synchronized boolean isGiftPanelShowing() {
        return giftPanelShowing;
    }

    public synchronized void setGiftPanelShowing(boolean showing) {
        giftPanelShowing = showing;
    }

    public synchronized void clear() {
        info = null;
        bidClicked = false;
        giftPanelShowing = false;
    }
}
