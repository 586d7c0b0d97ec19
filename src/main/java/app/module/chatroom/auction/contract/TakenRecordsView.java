package app.module.chatroom.auction.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRecordsBean;

/**
 * The list of relations taken at a room's auctions.
 */
public interface TakenRecordsView extends MvpView {

    void onRecordsLoaded(AuctionRecordsBean auctionRecordsBean);

    void onLoadError(int status, String errorMsg);
}
