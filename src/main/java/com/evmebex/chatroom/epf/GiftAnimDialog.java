/*
 * Dialog fragment that shows two users, each with an avatar, a name and a VIP badge, over the
 * current screen. newInstance packs a MaterialExt and a HeaterPositionExt into the arguments;
 * onViewCreated reads them back, binds the six views and calls updateViews. onStart then styles
 * the window: not cancelable, transparent, undimmed, not focusable, placed from the top-left
 * corner by offsets taken from the material. Without a HeaterPositionExt the dialog dismisses
 * itself instead of showing anything.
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

import com.evmebex.android.gift.MaterialExt;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.HeaterPositionExt;

import app.common.image.loader.ImageLoader2;

public class GiftAnimDialog extends BasicDialogFragment {

    /**
     * Supplies the VIP badge images and the window offset; when null, the badges stay hidden and
     * the window keeps its default position.
     */
    public MaterialExt material;
    /**
     * Supplies both users' names and avatars; when null, updateViews dismisses the dialog.
     */
    public HeaterPositionExt heaterPosition;

    public ImageView leftAvatarView;
    public ImageView leftVipView;
    public TextView leftNameView;

    public ImageView rightAvatarView;
    public ImageView rightVipView;
    public TextView rightNameView;

    // 隐藏所有视图
    public final void hideAllViews(){
        // Each view is checked because the layout may lack its id, leaving the field null.
        if(leftAvatarView!=null){
            leftAvatarView.setVisibility(View.GONE);
        }
        if(leftVipView!=null){
            leftVipView.setVisibility(View.GONE);
        }
        if(leftNameView!=null){
            leftNameView.setVisibility(View.GONE);
        }

        if(rightAvatarView!=null){
            rightAvatarView.setVisibility(View.GONE);
        }
        if(rightVipView!=null){
            rightVipView.setVisibility(View.GONE);
        }
        if(rightNameView!=null){
            rightNameView.setVisibility(View.GONE);
        }
    }

    // 刷新视图
    public final void updateViews(){
        // Hides everything first, so any view that is not refilled below, such as the badges when
        // material is null, stays hidden.
        hideAllViews();
        if(heaterPosition!=null){
            if(leftAvatarView!=null){
                leftAvatarView.setVisibility(View.VISIBLE);
                ImageLoader2.load(heaterPosition.getLeftAvatar()).request().build().into(leftAvatarView);
            }
            if(leftNameView!=null){
                leftNameView.setVisibility(View.VISIBLE);
                leftNameView.setText(heaterPosition.getLeftName());
            }

            if(rightAvatarView!=null){
                rightAvatarView.setVisibility(View.VISIBLE);
                ImageLoader2.load(heaterPosition.getRightAvatar()).request().build().into(rightAvatarView);
            }
            if(rightNameView!=null){
                rightNameView.setVisibility(View.VISIBLE);
                rightNameView.setText(heaterPosition.getRightName());
            }
            // Badges are shown only when both heaterPosition and material are present.
            if(material!=null){

                if(leftVipView!=null){
                    leftVipView.setVisibility(View.VISIBLE);
                    ImageLoader2.load(material.getLeftVip()).request().build().into(leftVipView);
                }

                if(rightVipView!=null){
                    rightVipView.setVisibility(View.VISIBLE);
                    ImageLoader2.load(material.getRightVip()).request().build().into(rightVipView);
                }
            }
        }
        else{
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
            // host's state has been saved.
            dismissAllowingStateLoss();
        }
    }

    //定制Dialog属性
    public final void initDialogStyle() {
        // Null before the fragment has built its dialog, in which case no styling is applied.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);

                WindowManager.LayoutParams params = window.getAttributes();
                // Full screen width, height only as tall as the content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // The offsets are given in dp and converted to pixels; with LEFT | TOP gravity
                // they count from the screen's top-left corner.
                if(material!=null){
                    params.x = DensityUtil.dp2px(material.getX());
                    params.y = DensityUtil.dp2px(material.getY());
                }
                // Removes the dark scrim normally drawn behind a dialog.
                params.dimAmount=0f;
                window.setGravity(Gravity.LEFT | Gravity.TOP);

                // Assigns rather than ORs, so every flag set earlier is replaced; a window that is
                // not focusable lets key input and outside touches go to the window behind it.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                window.setAttributes(params);
            }
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_giftanim_style;
    }

    @Override
    public String getFragmentTag() {
        return GiftAnimDialog.class.getSimpleName();
    }

    /**
     * The keys used here must match those read back in onViewCreated.
     */
    public static GiftAnimDialog newInstance(MaterialExt material,HeaterPositionExt heaterPosition){
        GiftAnimDialog giftAnimDialog = new GiftAnimDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("materialExt",material);
        bundle.putParcelable("heaterPositionExt",heaterPosition);
        giftAnimDialog.setArguments(bundle);
        return giftAnimDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the window to an ordinary application window type so it shares the activity's
        // layer.
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        //去除dialog背景上的矩形区域
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart so the dialog and its window exist when attributes are applied.
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are filled here, so before the view is created they are null.
        Bundle arguments = getArguments();
        if(arguments!=null){
            material = arguments.getParcelable("materialExt");
            heaterPosition = arguments.getParcelable("heaterPositionExt");
        }
        leftAvatarView = view.findViewById(R.id.gift_anim_avatar1);
        leftVipView = view.findViewById(R.id.gift_anim_vip1);
        leftNameView = view.findViewById(R.id.gift_anim_name1);

        rightAvatarView = view.findViewById(R.id.gift_anim_avatar2);
        rightVipView = view.findViewById(R.id.gift_anim_vip2);
        rightNameView = view.findViewById(R.id.gift_anim_name2);

        updateViews();
    }
}
