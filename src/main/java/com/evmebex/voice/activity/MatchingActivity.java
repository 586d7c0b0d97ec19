/*
 * Shows a matching screen: the user's avatar over an optional cached background, and a text that
 * opens MatchingLoadingActivity when tapped. The overridden base-class hooks supply the layout id,
 * the immersive settings and the presenter, and initWidgets binds the views. The title bar is
 * pushed below the status bar because immersive mode lets content draw under it. The MatchingView
 * result callbacks do nothing here.
 */
package com.evmebex.voice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.voice.R;
import com.evmebex.voice.entity.CallBean;
import com.evmebex.widgets.TitleBarWhite;

import app.common.imagecache.ImageCacheUtils;
import app.common.image.loader.ImageLoader2;
import app.core.user.UserSession;
import app.common.voice.contract.MatchingPresenter;
import app.common.voice.contract.MatchingView;
import app.common.voice.presenter.ExpressionPagerAdapter;

import java.io.File;

/**
 *
 * @desc 匹配
 *
 */
public class MatchingActivity extends BaseMvpActivity<MatchingView, MatchingPresenter> implements MatchingView  {

    public TitleBarWhite titleBar;
    public TextView matchingText;
    public ImageView userAvatar;
    public ImageView background;


    @Override
    public int getResourceId() {
        return R.layout.activity_matching;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, Color.BLACK, false);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // The title bar gets a transparent background and a white back icon, and its left click
        // finishes the activity through onBackClick.
        titleBar =  findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(ResUtil.getColor(R.color.transparent));
        titleBar.setLeftImage(ResUtil.getDrawable(R.drawable.btn_title_white_back));
        titleBar.setLeftOnClickListener(this::onBackClick);

        // 添加 第一行 距离顶部状态栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires the title bar's parent to be a RelativeLayout. Setting topMargin
            // to the status bar height keeps the bar from being covered.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.getStatusBarHeight(this);
            titleBar.setLayoutParams(layoutParams);
        }

        matchingText=  findViewById(R.id.tv_matching);
        userAvatar=  findViewById(R.id.iv_user_avatar);
        background=  findViewById(R.id.iv_bg);
        // Registering the text sends its taps to onClick, which checks for tv_matching.
        setOnClickListener(matchingText);

        //更换背景
        String backgroundPath = SPHelper.readString("key_sp_voice_call_background", "");
        File file = ImageCacheUtils.getCachedFile(backgroundPath);
        if (file != null && file.exists()) {
            ImageLoader2.loadFile(file)
                    .into(background);
        }

        //加载头像
        ImageLoader2.loadUserAvatar(UserSession.getAvatarUrl(), UserSession.getDefaultAvatar()).into(userAvatar);
    }


    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public boolean isAlived() {
        // Reports alive until finish has been called.
        return !isFinishing();
    }

    @Override
    public ExpressionPagerAdapter createPresenter() {
        return new ExpressionPagerAdapter();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        // Only tv_matching is handled here; other views get only the base class handling.
        if (viewId == R.id.tv_matching) {
            //开始匹配
            startActivity(new Intent(getContext(), MatchingLoadingActivity.class));
        }
    }

    @Override
    public void onCallResult(CallBean callBean) {

    }

    @Override
    public void onMatchError(int errorCode, String message) {

    }


    private void onBackClick(View view) {
        finish();
    }

}
