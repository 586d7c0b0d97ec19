package com.evmebex.chatroom.widgets;

import android.widget.PopupWindow;

import com.evmebex.android.chatroom.BatchGift;

/**
 * Declares only the selected-gift accessor and the gift source enum.
 */
public class ChatRoomNewGiftNumPopup extends PopupWindow {

    public BatchGift getSelectedGift() {
        throw null;
    }

    /**
     * Whether a gift comes from the gift list or the packet.
     */
    public enum GiftSource {
        Gift,
        Packet
    }
}
