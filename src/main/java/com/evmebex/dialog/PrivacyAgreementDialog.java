/*
 * Privacy agreement dialog that the user can leave only by agreeing or disagreeing. onCreateView
 * makes the dialog non-cancelable and swallows the back key. onViewCreated underlines the link
 * text and hooks up the three views. Their taps reach onClick, which reports the choice to the
 * AgreementListener and closes, or opens the privacy page. The caller must set listener, since
 * while it is null onClick only records analytics.
 */
package com.evmebex.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.common.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.core.config.H5Config;
import app.core.service.AppManager2;

/**
 * description：个人隐私协议对话框
 */
public class PrivacyAgreementDialog extends BasicDialogFragment {

    public static final String FRAGMENT_TAG=PrivacyAgreementDialog.class.getSimpleName();

    @Override
    public int getResourceId() {
        return R.layout.dialog_privacy_agreement;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    public TextView agreeView;
    public TextView disagreeView;
    public TextView httpView;

    public AgreementListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back press and outside taps are both blocked, so the two buttons are the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes it, so back never closes the dialog;
                // other keys return false and are handled as usual.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            // Width is the screen width minus 50 dp: at density 3 on a 1080 px screen, 1080 - 150
            // = 930 px. Height wraps the content.
            dialogWindow.setLayout(DeviceUtils.getScreenWidth()-DensityUtil.dip2px(50.0F), WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (listener != null) {
            int viewId = view.getId();
            // Agree and disagree each notify the listener and then close. The link joins the H5
            // service address with the privacy path, opens it through the router and leaves the
            // dialog open.
            if (viewId == R.id.tvbAgreed) {
                listener.onAgreed();
                dismissAllowingStateLoss();
            } else if (viewId == R.id.tvbNoAgreed) {
                listener.onDisagreed();
                dismissAllowingStateLoss();
            } else if (viewId == R.id.tvHttp) {
                AppManager2.getInstance().getRouter().openUrl(AppMaster.getInstance().getOtherH5ServiceAddr() + H5Config.getPrivacyUrlPath());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, once the dialog window exists, so this size replaces the full-screen
        // theme set in onCreate.
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        agreeView=view.findViewById(R.id.tvbAgreed);
        disagreeView=view.findViewById(R.id.tvbNoAgreed);
        httpView=view.findViewById(R.id.tvHttp);
        // The label is wrapped in u tags and parsed as HTML so that it shows underlined.
        httpView.setText(Html.fromHtml("<u>" + ResUtil.getString(R.string.a_1000156) + "</u>"));

        setOnClickListener(agreeView, disagreeView, httpView);
    }

    /**
     * Callback for the two choices; each method runs just before the dialog closes.
     */
    public interface AgreementListener{
        void onAgreed();
        void onDisagreed();
    }
}
