/*
 * Shows a banner offering to turn on notifications, reporting the switch button to a listener and
 * letting the close button hide the banner. showOpenNoticeLayout sets visibility through
 * isShowMessageTipView, which reads a per-user close time stored under a key built from the user
 * id. onClick writes that same key, so closing suppresses the banner until at least one full day
 * has passed.
 */
package com.evmebex.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.message.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.base.util.ImageLoader2;

public class MessageTipView extends RelativeLayout implements View.OnClickListener {

    private TextView msg_tip_switch;
    private ImageView msg_tip_close;
    private OnTipActionListener messageTipViewListener;

    public MessageTipView(Context context) {
        super(context);
        initView(context);
    }

    public MessageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MessageTipView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
       View rootView = LayoutInflater.from(getContext()).inflate(R.layout.message_tip_layout, this, true);
        msg_tip_switch = rootView.findViewById(R.id.msg_tip_switch);
        msg_tip_close = rootView.findViewById(R.id.msg_tip_close);
        msg_tip_switch.setOnClickListener(this);
        msg_tip_close.setOnClickListener(this);
    }


    public void showOpenNoticeLayout() {
        // Nothing in the constructors sets visibility, so the banner stays as laid out until this
        // is called.
        if (isShowMessageTipView()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private boolean isShowMessageTipView() {
        boolean isShow = false;
        // A value of 0 means no close has been recorded for this user.
        long showMessageTipInterval = SPHelper.readLong("MESSAGETIPVIEW_" + UserSession.getUserId(), 0);
        if (showMessageTipInterval > 0) {
            long interval = System.currentTimeMillis() - showMessageTipInterval;
            // Counts whole days: closed 30 hours ago gives 108,000,000 ms divided by 86,400,000,
            // which is 1, so the banner shows again; 23 hours gives 0 and it stays hidden. Once a
            // close time exists, notification state and the isShowNotification flag are not
            // checked at all.
            long day = interval / (24 * 60 * 60 * 1000);
            if (day >= 1) {
                isShow = true;
            }

        } else {
            // With no recorded close, the banner shows only when notifications are off and the
            // isShowNotification flag is set; that flag defaults to false.
            boolean isNotice = ImageLoader2.isNotificationEnabled();
            boolean isShowNotice = SPHelper.readBoolean("isShowNotification", false);
            if (!isNotice && isShowNotice) {
                isShow = true;
            }
        }
        return isShow;
    }

    public void setMessageTipViewListener(OnTipActionListener messageTipViewListener) {
        this.messageTipViewListener = messageTipViewListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.msg_tip_close) {
            // The close time goes under the same per-user key read above, so a different user id
            // starts with no record.
            SPHelper.write("MESSAGETIPVIEW_" + UserSession.getUserId(), System.currentTimeMillis());
            this.setVisibility(View.GONE);

        } else if (v.getId() == R.id.msg_tip_switch){
            if (this.messageTipViewListener != null) {
                this.messageTipViewListener.onSwitchClick();
            }

        }
        // Every click is tracked, including clicks on views that match neither id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnTipActionListener {

        void onSwitchClick();
    }
}
