/*
 * Shows a top-anchored banner dialog for a received gift: a background image, plus the nickname
 * and circle-cropped avatar of the sender on the left and of the receiver on the right.
 * newInstance stores the gift bean and the background string as fragment arguments. onViewCreated
 * reads them back, dismisses at once if the background string is empty, and otherwise binds the
 * views and loads the images. A tap on the left background reports the gift's room id to the
 * OnGiftClickListener. The dialog cannot be cancelled by the user, and destory runs from both
 * onDestroyView and onDestroy.
 */
package com.evmebex.chatroom.widgets.deargift;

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

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.greendao.model.UserInfoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class DearGiftDialogView extends BasicDialogFragment {
    public ImageView leftBg;
    public ImageView leftIcon;
    public TextView leftNick;
    public ImageView rightIcon;
    public TextView rightNick;
    /**
     * giftBean and dearGift are filled only from the arguments in onViewCreated.
     */
    public ChatRoomReceiveGiftBean giftBean = null;
    public String dearGift;
    public OnGiftClickListener listener = null;

    /**
     * The keys written here must match the keys onViewCreated reads; backgroundGroup becomes
     * dearGift and is later loaded as the background image source.
     */
    public static DearGiftDialogView newInstance(ChatRoomReceiveGiftBean giftBean, String backgroundGroup) {
        DearGiftDialogView fragment = new DearGiftDialogView();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ChatRoomReceiveGiftBean", giftBean);
        bundle.putString("dearGift", backgroundGroup);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setListener(OnGiftClickListener listener){
        this.listener = listener;
    }

    /**
     * Only dismisses the dialog, and only while it is added or showing; the views are not
     * released.
     */
    public void destory() {
        if (isAdded() || isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public String getFragmentTag() {
        return DearGiftDialogView.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_deargift_layout;
    }


    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Spans the full width, sizes to its content height and sits at the top, with the dim
            // set to 0 and the flags replaced by FLAG_NOT_FOCUSABLE alone.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.dimAmount = 0F;
            window.setAttributes(params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Neither back presses nor outside touches close the dialog; it closes only through
        // destory or the early dismissal in onViewCreated.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destory();
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            giftBean = bundle.getParcelable("ChatRoomReceiveGiftBean");
            // A missing key yields an empty string, and missing arguments leave dearGift null; the
            // check below dismisses the dialog in both cases.
            dearGift = bundle.getString("dearGift", "");
        }
        if (StringUtils.isEmptyOrNullStr(dearGift)) {
            // Returning before any view lookup leaves every view field null for a dialog that was
            // dismissed this way.
            dismissAllowingStateLoss();
            return;
        }
        leftBg = (ImageView) findViewById(R.id.dear_left_bg);
        if (leftBg != null) {
            leftBg.setOnClickListener(v -> {
                if (listener != null) {
                    // Passes the gift's room id to the listener, and the click is tracked for
                    // analytics whether or not a listener is set.
                    listener.onGiftClick(giftBean.getRoom_id());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        leftIcon = (ImageView) findViewById(R.id.dear_left_icon);
        leftNick = (TextView) findViewById(R.id.dear_left_nick);
        rightIcon = (ImageView) findViewById(R.id.dear_right_icon);
        rightNick = (TextView) findViewById(R.id.dear_right_nick);
        if (leftBg != null && !StringUtils.isEmptyOrNullStr(dearGift)) {
            ImageLoader2.load(dearGift).builder().build().into(leftBg);
        }
        if (giftBean != null) {
            // Concatenating with an empty string turns the name into a String, so a null name
            // appears as the text null.
            if (leftNick != null) leftNick.setText("" + giftBean.getSender_name());

            UserInfoBean sender = giftBean.getSender();
            // Without a sender object the avatar is skipped, but the sender nickname above is
            // still set.
            if (leftIcon != null && sender != null) {
                ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(sender.getAvatar())
                        .builder();
                // circleCrop is set on the builder before build, so the avatar is drawn as a
                // circle.
                imageRequestBuilder.circleCrop();
                imageRequestBuilder
                        .build().into(leftIcon);
            }
            if (rightNick != null) rightNick.setText("" + giftBean.getReceiver_name());
            UserInfoBean receiver = giftBean.getReceiver();
            if (rightIcon != null && receiver != null) {
                ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(receiver.getAvatar())
                        .builder();
                imageRequestBuilder.circleCrop();
                imageRequestBuilder
                        .build().into(rightIcon);
            }

        }
    }

    /**
     * Receives the room id taken from the gift bean when the left background is tapped.
     */
    public interface OnGiftClickListener {
        void onGiftClick(long room_id);
    }


}
