package app.core.room.data.auction.state;

import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionSaleState;

import lib.common.chatroom.plugin.auction.state.AuctionManager;

/**
 * What the auction room's seat layout reads of the running auction: the stage it is at, taken
 * from the room's auction state.
 */
public final class AuctionOpenWrapper {

    private static final AuctionOpenWrapper INSTANCE = new AuctionOpenWrapper();

    private AuctionOpenWrapper() {
    }

    public static AuctionOpenWrapper getInstance() {
        return INSTANCE;
    }

    /** The auction's stage; None when no auction is known. */
    public AuctionSaleState getSaleState() {
        AuctionSaleState state = AuctionManager.getInstance().getSaleState();
        return state == null ? AuctionSaleState.None : state;
    }
}
