/*
 * A two-option toggle for a ranking: it inflates treasure_switch_layout, starts with rank_receive
 * selected, and on a click marks the clicked option selected and the other not. It then reports
 * the choice to the registered RankSwitchListener as 1 for rank_receive or 2 for rank_send, and
 * passes the click to Sensors Data tracking.
 */
package com.evmebex.chatroom.bbox.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TreasureSwitchView extends RelativeLayout implements View.OnClickListener {


    private TextView rank_receive,rank_send;
    private RankSwitchListener rankSwitchListener;

    public TreasureSwitchView(Context context) {
        super(context);

        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.treasure_switch_layout,this);
        rank_receive = findViewById(R.id.rank_receive);
        // The initial state is receive selected, and no listener is called for it, so a listener
        // is not told of this default.
        rank_receive.setSelected(true);
        rank_send = findViewById(R.id.rank_send);
        rank_send.setSelected(false);
        rank_receive.setOnClickListener(this);
        rank_send.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId() == R.id.rank_receive){
            rank_send.setSelected(false);
            rank_receive.setSelected(true);
            if(rankSwitchListener != null){
                rankSwitchListener.onSwitch(1);
            }
        }else if(v.getId() == R.id.rank_send){
            rank_receive.setSelected(false);
            rank_send.setSelected(true);
            if(rankSwitchListener != null){
                rankSwitchListener.onSwitch(2);
            }
        }
        // Runs for every click, including a view id that matches neither option.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications because onClick checks for
     * null.
     */
    public void setTreasureSwitchListener(RankSwitchListener listener){
        this.rankSwitchListener = listener;
    }

    public TreasureSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TreasureSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TreasureSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    public interface RankSwitchListener{
        /**
         * type is 1 for receive and 2 for send, as set in onClick.
         */
        void onSwitch(int type );
    }
}
