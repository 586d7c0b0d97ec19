/*
 * Gives BaseRedPacketNotOpenView the lucky-packet constants through its overrides: the layout, the
 * asset names of the unopened and loading animations, and the receive action name. This class has
 * no logic of its own, so another packet kind needs only another such set.
 */
package com.evmebex.android.redpacket.view.v2;

import android.content.Context;
import android.util.AttributeSet;

import com.evmebex.android.redpacket.R;

/** The unopened card of a lucky (or plain) red packet. */
public class RedPacketLuckNotOpenView extends BaseRedPacketNotOpenView {

    public RedPacketLuckNotOpenView(Context context) {
        super(context);
    }

    public RedPacketLuckNotOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPacketLuckNotOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getResourceId() {
        return R.layout.view_red_packet_luck_not_open;
    }

    @Override
    public String getNotOpenAnimResource() {
        return "red_packet_not_open_luck.webp";
    }

    @Override
    public String getLoadingAnimResource() {
        return "red_packet_loading_luck.webp";
    }

    @Override
    public String getReceiveAction() {
        return "red_packet_luck_open";
    }
}
