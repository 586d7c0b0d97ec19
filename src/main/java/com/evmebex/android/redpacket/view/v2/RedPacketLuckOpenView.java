/*
 * Shows the result screen after a luck-style packet is opened: the sender's name, a label for the
 * packet type, and either a win panel with the awarded amount or a lose panel. init inflates the
 * layout and wires the clicks once, from any constructor. setCloseListener must be called before
 * the close or know buttons are tapped. setResultData fills the views from a wrapper, and the
 * stored wrapper also supplies the id that the detail click opens.
 */
package com.evmebex.android.redpacket.view.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.v2.ReceiveRedPacketEntity;
import com.evmebex.android.redpacket.bean.v2.RedPacketBeanWrapper;

import app.core.chat.redpacket.listener.CloseListener;
import app.common.feature.redpacket.core.manager.RedPacketManager;
import app.common.chat.redpacket.router.RedPacketNavigator;

public class RedPacketLuckOpenView extends RelativeLayout implements View.OnClickListener{


    private TextView mTvDogFood;
    private TextView mTvUnit;
    private TextView mTvUsername;
    private TextView mTvRedPacketType;
    private ConstraintLayout mConsWin;
    private ConstraintLayout mConsLose;
    private ImageView mImgKnow;
    private CloseListener listener;
    /**
     * Holds the wrapper from the last setResultData call; it stays null until then, which is why
     * the detail click checks it.
     */
    private RedPacketBeanWrapper beanWrapper;
    private ReceiveRedPacketEntity result;

    public RedPacketLuckOpenView(Context context) {
        super(context);
        init();
    }

    public RedPacketLuckOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPacketLuckOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating into this view makes the layout its child, so every findViewById lookup below
        // has to run after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_luck_open, this);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        // The tv_know id is cast to an ImageView; tapping it closes the view, the same as
        // img_close.
        mImgKnow = (ImageView) findViewById(R.id.tv_know);
        mImgKnow.setOnClickListener(this);


        mConsWin = (ConstraintLayout) findViewById(R.id.constraint_win);
        mConsLose = (ConstraintLayout) findViewById(R.id.constraint_lose);
        mTvDogFood = (TextView) findViewById(R.id.tv_dog_food);
        mTvUnit = (TextView) findViewById(R.id.tv_unit);

        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mTvRedPacketType = (TextView) findViewById(R.id.tv_red_packet_type);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close || v.getId() == R.id.tv_know) {
            listener.onClose();
        } else if (v.getId() == R.id.tv_detail && beanWrapper != null) {
            RedPacketNavigator.openDetail(getContext(), beanWrapper.getRedPacketBean().getId());
        }
    }

    public void setCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void setResultData(ReceiveRedPacketEntity result, RedPacketBeanWrapper beanWrapper) {
            // Returns early only when both arguments are null; if just one is null, both fields
            // are still overwritten and the rest runs.
            if(result == null && beanWrapper == null){
                return;
            }
            this.result = result;
            this.beanWrapper = beanWrapper;

            if (beanWrapper != null && beanWrapper.getRedPacketBean() != null) {
                //赠送者昵称
                mTvUsername.setText(beanWrapper.getRedPacketBean().getSender_name());
            }
            //发送的红包类型
            if (beanWrapper != null && beanWrapper.getRedPacketBean() != null) {
                // Type codes 1, 2 and 3 each pick a label, as the inline comments say. Any other
                // code leaves the label as it was.
                if (beanWrapper.getRedPacketBean().getType() == 1 ) {// 普通红包
                    mTvRedPacketType.setText("送出的 普通红包");
                } else if (beanWrapper.getRedPacketBean().getType() == 2) {// 拼手气红包
                    mTvRedPacketType.setText("送出的 拼手气红包");
                }else if (beanWrapper.getRedPacketBean().getType() == 3){// 抽奖红包
                    mTvRedPacketType.setText("送出的 抽奖红包");
                }

            }


            // The open status comes from RedPacketManager, not from this view. Status 4 shows the
            // win panel and status 3 the lose panel. Any other value leaves both panels as they
            // were.
            int status = RedPacketManager.getInstance().getOpenStatus(beanWrapper);
            if(status == 4){
                mConsLose.setVisibility(GONE);
                mConsWin.setVisibility(VISIBLE);
                // Adding "" turns the numeric award from the manager into text; the unit label is
                // a fixed string.
                mTvDogFood.setText(RedPacketManager.getInstance().getAwardAmount(beanWrapper) + "");
                mTvUnit.setText("狗粮");
            }else if(status == 3){
                mConsWin.setVisibility(GONE);
                mConsLose.setVisibility(VISIBLE);
            }

    }
}
