package com.evmebex.android.allroomshow;

import com.evmebex.android.gift.GiftEntity;

/** A marquee of an assembled (combined) gift: the gift whose marquee material plays. */
public class MargueeGiftBean extends AllRoomShowBean {
    private GiftEntity gift;

    public GiftEntity getGift() {
        return gift;
    }

    public void setGift(GiftEntity gift) {
        this.gift = gift;
    }
}
