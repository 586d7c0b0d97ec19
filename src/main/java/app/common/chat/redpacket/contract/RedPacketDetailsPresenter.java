package app.common.chat.redpacket.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads a room red packet's details and its receivers.
 */
public interface RedPacketDetailsPresenter extends MvpPresenter<RedPacketDetailsView> {
    void loadRedPacketDetails(long chatRoomId, int mold, String redPackageId);
}
