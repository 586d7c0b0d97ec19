package com.evmebex.chatroom.fragment.chatroom;

import android.widget.RelativeLayout;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.widgets.SeatsLayout4NewNorm;

import app.common.image.loader.ImageLoader;
import app.core.ui.util.screen.DisplayUtil;

/**
 * Sets up the general chat room screen: it always reports PK mode, rebuilds the seat area as
 * SeatsLayout4NewNorm inside giftLayout at 60 dp from the top, and uses the background URL stored
 * under "general_bg", falling back to the base background when none is stored.
 */
public class ChatRoom4NewNormFragment extends ChatRoomFragment {

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_new_norm;
    }

    @Override
    public boolean isInPkMode() {
        return true;
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo data) {
        super.applyRoomInfo(data);
    }

    @Override
    public void rebuildSeatsLayout() {
        // Tearing down the old adapter and clearing giftLayout first keeps a single seat layout in
        // the container.
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        seatAdapter = new SeatsLayout4NewNorm(getContext());
        if (seatAdapter != null) {
            ((SeatsLayout4NewNorm) seatAdapter).setId(R.id.seatsLayout);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
            lp.topMargin = DisplayUtil.dp2px(60);
            if (giftLayout != null) {
                giftLayout.setLayoutParams(lp);
                giftLayout.addView((SeatsLayout4NewNorm) seatAdapter);
                // The margin is adjusted only when giftLayout exists and the seats were actually
                // added to it.
                adjustSeatBelowLineMargin();
            }
        }
    }

    @Override
    public void resetRoomBackground() {
        // A missing key reads as the empty default and falls through to the base background.
        String imgUrl = SPHelper.readString("general_bg", "");
        if (!StringUtils.isEmptyOrNullStr(imgUrl)) {
            LogUtils.e("===imgUrl==" + imgUrl);
            //这里再设置背景图片
            if (backgroundImage != null)
                ImageLoader.getInstance().loadUrl(backgroundImage, imgUrl, R.drawable.bg_chatroom_background_default);
        } else {
            super.resetRoomBackground();
        }
    }

    @Override
    public void destory() {
        super.destory();
    }

}
