/*
 * Shows a non-cancelable dialog whose tip text moves through two strings, then starts the assist
 * service for the stored id and name and closes itself. onCreate sends SHOW_DISTRIBUTE at once,
 * and each step posts the next one after DELAY_TIME. The assist therefore starts about 5000 ms
 * after creation (2 × 2500). dismiss clears all queued messages and nulls the handler, so an early
 * dismiss stops the chain before SHOW_CLOSE.
 */
package com.evmebex.android.replay.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.play.R;

import app.core.service.AppManager2;
import common.core.router.AssistServiceProvider;

/**
 * 描述：提示文字分步变化，每步间隔 DELAY_TIME 毫秒，最后一步回调后关闭对话框
 */
public class WaitDistributeAssistDialog extends AlertDialog {

    public static final int SHOW_DISTRIBUTE = 1;
    public static final int SHOW_ACCESS = 2;
    public static final int SHOW_CLOSE = 3;
    private String mGodId;
    private String mGodName;

    /**
     * Milliseconds between steps; applied twice, after SHOW_DISTRIBUTE and after SHOW_ACCESS.
     */
    public static final int DELAY_TIME = 2500;
    public TextView mTvTip;


    public WaitDistributeAssistDialog(Context context, int themeResId,String godId, String godName) {
        super(context, themeResId);
        this.mGodId = godId;
        this.mGodName = godName;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing every message stops any step still queued from firing after the dialog is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wait_distribute_assist);
        // The back key cannot cancel the dialog; it closes through SHOW_CLOSE or an explicit
        // dismiss.
        setCancelable(false);
        mTvTip = (TextView) findViewById(R.id.wait_distribute_assist_tv);
        findViewById(R.id.root_view).setAlpha(0.4f);
        mHandler.sendEmptyMessage(SHOW_DISTRIBUTE);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_DISTRIBUTE:
                    if (mTvTip != null) {
                        mTvTip.setText(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2056));
                    }
                    mHandler.sendEmptyMessageDelayed(SHOW_ACCESS, DELAY_TIME);
                    break;
                case SHOW_ACCESS:
                    if (mTvTip != null) {
                        mTvTip.setText(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2057));
                    }
                    mHandler.sendEmptyMessageDelayed(SHOW_CLOSE, DELAY_TIME);
                    break;
                // Last step: start the assist with the constructor's id and name if the provider
                // exists, then close. The close runs even without a provider.
                case SHOW_CLOSE:
                    LogUtils.e("mCurrentShow  = SHOW_CLOSE");
                    AssistServiceProvider helper = AppManager2.getInstance()
                            .getAssistServiceProvider();
                    if (helper != null) {
                        helper.startAssist(getContext(),mGodId,mGodName);
                    }
                    dismiss();
                    break;
            }
        }
    };

}
