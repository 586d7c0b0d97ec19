/*
 * Shows the account security screen with password, phone-change and close-account rows. The
 * row_password and row_change_phone rows both open UpdataPassWordActivity with different
 * mFrom_where codes, and the close-account row hands off to AgreementNavigator with a scene key.
 * onResume rereads UserSession whenever the screen returns, refreshing the password label and the
 * masked phone number.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.relogins.activity.UpdataPassWordActivity;
import com.evmebex.oss.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.common.util.AgreementNavigator;

public class AccountSecurityActivity extends BaseActivity {

    public RelativeLayout changePasswordRow;
    public RelativeLayout passwordRow;
    public TextView passwordStatusText;
    public TextView phoneText;
    public RelativeLayout closeAccountRow;

    @SensorsDataInstrumented
    private void openPasswordSettings(View view) {
        Intent pw = new Intent(AccountSecurityActivity.this, UpdataPassWordActivity.class);
        // The code is 9 when the session reports a password (getHasPassword equal to 1) and 8
        // otherwise; request code 8 is not checked, since onActivityResult only calls super.
        pw.putExtra("mFrom_where", UserSession.getHasPassword() ==1 ?9 : 8);
        startActivityForResult(pw, 8);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        // 设置状态栏黑色
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public void initHeader() {
        titleBar = findViewById(R.id.fragment_container_TB);
        titleBar.setDarkStyle(true);
        super.setTitleBar(titleBar);
        setTitleBarWithLeftImage(getString(R.string.a_2505));
        titleBar.setLineVisibility(View.VISIBLE);
    }

    @Override
    public void initWidgets() {
        passwordRow = (RelativeLayout) findViewById(R.id.row_password);
        // Bound to the row_change_phone view; its click opens the same password activity with code
        // 5 and without asking for a result.
        changePasswordRow = (RelativeLayout) findViewById(R.id.row_change_phone);
        passwordStatusText = (TextView) findViewById(R.id.tv_password_status);
        closeAccountRow = (RelativeLayout) findViewById(R.id.row_close_account);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        changePasswordRow.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                Intent pw = new Intent(AccountSecurityActivity.this, UpdataPassWordActivity.class);
                pw.putExtra("mFrom_where", 5);
                startActivity(pw);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        passwordRow.setOnClickListener(this::openPasswordSettings);
        closeAccountRow.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                AgreementNavigator.openScene(AccountSecurityActivity.this, "", "SCENE_CLOSE_ACCOUNT");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the password activity shows the label for the
        // session's current value.
        refreshPasswordLabel();
        String phone = UserSession.getPhone();
        if (!StringUtils.isEmpty(phone)) {
            // Masks the middle four of eleven digits: 12345678901 becomes 123****8901. A number
            // without eleven consecutive digits is shown unchanged, and an empty phone leaves the
            // view's existing text.
            String t = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneText.setText(t);
        }
    }

    public final void refreshPasswordLabel() {
        // Only exactly 1 counts as having a password; any other value shows the set-password text.
        if (UserSession.getHasPassword() == 1) {
            passwordStatusText.setText("修改密码");
        } else {
            passwordStatusText.setText("设置密码");
        }
    }
}
