/*
 * Lists the gift panel's six tab sources, each paired with a label that is looked up through
 * ResUtil once, when the enum class is first loaded, and kept as a fixed string for getText.
 */
package com.evmebex.android.gift.factory.giftenum;

import androidx.annotation.NonNull;

import com.evmebex.android.gift.R;
import com.evmebex.android.lib.utils.ResUtil;

public enum GiftSource {
    Gift(ResUtil.getString(R.string.gift_view_tab_normal)),
    SurpriseBox(ResUtil.getString(R.string.gift_view_tab_surprise_box)),
    Privilege(ResUtil.getString(R.string.gift_view_tab_privilege)),
    Debris(ResUtil.getString(R.string.gift_view_tab_limited_time_debris)),
    Packet(ResUtil.getString(R.string.gift_view_tab_packet)),
    Activity(ResUtil.getString(R.string.gift_view_tab_activity));

    private String text;

    GiftSource(String text) {
        this.text = text;
    }

    /**
     * 判断主次礼物
     *
     * @param source 礼物来源
     *
     * @return true: 主礼物，false: 次要礼物
     */
    public static boolean isNormalGiftSource(@NonNull GiftSource source) {
        // Gift, SurpriseBox, Privilege and Debris count as main sources; Packet and Activity fall
        // through to false.
        return source == Gift || source == SurpriseBox || source == Privilege || source == Debris;
    }

    public String getText() {
        return text;
    }

}
