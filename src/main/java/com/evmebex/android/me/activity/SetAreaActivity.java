/*
 * Lets the user pick a region and save it to the user profile through the presenter, and asks
 * before leaving with unsaved changes. The launch intent's "my_area" value becomes the baseline in
 * area_name. Tapping the row starts ProvinceActivity, and its returned "area_name" replaces the
 * shown text. The title bar's right text, or the prompt's positive button, sends the shown text as
 * the position via onSaveClick. isAreaChanged compares the shown text with the baseline to decide
 * whether back leaves at once or asks first. onSaveSuccess sets RESULT_OK and finishes, and the
 * switch state in isOpen picks which extra it records.
 */
package com.evmebex.android.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.oss.R;
import com.evmebex.widgets.TitleBarWhite;

import modules.user.center.area.contract.SetAreaPresenter;
import modules.user.center.area.contract.SetAreaView;
import modules.user.center.area.presenter.TrackEvent;

import java.util.List;

public class SetAreaActivity extends BaseMvpActivity<SetAreaView, SetAreaPresenter> implements SetAreaView {

    public TextView label;
    public TextView area;
    public RelativeLayout areaLayout;
    public UserInfoBean userInfo;
    public ImageView show;// 公开打开关闭显示，默认为打开状态
    public CommonDialog dialog;
    /**
     * Starts true to match the switch's default state; openOrClose flips it and onSaveSuccess
     * reads it.
     */
    public boolean isOpen = true;
    /**
     * Only initViews sets it, so a value picked in ProvinceActivity never moves the baseline. It
     * stays null when no area was passed in, and then any non-empty shown text counts as a change.
     */
    public String area_name = null; // 原始数据

    @Override
    public void onSaveSuccess(UserInfoBean bean, String rs_token) {
        setResult(RESULT_OK);
        // Records "sec" when the switch is on, otherwise the shown area name, on the intent this
        // activity was started with.
        if (isOpen) {
            getIntent().putExtra("sec", true);
        } else {
            getIntent().putExtra("area_name", area.getText().toString());
        }
        finish();
    }

    @Override
    public void showSaveError(int error_code) {
        // Shows one fixed message whatever error_code is.
        showError(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0066));
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_colorPrimary), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation), true);
    }

    @Override
    public void initViews() {
        TitleBarWhite tvTitle = (TitleBarWhite) findViewById(R.id.ct_myData_area);
        label = (TextView) findViewById(R.id.tv_myData_area_label);
        area = (TextView) findViewById(R.id.tv_myData_area);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_myData_area);
        show = (ImageView) findViewById(com.evmebex.reactnative.R.id.show_switch);
        RelativeLayout titleLayout = ((RelativeLayout) findViewById(R.id.rl_myData_area_title));
        // 获取数据
        String name = getIntent().getStringExtra("my_area");
        // A blank or missing extra leaves the text as laid out and area_name null.
        if (!StringUtils.isEmpty(name)) {
            area_name = name;
            area.setText(name);
        }

        TitleBarWhite titleBar = (TitleBarWhite) findViewById(R.id.ct_myData_area);
        titleBar.setHeaderTitle(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2257));
        titleBar.setRightText(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0089));
        titleBar.setLeftImageVisiable(true);
        // The back arrow goes through onBackPressed, so it gets the same unsaved-changes check as
        // the system back key.
        titleBar.setUpLeftImage(new TitleBarWhite.OnLeftImageClickListener() {
            @Override
            public boolean onLeftImageClick() {
                onBackPressed();
                return false;
            }
        });
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetAreaActivity.this, ProvinceActivity.class);
                // Request code 0 is not checked in onActivityResult, which takes any returned
                // data.
                startActivityForResult(intent, 0);
            }
        });
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击更改公开状态
                openOrClose();
            }
        });
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击提交数据
                onSaveClick();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // This local shadows the field, so the baseline stays the original area and
            // isAreaChanged can see the new pick as a change.
            String area_name = data.getStringExtra("area_name");
            area.setText(area_name);
        }
    }

    @Override
    public void onBackPressed() {
        // 检查数据是否发生了变化
        if (isAreaChanged()) {
            // Drops any earlier prompt so the field holds at most one dialog.
            if (null != dialog) {
                dialog.cancel();
                dialog = null;
            }
            CommonDialog.Builder build = new CommonDialog.Builder(SetAreaActivity.this);
            build.setTitle(getResources().getString(R.string.a_0813) + getResources().getString(R.string.a_0961))
                    .setContent(getResources().getString(R.string.a_0963));
            build.setPositiveButton(getResources().getString(R.string.a_0089), new View.OnClickListener() {
                public void onClick(View view) {
                    // dialog is assigned from build.show() before any click can arrive, so it is
                    // set here. Saving does not finish directly; onSaveSuccess finishes when the
                    // presenter reports success.
                    dialog.dismiss();
                    SetAreaActivity.this.onSaveClick();
                }
            });
            build.setNegativeButton(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    // Discarding the change leaves with RESULT_CANCELED instead of saving.
                    SetAreaActivity.this.setResult(RESULT_CANCELED);
                    SetAreaActivity.this.finish();
                }
            });
            dialog = build.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != dialog) {
            dialog.dismiss();
        }
        // Clearing these drops references to the dialog and the screen's data once the activity is
        // gone.
        dialog = null;
        userInfo = null;
        area_name = null;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDataLoaded(List<String> o) {

    }

    /**
     * 检查数据是否发生变化
     *
     * @return true 发生变化  false 未变化
     */
    public final boolean isAreaChanged() {
        // Example: with baseline "A", shown "B" gives true, while shown "A" or empty gives false.
        // With a null baseline, shown "B" gives true.
        String areaName = area.getText().toString();
        if (!TextUtils.isEmpty(areaName)) {
            if (!areaName.equals(area_name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEmpty() {

    }

    /**
     * 上传数据
     */
    public final void onSaveClick() {
        // Created lazily, since nothing else here fills userInfo; only the position is set before
        // sending.
        if (null == userInfo) {
            userInfo = new UserInfoBean();
        }
        String areaName = area.getText().toString();
        // Empty text sends nothing, and the screen stays open.
        if (!TextUtils.isEmpty(areaName)) {
            userInfo.setPosition(areaName);
            getPresenter().updateUserInfo("5", userInfo);
        }
    }

    /**
     * Flips isOpen and swaps the switch icon to match; only the click listener set in initViews
     * calls it.
     */
    public final void openOrClose() {
        isOpen = !isOpen;
        if (isOpen) {
            //打开状态
            show.setImageResource(R.drawable.switch_on);
        } else {
            //关闭状态
            show.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    public SetAreaPresenter createPresenter() {
        return new TrackEvent();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_setarea;
    }
}
