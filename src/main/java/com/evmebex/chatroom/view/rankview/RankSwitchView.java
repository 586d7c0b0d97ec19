/*
 * Two-tab toggle between a receive tab and a send tab. initView selects receive, and onClick moves
 * the selected state to the tapped tab and reports it through RankSwitchListener. The listener
 * gets 2 for receive and 1 for send. The starting selection is never reported, so a caller must
 * assume receive until the first click.
 */
package com.evmebex.chatroom.view.rankview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RankSwitchView extends RelativeLayout implements View.OnClickListener {


    /**
     * May be null; clicks still update the selection when no listener is set.
     */
    private RankSwitchListener rankSwitchListener;
    private TextView rank_receive;
    private TextView rank_send;

    public RankSwitchView(Context context) {
        super(context);
        initView(context);
    }

    public RankSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RankSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_rank_switch_layout, this);
        rank_receive=findViewById(R.id.rank_receive);
        rank_receive.setSelected(true);
        rank_send=findViewById(R.id.rank_send);
        rank_send.setSelected(false);

        rank_receive.setOnClickListener(this);
        rank_send.setOnClickListener(this);

    }

    /**
     * Tapping the tab that is already selected still calls onSwitch with the same value, because
     * the handler does not compare against the current state. Tracking runs for every click,
     * including clicks from views with other ids.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.rank_receive){
            rank_send.setSelected(false);
            rank_receive.setSelected(true);
            if (rankSwitchListener!=null){
                rankSwitchListener.onSwitch(2);
            }
        }else if (view.getId()==R.id.rank_send){
            rank_receive.setSelected(false);
            rank_send.setSelected(true);
            if (rankSwitchListener!=null){
                rankSwitchListener.onSwitch(1);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * position carries the codes that onClick sends, 2 or 1, not a zero-based tab index.
     */
    public interface RankSwitchListener{
        void onSwitch(int position);
    }

    public void setRankSwitchListener(RankSwitchListener listener){
        this.rankSwitchListener=listener;
    }
}
