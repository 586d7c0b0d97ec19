/*
 * Shows a text line with the IM connection state and reconnects when tapped while disconnected.
 * Once attached, it sets the connected text if IMConnectionManager already reports a connection.
 * It then looks up the main activity by class name through AppManager and registers a
 * connection-state observer keyed to that activity. Detaching looks up the same activity and
 * removes that observer. Each state callback is mapped to one of a few fixed status strings.
 */
package com.evmebex.chatroom.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.im.component.IMClient;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import core.shared.im.client.observer.IMObserver;
import core.shared.im.connection.IMConnectionManager;

public class IMMonitorLayout extends RelativeLayout {

    private TextView mImStatus;

    public IMMonitorLayout(Context context) {
        // Chains to the three-argument constructor, passing -1 as defStyleAttr.
        this(context, null);
    }

    public IMMonitorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IMMonitorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.im_monitor_layout, this, true);
        mImStatus = findViewById(R.id.tv_status);
        // Reconnects only when disconnected, and shows a toast first. Click tracking runs on every
        // tap.
        setOnClickListener(v -> {
            if(!IMConnectionManager.isConnected()) {
                ToastUtil.s("不小心摸到我啦～ 正在发起重连呢...");
                IMConnectionManager.reconnect();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void updateStatus(String content) {
        if (mImStatus != null) {
            mImStatus.setText(content);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the connected case is set here. Otherwise the text stays as in the layout until the
        // first state callback arrives.
        if(IMConnectionManager.isConnected()) {
            updateStatus("IM已连接");
        }
        // The observer is fetched outside the try block. Exceptions from the lookups below, such
        // as ClassNotFoundException or a failed cast, are caught and printed.
        IMObserver observer = (IMObserver) IMClient.findObserver(IMObserver.class);
        try {
            Class clazz = Class.forName("com.evmebex.android.main.activity.MainActivity");
            AppCompatActivity activity = (AppCompatActivity)AppManager.getAppManager().getActivity(clazz);
            // If the main activity is not held by AppManager, no observer is registered, and the
            // text never updates from callbacks.
            if(activity == null) {
                return;
            }
            observer.observeConnectionState(activity, state -> onConnectionStateChanged(state));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            IMObserver observer = (IMObserver) IMClient.findObserver(IMObserver.class);
            Class clazz = Class.forName("com.evmebex.android.main.activity.MainActivity");
            AppCompatActivity activity = (AppCompatActivity)AppManager.getAppManager().getActivity(clazz);
            if(activity == null) {
                return;
            }
            // Removal is keyed by the activity found now. If that lookup returns null, nothing is
            // removed.
            observer.removeConnectionObserver(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Connected, Connecting and Logining all show the connecting text. Only Logined and Synced
     * show the connected text. Any state not listed leaves the text unchanged.
     */
    private void onConnectionStateChanged(ConnectionState state) {
        if(state == ConnectionState.Destroyed) {
            updateStatus("进程结束～");
        } else if(state == ConnectionState.Invalid
                || state == ConnectionState.UNLogin
                || state == ConnectionState.Network) {
            updateStatus("未连接哦～");
        } else if(state == ConnectionState.Connecting
                || state == ConnectionState.Connected
                || state == ConnectionState.Logining) {
            updateStatus("正在连接中");
        } else if(state == ConnectionState.Syncing) {
            updateStatus("正在接收离线消息...");
        } else if(state == ConnectionState.Logined
                || state == ConnectionState.Synced) {
            updateStatus("IM已连接");
        }
    }
}
