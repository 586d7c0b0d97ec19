/*
 * The unopened view for a raffle packet. Through its overrides it gives the base class the layout
 * id, two animation file names and a receive action name. setData then adds the total and a title
 * to the base binding. init runs after the superclass constructor and looks up the two text views
 * this subclass fills.
 */
package com.evmebex.android.redpacket.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.v2.RedPacketBeanWrapper;

import app.common.feature.redpacket.core.manager.RedPacketManager;

/**
 * 功能描述：【抽奖红包】未拆红包视图 <br>
 */
public class RedPacketRaffleNotOpenView extends BaseRedPacketNotOpenView {

    private TextView mTvDogFood;
    private TextView mTvTitleName;

    public RedPacketRaffleNotOpenView(Context context) {
        super(context);
        init();
    }

    public RedPacketRaffleNotOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPacketRaffleNotOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTvDogFood = (TextView) findViewById(R.id.tv_dog_food);
        mTvTitleName = (TextView) findViewById(R.id.tv_title_name);
    }

    @Override
    public int getResourceId() {
        return R.layout.view_red_packet_raffle_not_open;
    }

    @Override
    public String getLoadingAnimResource() {
        return "red_packet_loading_raffle.webp";
    }

    @Override
    public String getNotOpenAnimResource() {
        return "red_packet_not_open_raffle.webp";
    }

    /**
     * Returns the action name the base class uses for this packet type's receive step.
     */
    @Override
    public String getReceiveAction() {
        return "red_packet_raffle_open";
    }

    @Override
    public void setData(RedPacketBeanWrapper data) {
        // The base class binds its own views first. Then the bean's total is shown as text, and
        // the title comes from RedPacketManager.getTitleName for this wrapper.
        super.setData(data);
        mTvDogFood.setText(data.getRedPacketBean().getTotal() + "");
        mTvTitleName.setText(RedPacketManager.getInstance().getTitleName(data));
    }
}
