/*
 * A dialog fragment that shows a left and a right party, each with an avatar, a name and a VIP
 * badge, in a transparent overlay. newInstance stores a JCTX and a HeaterPositionExt as fragment
 * arguments. onViewCreated reads them back, binds the six views from the layout and calls
 * refreshViews. refreshViews fills the views, or closes the dialog when there is no
 * HeaterPositionExt. On each start, initDialogStyle places the window horizontally full-width near
 * the top, with a vertical offset taken from jctx and adjusted by getTopPadding.
 */
package com.evmebex.chatroom.epf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.vip.JCTX;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.HeaterPositionExt;

import app.common.image.loader.ImageLoader2;

public class ApproachAnimDialogStyle9 extends ApproachAnimDialog {

    /**
     * Read from the arguments in onViewCreated; if it is still null when refreshViews runs, the
     * dialog dismisses itself.
     */
    public HeaterPositionExt heaterPositionExt;
    /**
     * Supplies the VIP badge images and the vertical position; when null, the badges stay hidden
     * and params.y is left unchanged.
     */
    public JCTX jctx;

    public TextView  leftNameView;
    public TextView  rightNameView;
    public ImageView leftVipView;
    public ImageView rightVipView;
    public ImageView leftAvatarView;
    public ImageView rightAvatarView;

    /**
     * The bundle keys must match the ones read in onViewCreated; keeping the data in arguments
     * lets it survive fragment recreation.
     */
    public static ApproachAnimDialogStyle9 newInstance(JCTX JCTX, HeaterPositionExt ext) {

        ApproachAnimDialogStyle9 fragment = new ApproachAnimDialogStyle9();
        Bundle bundle = new Bundle();
        bundle.putParcelable("jctx", JCTX);
        bundle.putParcelable("heaterPositionExt", ext);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 尝试获取padding
     * @return padding
     */

    public int getTopPadding(){
        // Picks a vertical correction in pixels from the density scale and whether a navigation
        // bar takes room. Scale exactly 3 matches neither the first nor the second test and falls
        // to the last branch. For example, at scale 2.8 with a 126 px navigation bar, the result
        // is -63 plus 3dp converted to pixels.
        LogUtils.e("====getTopPading==="+DensityUtil.scale());
        int statusHeight = DeviceUtils.getStatusBarHeight(AppMaster.getInstance().getAppContext());
        int NavigationHeight = DeviceUtils.getNavigationBarHeightIfRoom(getContext());
        if(DensityUtil.scale()>=2.75&&DensityUtil.scale()<3){
            if(NavigationHeight>0){
               return -NavigationHeight/2 + DensityUtil.dip2px(3f);
            }else{
               return statusHeight/2;
            }
        }else if(DensityUtil.scale()>3){
            if(NavigationHeight>0){
                return -NavigationHeight + DensityUtil.dip2px(3f);
            }else{
                return -DensityUtil.dip2px(2f) ;
            }
        }else{
            if(NavigationHeight>0){
               // The 5 here is raw pixels, not scaled by density; for example, status 60 and
               // navigation 100 give -(60+50+5) = -115.
               return -(statusHeight+NavigationHeight/2+5);
            }else{
               return -statusHeight +DensityUtil.dip2px(2f);
            }
        }
    }

    /**
     * Each view is null-checked, so this is harmless when views are not bound or are missing from
     * the layout.
     */
    public final void hideAllViews() {//隐藏所有View
        if (null != leftAvatarView) {
            leftAvatarView.setVisibility(View.GONE);
        }
        if (null != leftVipView) {
            leftVipView.setVisibility(View.GONE);
        }
        if (null != leftNameView) {
            leftNameView.setVisibility(View.GONE);
        }
        if (null != rightAvatarView) {
            rightAvatarView.setVisibility(View.GONE);
        }
        if (null != rightVipView) {
            rightVipView.setVisibility(View.GONE);
        }
        if (null != rightNameView) {
            rightNameView.setVisibility(View.GONE);
        }
    }

    public final void refreshViews() {//控件可见性刷新
        // Hiding first means any view whose data is absent stays GONE; for example, both VIP
        // badges remain hidden when jctx is null.
        hideAllViews();
        if (null != heaterPositionExt) {
            if (null != leftAvatarView) {
                leftAvatarView.setVisibility(View.VISIBLE);
                ImageLoader2.load(heaterPositionExt.getLeftAvatar()).configure().build()
                        .into(leftAvatarView);
            }
            if (null != leftNameView) {
                leftNameView.setVisibility(View.VISIBLE);
                leftNameView.setText(heaterPositionExt.getLeftName());
            }
            if (null != rightAvatarView) {
                rightAvatarView.setVisibility(View.VISIBLE);
                ImageLoader2.load(heaterPositionExt.getRightAvatar()).configure().build()
                        .into(rightAvatarView);
            }
            if (null != rightNameView) {
                rightNameView.setVisibility(View.VISIBLE);
                rightNameView.setText(heaterPositionExt.getRightName());
            }

            // The VIP badges appear only when both the position data and jctx are present.
            if (null != jctx) {
                if (null != leftVipView) {
                    leftVipView.setVisibility(View.VISIBLE);
                    ImageLoader2.load(jctx.getLeftVip()).configure().build()
                            .into(leftVipView);
                }
                if (null != rightVipView) {
                    rightVipView.setVisibility(View.VISIBLE);
                    ImageLoader2.load(jctx.getRightVip()).configure().build()
                            .into(rightVipView);
                }
            }
        } else {
            //没有展示数据时，直接关闭对话框
            dismissAllowingStateLoss();
        }
    }

    @Override
    public String getFragmentTag() {
        return ApproachAnimDialogStyle9.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_approach_style9;
    }

    /**
     * Makes the dialog non-cancelable and fully transparent, with no dim, full-width and
     * wrap-content, anchored top-left.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // 设置窗口背景
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // 设置窗口的属性
                WindowManager.LayoutParams params = window.getAttributes();
                // 设置宽高
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置对话框位置
                if (null != jctx) {
                    // jctx's y is in dp and is converted to pixels; with TOP gravity it is an
                    // offset from the top edge, corrected by getTopPadding.
                    params.y = DensityUtil.dip2px(jctx.getY())+ getTopPadding();
                }
                // 设置灰度
                params.dimAmount = 0.f;
                // 设置位置
                window.setGravity(Gravity.LEFT | Gravity.TOP);
                // 窗口不获取焦点
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                window.setAttributes(params);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window type and background are set before the base class inflates the content.
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog window exists by then; it is reapplied on every
        // start.
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // The arguments are read here rather than in onCreate, just before the views are bound
            // and refreshViews uses them.
            jctx = bundle.getParcelable("jctx");
            heaterPositionExt = bundle.getParcelable("heaterPositionExt");
        }

        leftAvatarView = (ImageView) view.findViewById(R.id.gift_anim_avatar1);
        leftVipView = (ImageView) view.findViewById(R.id.gift_anim_vip1);
        leftNameView = (TextView) view.findViewById(R.id.gift_anim_name1);

        rightAvatarView = (ImageView) view.findViewById(R.id.gift_anim_avatar2);
        rightVipView = (ImageView) view.findViewById(R.id.gift_anim_vip2);
        rightNameView = (TextView) view.findViewById(R.id.gift_anim_name2);

        refreshViews();
    }
}
