/*
 * Shows the agreement-consent screen that comes before login. onCreate reads the "whereFrom" extra
 * and uses AppMaster's isKuaiShou flag to pick the label texts. It then turns the two bracketed
 * agreement titles in the prompt into tappable links that open the user agreement or the privacy
 * agreement. Confirm passes whereFrom to LoginManager's protocol callback, when one is registered,
 * and then closes the screen, while close only closes it. Both exits go through the overridden
 * finish, which swaps in a slide-out animation.
 */
package com.evmebex.android.relogins.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.oss.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.AgreementNavigator;
import app.core.common.login.helper.LoginManager;

public class LoginProtolActivity extends BaseActivity {
    public TextView closeButton;
    public TextView confirmButton;
    /**
     * The empty initial value is overwritten in onCreate by getStringExtra, which yields null when
     * the extra is absent, and that value reaches the callback unchanged.
     */
    public String whereFrom = "";
    public TextView agreementTextView;
    public TextView protocolTextView;
    @Override
    public int getResourceId() {
        return R.layout.act_login_protocol_layout;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.transparent), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation), false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereFrom = getIntent().getStringExtra("whereFrom");
        agreementTextView = findViewById(R.id.textquestion);
        if (agreementTextView != null){
            agreementTextView.setText(AppMaster.getInstance().isKuaiShou() ? "用户协议及隐私保护" : "登录即同意");
        }
        protocolTextView = (TextView) findViewById(R.id.protocol_tv);
        if (protocolTextView != null){
            // Both text variants contain both titles, so the indexOf lookups below succeed for
            // either flag value.
            String str = AppMaster.getInstance().isKuaiShou() ? "我已阅读并同意《偷星猫用户协议》和《隐私协议》" :"请确认您已阅读以下条款《偷星猫用户协议》和《隐私协议》" ;
            final SpannableStringBuilder sb = new SpannableStringBuilder(str);
            // Each span runs from the title's index to index plus title length; for example, in
            // the first variant "我已阅读并同意" is 7 characters, so the 9-character user-agreement title
            // spans 7 to 16. The >= 0 guard keeps a -1 index out of setSpan.
            int p_start = str.indexOf("《偷星猫用户协议》");
            if (p_start >= 0) {
                sb.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        // Navigation is skipped when DoubleClickCheck reports a rapid repeat tap,
                        // but the tracking call below still runs on every tap.
                        if (!DoubleClickCheck.isFastDoubleClick()) {
                            AgreementNavigator.openUserAgreement(LoginProtolActivity.this);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Recolours the link and removes the underline that the super call
                        // applies.
                        ds.setColor(Color.parseColor("#00BAFF"));
                        ds.setUnderlineText(false);
                    }
                }, p_start, p_start + "《偷星猫用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int s2_start = str.indexOf("《隐私协议》");
            if (s2_start >= 0) {
                sb.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        if (!DoubleClickCheck.isFastDoubleClick()) {
                            AgreementNavigator.openPrivacyAgreement(LoginProtolActivity.this);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#00BAFF"));
                        ds.setUnderlineText(false);
                    }
                }, s2_start, s2_start + "《隐私协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A transparent highlight hides the tap background that LinkMovementMethod draws.
            // append adds to any text the layout already holds instead of replacing it, and
            // without the movement method the ClickableSpans never receive clicks.
            protocolTextView.setHighlightColor(Color.TRANSPARENT);
            protocolTextView.append(sb);
            protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        closeButton = findViewById(R.id.cancel_tv);
        if(closeButton != null){
            closeButton.setOnClickListener(this::onCloseClicked);
        }
        confirmButton = findViewById(R.id.confirm_tv);
        if(confirmButton != null){
           try {
               confirmButton.setOnClickListener(this::onConfirmClicked);
           }catch (Exception e){
               e.printStackTrace();
           }
            confirmButton.setText(AppMaster.getInstance().isKuaiShou() ? "同意并登录" : "确定");
        }
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View view) {
        // With no callback registered, confirm just closes the screen.
        if(LoginManager.getInstance().getProtocolCallback() != null){
            LoginManager.getInstance().getProtocolCallback().onProtocolAgreed(whereFrom);
        }
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View views) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(views);
    }

    @Override
    public void finish() {
        // The pending transition is overridden right after super.finish so that it replaces the
        // default exit animation.
        setNeedAnim(false);
        super.finish();
        overridePendingTransition(R.anim.push_no_anim,R.anim.push_bottom_out);
    }
}
