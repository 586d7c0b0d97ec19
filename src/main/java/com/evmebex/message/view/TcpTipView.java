/*
 * Shows a connection-lost banner whose reconnect button posts an EventTcpReconnect on the default
 * EventBus for whichever subscriber handles it. Visibility is driven from outside through
 * showTcpConnectLayout; the view keeps no connection state of its own.
 */
package com.evmebex.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.events.EventTcpReconnect;
import com.evmebex.message.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class TcpTipView extends RelativeLayout {

    private TextView tip_reconnect;

    public TcpTipView(Context context) {
        super(context);
        initView(context);
    }

    public TcpTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TcpTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TcpTipView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.tcp_tip_layout, this, true);
        tip_reconnect = rootView.findViewById(R.id.tip_reconnect);
        // If the inflated layout lacks tip_reconnect, the view still builds but offers no
        // reconnect action.
        if (tip_reconnect != null) {
            tip_reconnect.setOnClickListener(v -> {
                EventBus.getDefault().post(new EventTcpReconnect());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * True shows the banner; false uses GONE, so it also stops taking up space in the layout.
     */
    public void showTcpConnectLayout(boolean isStatus) {
        if (isStatus) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
