/*
 * Inflates the raffle result layout and binds it in setResultData. A tap on close goes to the
 * CloseListener, and a tap on details opens the packet's detail page by its id. setResultData
 * stores the wrapper that details needs. destroy drops both references.
 */
package com.evmebex.android.redpacket.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.v2.ReceiveRedPacketEntity;
import com.evmebex.android.redpacket.bean.v2.RedPacketBeanWrapper;

import app.common.chat.redpacket.router.RedPacketNavigator;
import app.common.feature.redpacket.core.manager.RedPacketManager;
import app.core.chat.redpacket.listener.CloseListener;

/**
 * The raffle packet after the user joined it: waiting for the draw (status 2), won (4, with the
 * prize) or not won (3); the packet's details page and closing.
 */
public class RedPacketRaffleOpenView extends RelativeLayout implements View.OnClickListener {
    private TextView mTvState;
    private TextView mTvDogFood;
    private TextView mTvUsername;
    private CloseListener listener;
    private RedPacketBeanWrapper beanWrapper;

    public RedPacketRaffleOpenView(Context context) {
        super(context);
        init();
    }

    public RedPacketRaffleOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPacketRaffleOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls init, so each instance inflates the layout once; the views are
     * looked up only after inflation.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_raffle_open, this);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        mTvState = findViewById(R.id.tv_state);
        mTvDogFood = findViewById(R.id.tv_dog_food);
        mTvUsername = findViewById(R.id.tv_username);
    }

    public void setCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            if (listener != null) {
                listener.onClose();
            }
        } else if (v.getId() == R.id.tv_detail && beanWrapper != null && beanWrapper.getRedPacketBean() != null) {
            RedPacketNavigator.openDetail(getContext(), beanWrapper.getRedPacketBean().getId());
        }
    }

    public void setResultData(ReceiveRedPacketEntity result, RedPacketBeanWrapper beanWrapper) {
        // A null wrapper or bean leaves whatever the view showed before.
        if (beanWrapper == null || beanWrapper.getRedPacketBean() == null) {
            return;
        }
        this.beanWrapper = beanWrapper;
        mTvUsername.setText(beanWrapper.getRedPacketBean().getSender_name());
        // The status comes from the server result when one is given; otherwise RedPacketManager
        // works it out from the wrapper.
        int status = result != null ? result.getStatus() : RedPacketManager.getInstance().getOpenStatus(beanWrapper);
        // 4 means won and 3 means not won; any other value, such as 2, shows the waiting text.
        if (status == 4) {
            // The award falls back the same way as the status; an award of 50 shows as "50狗粮".
            long award = result != null ? result.getAward() : RedPacketManager.getInstance().getAwardAmount(beanWrapper);
            mTvState.setText("恭喜中奖");
            mTvDogFood.setText(award + "狗粮");
            mTvDogFood.setVisibility(VISIBLE);
        } else if (status == 3) {
            mTvState.setText("很遗憾，未中奖");
            mTvDogFood.setVisibility(GONE);
        } else {
            mTvState.setText("已参与，等待开奖");
            mTvDogFood.setVisibility(GONE);
        }
    }

    /**
     * After destroy, close taps are ignored and details does nothing until setResultData is called
     * again.
     */
    public void destroy() {
        listener = null;
        beanWrapper = null;
    }
}
