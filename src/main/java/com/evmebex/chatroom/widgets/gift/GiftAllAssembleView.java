/*
 * Shows a one-off banner for a gift event. attachGift copies the sender, receiver and gift from
 * the event's AssembleGiftBean into child views. It then loads an animated background from assets,
 * and that load's callbacks drive the banner's lifetime. When the background starts, the user row
 * fades in; when it finishes or fails, the row fades out, the listener's dismiss runs and the view
 * is set GONE. The listener passed to attachGift also receives clicks, and it is told to dismiss
 * at once when the event or its bean is null.
 */
package com.evmebex.chatroom.widgets.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.allroomshow.AssembleGiftBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class GiftAllAssembleView extends RelativeLayout {

    private ImageView assemble_room_show_bg;//背景氛围图

    private ImageView sender_icon;
    private ImageView receiver_icon;
    private TextView sender_name;//用户
    private TextView receiver_name;//用户

    private ImageView gift_icon;//礼物信息
    private TextView gift_name;//礼物名字+数量
    private TextView gift_price;//礼物金额

    /**
     * Row holding the user views; it is the only view the enter and exit fades act on.
     */
    private LinearLayout assemble_room_userlayout;

    /**
     * Replaced on every attachGift call, so clicks go to the listener of the latest gift shown;
     * null turns off click forwarding.
     */
    private AssembleListener giftAllAssembleViewListener = null;

    /**
     * Click handler for the whole inflated layout. It forwards the bean's target only when both a
     * listener and a bean are set, so a click before any gift is attached does nothing; the
     * analytics tracking call runs in every case.
     */
    @SensorsDataInstrumented
    private void onAssembleClick(View v) {
        if (giftAllAssembleViewListener != null && roomAllRoomShowGiftBean != null) {
            giftAllAssembleViewListener.onTargetSelected(roomAllRoomShowGiftBean.getTarget());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callbacks for the host: dismiss is called when there is nothing to show or when the
     * background ends or fails, and onTargetSelected is called when the banner is tapped.
     */
    public interface AssembleListener {
        void dismiss();

        void onTargetSelected(String target);
    }

    public void setGiftAllAssembleViewListener(AssembleListener giftAllAssembleViewListener) {
        this.giftAllAssembleViewListener = giftAllAssembleViewListener;
    }

    /**
     * Bean taken from the latest attachGift call that got past the null event check; the click
     * handler reads its target.
     */
    private AssembleGiftBean roomAllRoomShowGiftBean = null;

    /**
     * Every constructor inflates the layout and binds the child views, so the view is ready
     * however it is created.
     */
    public GiftAllAssembleView(@NonNull Context context) {
        super(context);
        initUI(context);
    }

    public GiftAllAssembleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public GiftAllAssembleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public GiftAllAssembleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * Fades the user row from transparent to opaque over 500 ms; the set's duration is applied to
     * its single child, so both durations agree. Does nothing if the row was not found in the
     * layout.
     */
    private void enterAnimation() {
        if(assemble_room_userlayout!= null){
            float values[] = {0f,1f};

            android.animation.Animator alpha = ObjectAnimator.ofFloat(assemble_room_userlayout, "alpha", values);
            alpha.setDuration(500);
            AnimatorSet animatorEnter = new AnimatorSet();
            animatorEnter.setDuration(500);
            animatorEnter.setTarget(assemble_room_userlayout);
            animatorEnter.playTogether(alpha);
            animatorEnter.start();
        }
    }

    /**
     * Mirror of enterAnimation: fades the user row from opaque to transparent over 300 ms.
     */
    private void exitAnimation() {
        if(assemble_room_userlayout!= null){
            float values[] = {1f,0f};
            android.animation.Animator alpha = ObjectAnimator.ofFloat(assemble_room_userlayout, "alpha", values);
            alpha.setDuration(300);
            AnimatorSet animatorExit = new AnimatorSet();
            animatorExit.setDuration(300);
            animatorExit.setTarget(assemble_room_userlayout);
            animatorExit.playTogether(alpha);
            animatorExit.start();
        }

    }

    private void initUI(Context context) {
        // Inflating with attachToRoot true returns this view itself, so the click listener set
        // below covers the whole banner.
        View parent = LayoutInflater.from(context).inflate(R.layout.all_room_show_view_assemble_layout, this, true);
        assemble_room_show_bg = parent.findViewById(R.id.assemble_room_show_bg);
        sender_icon = parent.findViewById(R.id.sender_icon);
        receiver_icon = parent.findViewById(R.id.receiver_icon);
        sender_name = parent.findViewById(R.id.sender_name);
        receiver_name = parent.findViewById(R.id.receiver_name);
        gift_icon = parent.findViewById(R.id.gift_icon);
        gift_name = parent.findViewById(R.id.gift_name);
        gift_price = parent.findViewById(R.id.gift_price);
        assemble_room_userlayout = parent.findViewById(R.id.assemble_room_userlayout);
        parent.setOnClickListener(this::onAssembleClick);
    }

    /**
     * Returns early through listener.dismiss when the event or its bean is null, so the caller can
     * move on without waiting for callbacks. A null sender, receiver or gift section just leaves
     * those views as they were.
     */
    public void attachGift(ChatRoomAllRoomShowGiftBean chatRoomAllRoomShowGiftBean, final AssembleListener listener) {
        setGiftAllAssembleViewListener(listener);
        if (chatRoomAllRoomShowGiftBean == null) {
            if (listener != null) {
                listener.dismiss();
            }
            return;
        }
        roomAllRoomShowGiftBean = chatRoomAllRoomShowGiftBean.getAssembleGiftBean();
        if (roomAllRoomShowGiftBean == null) {
            if (listener != null) {
                listener.dismiss();
            }
            return;
        }
        // Made visible before the fields are filled; it stays visible until one of the background
        // callbacks hides it.
        setVisibility(VISIBLE);

        AssembleGiftBean.User receiver;
        AssembleGiftBean.User sender = roomAllRoomShowGiftBean.getSender();
        if (sender != null) {
            if (sender_icon != null) {
                ImageLoader2.load(sender.getAvatar()).builder().build().into(sender_icon);
            }
            if (sender_name != null) {
                sender_name.setText(sender.getUsername());
            }
        }
        receiver = roomAllRoomShowGiftBean.getReceiver();
        if (receiver != null) {
            if (receiver_icon != null) {
                ImageLoader2.load(receiver.getAvatar()).builder().build().into(receiver_icon);
            }

            if (receiver_name != null) {
                receiver_name.setText(receiver.getUsername());
            }
        }
        AssembleGiftBean.Gift gift = roomAllRoomShowGiftBean.getGift();
        if (gift != null) {
            if (gift_icon != null) {
                ImageLoader2.load(gift.getImage()).builder().build().into(gift_icon);
            }
            if (gift_name != null) {
                // Name and count are shown together in one text view.
                gift_name.setText(gift.getName() + "" + gift.getNum());
            }
            if (gift_price != null) {
                gift_price.setText(gift.getPrice() + "");
            }
        }


        // The background is an animated asset limited to one loop; its load callbacks, not a
        // timer, decide when the banner ends.
        ImageRequestBuilder requestBuilder = ImageLoader2.load(SourceWrapper.assets("assemble_room_show.webp")).builder();
        requestBuilder.setLoopCount(1);
        requestBuilder.build().intoWithCallback(assemble_room_show_bg, new ImageLoadCallback() {
            @Override
            public void onStart(Drawable drawable) {
                enterAnimation();
            }

            @Override
            public void onFinish(Drawable drawable) {
                exitAnimation();
                if (listener != null) {
                    listener.dismiss();
                }
                setVisibility(GONE);
            }

            @Override
            public void onError(String error) {
                exitAnimation();
                if (listener != null) {
                    listener.dismiss();
                }
                setVisibility(GONE);
            }

        });
    }


}
