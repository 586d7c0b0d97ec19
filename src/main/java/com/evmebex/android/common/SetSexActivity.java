/*
 * Screen where the user picks a sex from two options and confirms it from the title bar. The
 * choice goes back to the caller only as an Intent extra. onCreate wires the header first, then
 * reads set_title and set_sex from the extras and marks the matching option. onClick moves the
 * check mark and updates sex, and the confirm button returns sex as return_sex with RESULT_OK.
 */
package com.evmebex.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.oss.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.shared.common.user.contract.EditUserInfoPresenter;
import app.shared.common.user.contract.EditUserInfoView;
import app.shared.common.user.presenter.EditUserInfoPresenterImpl;

import java.util.List;

/**
 * 设置性别
 *
 */
public class SetSexActivity extends BaseMvpActivity<EditUserInfoView, EditUserInfoPresenter> implements View.OnClickListener,EditUserInfoView {

    public ImageView femaleCheck;
    public ImageView maleCheck;
    public TextView titleView;
    /**
     * Holds 1 for male or 2 for female once an option is tapped. Until then it holds the set_sex
     * extra, or 0 if that extra is absent.
     */
    public int sex;

    public View maleOption;
    public View femaleOption;

    @Override
    public int getResourceId() {
        return R.layout.activity_set_sex_view;
    }

    @Override
    public EditUserInfoPresenter createPresenter() {
        return new EditUserInfoPresenterImpl();
    }
    
    @Override
    public void initViews() {

    }

    @Override
    public void initHeader() {
        // The title and back views come from the reactnative module's R, while the confirm button
        // uses this module's R.
        titleView = (TextView) findViewById(com.evmebex.reactnative.R.id.txt_title);
        ImageView backView = (ImageView) findViewById(com.evmebex.reactnative.R.id.iv_title_left);
        backView.setVisibility(View.VISIBLE);
        backView.setImageResource(com.evmebex.android.R.drawable.ic_back_normal);
        backView.setOnClickListener(this);
        // tv_title_right acts as the confirm button and is given the a_0161 text.
        TextView confirmView = findViewById(R.id.tv_title_right);
        confirmView.setText(getString(R.string.a_0161));
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case com.evmebex.reactnative.R.id.iv_title_left: {
                // Cancelling returns no return_sex value.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            break;
            case R.id.tv_title_right: {
                Intent intent = new Intent();
                // Returns whatever sex holds now, including the starting value from set_sex if no
                // option was tapped.
                intent.putExtra("return_sex", sex);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;
            case R.id.male_option: {
                sex = 1;
                // Only one check mark is visible at a time. INVISIBLE keeps the layout space, so
                // the rows do not shift.
                maleCheck.setVisibility(View.VISIBLE);
                femaleCheck.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.female_option: {
                // Tapping female sets sex to 2 and moves the check mark to the female row.
                sex = 2;
                maleCheck.setVisibility(View.INVISIBLE);
                femaleCheck.setVisibility(View.VISIBLE);
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHeader runs before the extras check because setText below needs titleView. If extras
        // are missing, the activity finishes with only the header wired.
        initHeader();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        String setTitle = bundle.getString("set_title");
        titleView.setText(setTitle);
        sex = bundle.getInt("set_sex");
        // The check views are looked up before the option listeners are set, so no option click
        // can reach onClick while they are still null.
        femaleCheck = (ImageView) findViewById(R.id.female_check);
        maleCheck = (ImageView) findViewById(R.id.male_check);
        femaleOption = findViewById(R.id.female_option);
        maleOption = findViewById(R.id.male_option);
        femaleOption.setOnClickListener(this);
        maleOption.setOnClickListener(this);
        // Any value other than 1, including 0 when set_sex is missing, shows the female mark. For
        // example, 0 shows female, but sex stays 0 until an option is tapped.
        if (sex == 1) {
            femaleCheck.setVisibility(View.INVISIBLE);
            maleCheck.setVisibility(View.VISIBLE);
        } else {
            femaleCheck.setVisibility(View.VISIBLE);
            maleCheck.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onUpdateFailed(int error) {
        // A failed update shows an error and leaves the screen open.
        showError(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0066));
    }

    @Override
    public void onUpdateSuccess(UserInfoBean info, String s) {

    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onListLoaded(List<String> s) {

    }
}
