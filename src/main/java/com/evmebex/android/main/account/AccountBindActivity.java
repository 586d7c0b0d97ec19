/*
 * Shows the screen for adding a linked account. It sets a dark immersive bar and a titled header,
 * puts an AccountLoginsFragment in the fragment container, and turns the agreement line into two
 * tappable links. onCreate runs the base setup first and swaps in the fragment. It then looks up
 * tv_agree and calls setAgreementLinks, which does nothing if that view is absent from the layout.
 */
package com.evmebex.android.main.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.oss.R;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import core.app.common.account.AgreementPages;

public class AccountBindActivity extends BaseActivity {
    public TextView agreementText;

    @Override
    public int getResourceId() {
        return R.layout.activity_account_bind;
    }

    @Override
    public void immersive() {
        com.evmebex.android.lib.utils.ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public void initHeader() {
        // The cast means the view with this id must be a TitleBarWhite, or the cast throws.
        titleBar = (TitleBarWhite) findViewById(R.id.title_bar_white);
        titleBar.setDarkStyle(true);
        super.setTitleBar(titleBar);
        setTitleBarWithLeftImage("添加关联账号");
        titleBar.setLineVisibility(View.VISIBLE);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountLoginsFragment fragment = AccountLoginsFragment.newInstance();
        // commitAllowingStateLoss commits even after state has been saved instead of throwing.
        // Because the replace runs on every onCreate, a recreated activity swaps in a fresh
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();

        agreementText = findViewById(R.id.tv_agree);
        // agreementText must be assigned before this call, since setAgreementLinks reads the field
        // and skips all work when it is null.
        setAgreementLinks();
    }

    /**
     * 设置服务协议文案
     */
    public final void setAgreementLinks() {
        if (agreementText != null) {
            // Span indices count characters of this literal. The range 5 to 14 covers the first
            // bracketed title with its brackets, and index 14 is the '&', which stays plain. The
            // range 15 to 21 covers the second bracketed title up to the end of the string at
            // length 21. Changing the text means recomputing both ranges.
            SpannableString spannableString = new SpannableString("登录即同意《云朵兔用户协议》&《隐私协议》");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Both spans draw in the same fixed color with no underline, so the titles
                    // read as links.
                    ds.setColor(Color.parseColor("#39BC88"));
                    ds.setUnderlineText(false);
                }


                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    AgreementPages.openUserAgreement(AccountBindActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#39BC88"));
                    ds.setUnderlineText(false);
                }


                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    AgreementPages.openPrivacyPolicy(AccountBindActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A transparent highlight stops a pressed link from showing a colored background box.
            agreementText.setHighlightColor(Color.TRANSPARENT);
            // append keeps any text the layout already placed in the view ahead of the links, so
            // calling this method twice would add the line twice.
            agreementText.append(spannableString);
            // Without LinkMovementMethod, the ClickableSpan onClick callbacks receive no taps.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
}
