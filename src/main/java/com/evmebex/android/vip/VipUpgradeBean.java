package com.evmebex.android.vip;

import android.os.Parcel;

/**
 * A member level-up notice (IM command 17005): the level tip that a room shows in its VIP-upgrade
 * notice (its picture, the user's avatar, the text and its highlights).
 */
public class VipUpgradeBean extends VipLevelTipBean {
    public VipUpgradeBean(Parcel in) {
        super(in);
    }
}
