/*
 * Dialog-style screen that saves the user's gender as soon as an option is tapped. onCreate reads
 * the starting value from the set_gender extra and wires the male, female and back views to
 * onClick. A tap on male (1) or female (2) sends an update through EditUserInfoPresenter.
 * onUpdateSuccess returns the chosen value as return_gender with RESULT_OK, then closes the
 * screen.
 */
package com.evmebex.android.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DensityUtil;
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
 * 设置性别弹窗
 *
 */
public class SetGenderActivity extends BaseMvpActivity<EditUserInfoView, EditUserInfoPresenter> implements View.OnClickListener,EditUserInfoView {


    public View containerView;


    public View backButton;
    public View maleView;
    public View femaleView;
    /**
     * Holds 1 for male or 2 for female after a tap. Before that it holds the set_gender extra, or
     * 0 when that extra is absent.
     */
    public int gender;

    /**
     * Created on the first click and reused after that. Only its gender is set before each update.
     */
    public UserInfoBean userInfo = null;

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_set_gender_view;
    }

    @Override
    public EditUserInfoPresenter createPresenter() {
        return new EditUserInfoPresenterImpl();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED so a caller waiting for return_gender receives no choice.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen closes before any view is looked up or wired.
        if (bundle == null) {
            finish();
            return;
        }
        gender = bundle.getInt("set_gender");
        backButton = findViewById(R.id.iv_title_left);
        containerView = findViewById(R.id.container_view);
        maleView = findViewById(R.id.male_view);
        femaleView = findViewById(R.id.female_view);
        float cornerRadiu = DensityUtil.dp2px(10.0F);
        // GradientDrawable takes four x/y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left. Here the top corners get a 10dp curve and the bottom corners
        // stay square.
        float[] outerR = new float[]{cornerRadiu, cornerRadiu, cornerRadiu, cornerRadiu, 0, 0, 0, 0};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadii(outerR);
        containerView.setBackground(gradientDrawable);
        femaleView.setOnClickListener(this);
        maleView.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }





    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (userInfo == null) userInfo = new UserInfoBean();
        switch (v.getId()) {
            // After the switch, every click except the back button sets the gender and sends
            // an update.
            case R.id.iv_title_left: {
                // Calling finish without setResult leaves the default RESULT_CANCELED.
                finish();

            }
            break;
            case R.id.male_view: {
                gender = 1;
            }
            break;
            case R.id.female_view: {
                gender = 2;
            }
            break;
        }
        if (v.getId() != R.id.iv_title_left) {
            userInfo.setGender(gender);
            // Each tap sends its own request, so two quick taps send two updates. The outcome
            // arrives through onUpdateSuccess or onUpdateFailed.
            getPresenter().updateUserInfo("3",userInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onRequestStart() {

    }

    @Override
    public void onUpdateFailed(int error) {
        // After a failed update the screen stays open with an error, so the user can tap again.
        showError(ResUtil.getString(AppMaster.getInstance().getAppContext(),R.string.a_0066));
    }

    @Override
    public void onUpdateSuccess(UserInfoBean info, String s) {
        Intent intent = new Intent();
        // Returns gender from the last tap, not a value read from info.
        intent.putExtra("return_gender", gender);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onListLoaded(List<String> s) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
