/*
 * Shows a full-width, non-focusable, transparent overlay dialog that presents a user's entry in a
 * single top-anchored layout: name, VIP and nobility badges, and a framed avatar. newInstance
 * stores the entry bean and a style type in the arguments. onViewCreated reads the bean back,
 * binds the views from dialog_approach_style4 and calls updateStyleContent, which hides every view
 * and then fills them from the bean. onStart calls initDialogStyle, which sizes the window to
 * DensityUtil.getJHDHHeight() whatever style type was passed.
 */
package com.evmebex.chatroom.epf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.Rom;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.view.VIPAvatarImageView;

import app.core.vip.resource.BitmapUtils;

public class ApproachAnimDialogStyle4 extends ApproachAnimDialog {

    public VIPAvatarImageView styleAvatar;
    public ImageView styleVip;
    public ImageView styleNobility;
    public TextView styleText ;
    public LinearLayout styleLayout;

    public ChatRoomIntoOutBean intoOutBean;

    /**
     * The bean is read back under the same key in onViewCreated; a null bean makes the dialog show
     * nothing.
     */
    public static ApproachAnimDialogStyle4 newInstance(int styleType, ChatRoomIntoOutBean chatRoomIntoOutBean) {
        Bundle args = new Bundle();
        args.putParcelable("ChatRoomIntoOutBean",chatRoomIntoOutBean);
        args.putInt("stype",styleType);
        ApproachAnimDialogStyle4 fragment = new ApproachAnimDialogStyle4();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window type and background are set before the base class builds the view. Once the
        // dialog and window are confirmed non-null, the background is replaced with a fully
        // transparent ColorDrawable.
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(getDialog() != null && getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // The listener returns false, so it never consumes a touch, and events continue through
        // normal dispatch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            intoOutBean = bundle.getParcelable("ChatRoomIntoOutBean");
            int type = bundle.getInt("stype",0);
            int[] location = bundle.getIntArray("location");
        }
        styleLayout  = (LinearLayout) view.findViewById(R.id.style_layout);
        styleAvatar = (VIPAvatarImageView) view.findViewById(R.id.style_avatar);
        styleVip = (ImageView) view.findViewById(R.id.style_vip);
        styleNobility = (ImageView) view.findViewById(R.id.style_nobility);
        styleText  = (TextView) view.findViewById(R.id.style_text);
        updateStyleContent();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_approach_style4;
    }

    /**
     * Runs from onStart on every start, and the height does not depend on any style type. Neither
     * the back key nor an outside touch cancels the dialog, and there is no dim. Assigning flags
     * makes FLAG_NOT_FOCUSABLE the only window flag, so key input stays with the activity beneath.
     */
    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            final Window window = dialog.getWindow();
            if(window != null){
                int height = DensityUtil.getJHDHHeight();
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setLayout(width, height);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0f;
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                window.setAttributes(lp);
            }
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public String getFragmentTag() {
        return ApproachAnimDialogStyle4.class.getSimpleName();
    }


    /**
     * Top margin in pixels for the banner: 82dp on MIUI when the density scale is exactly 2.625 or
     * at least 3.5, 75dp on MIUI otherwise, and 68dp elsewhere. Example: MIUI at scale 3.0 matches
     * neither test and gets 75dp, and so does 2.75.
     */
    public int getTopMargin(){
        int  bottomMargin = 0  ;
        if(Rom.isMiui()){
            if(DensityUtil.scale() == 2.625 || DensityUtil.scale() >= 3.5){
                bottomMargin = DensityUtil.dp2px(82);
            }else{
                bottomMargin = DensityUtil.dp2px(75);
            }
        }else{
            bottomMargin = DensityUtil.dip2px(68);
        }
        return bottomMargin ;
    }

    /**
     * Sets all bound views to GONE so that each update starts blank.
     */
    public final void hideAllViews(){
        if(styleLayout != null)
            styleLayout.setVisibility(View.GONE);
        if(styleAvatar != null){
            styleAvatar.setVisibility(View.GONE);
        }
        if(styleVip != null){
            styleVip.setVisibility(View.GONE);
        }
        if(styleNobility != null){
            styleNobility.setVisibility(View.GONE);
        }
        if(styleText != null){
            styleText.setVisibility(View.GONE);
        }

    }

    /**
     * Returns with everything hidden when the bean is null. The layout params are cast to
     * RelativeLayout.LayoutParams, so style_layout must be a direct child of a RelativeLayout. The
     * top and centre rules are added on top of any rules the layout already has.
     */
    public final void updateStyleContent(){
        hideAllViews();
        RelativeLayout.LayoutParams layoutParams = null;
        if(intoOutBean == null){
            return;
        }

        if(styleLayout != null){
            styleLayout.setVisibility(View.VISIBLE);
            layoutParams = (RelativeLayout.LayoutParams) styleLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = getTopMargin();
            styleLayout.setLayoutParams(layoutParams);
        }
        if(styleText != null){
            styleText.setVisibility(View.VISIBLE);
            styleText.setText(intoOutBean.getUsername());
        }
        // A badge shows only when decorate info exists and its icon id is non-zero. Both loads
        // also receive the avatar view and the user id as a string.
        if(styleVip != null){
            if(intoOutBean == null
                    || intoOutBean.getDecorateInfo() == null
                    || intoOutBean.getDecorateInfo().getVipIconId() == 0){
                styleVip.setVisibility(View.GONE);
            }else{
                styleVip.setVisibility(View.VISIBLE);
                BitmapUtils.loadIconWithAvatar(styleAvatar,styleVip,intoOutBean.getDecorateInfo().getVipIconId(), ValueOf.toString(intoOutBean.getUserId()));
            }
        }
        if(styleNobility != null){
            if(intoOutBean == null
                    || intoOutBean.getDecorateInfo() == null
                    || intoOutBean.getDecorateInfo().getNobilityIconId() == 0){
                styleNobility.setVisibility(View.GONE);
            }else{
                styleNobility.setVisibility(View.VISIBLE);
                BitmapUtils.loadIconWithAvatar(styleAvatar,styleNobility,intoOutBean.getDecorateInfo().getNobilityIconId(),ValueOf.toString(intoOutBean.getUserId()));
            }
        }
        if(styleAvatar != null && intoOutBean != null){
            styleAvatar.setVisibility(View.VISIBLE);
            // The frame id is 0 when there is no decorate info; the last two arguments to show are
            // fixed at 0L and 1.
            long frameid = 0 ;
            if(intoOutBean.getDecorateInfo() == null){
                frameid = 0 ;
            }else{
                frameid = intoOutBean.getDecorateInfo().getAvatarFrameId();
            }
            styleAvatar.show(intoOutBean.getUserId(),intoOutBean.getAvatar(),frameid,0L,1);
        }
    }



}
