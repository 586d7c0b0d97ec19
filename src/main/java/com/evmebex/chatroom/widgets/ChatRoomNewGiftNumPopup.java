package com.evmebex.chatroom.widgets;

import android.widget.PopupWindow;

import com.evmebex.android.chatroom.BatchGift;

/**
 * Declares only the selected-gift accessor and the gift source enum.
 */
public class ChatRoomNewGiftNumPopup extends PopupWindow {

    /** The gift picked in the popup (null until one is). */
    private BatchGift selectedGift;

    public BatchGift getSelectedGift() {
        return selectedGift;
    }

    public BatchGift getGift() {
        return selectedGift;
    }

    /**
     * Whether a gift comes from the gift list or the packet.
     */
    public enum GiftSource {
        Gift,
        Packet
    }
}
