/*
 * Shows one all-seat gift banner at a time: the sender's avatar and name and the gift icon, over a
 * full-width animation that plays once from an asset. play() fetches the pending all-seat gift for
 * the roomId set by setChatRoomEntity, fills the sender views and starts the track animation.
 * isAllSeatShowing stops a second run from starting while one is active. allSeatShowFinish clears
 * that flag and hides the widget, and only a normal completion calls play() again, so gifts chain
 * one after another until none is returned or a run stops or fails. The root layout's appearing
 * transition slides new children in from the right edge over 300 ms.
 */
package com.evmebex.chatroom.widgets;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroomres.R;

import base.util.anim.info.TrackInfo;
import base.util.anim.player.TrackEvent;
import base.util.anim.player.TrackEventAdapter;
import base.util.chatroom.data.ExpressionPagerAdapter;
import app.core.image.loader.ImageRequestBuilder;
import base.util.image.loader.ImageLoaderRequest;
import app.common.image.loader.ImageLoader2;

public class ChatRoomGiftAllSeatShow extends LinearLayout {

    private static final String TAG = ChatRoomGiftAllSeatShow.class.getSimpleName();

    private RelativeLayout rootLayout;

    private AppCompatImageView contentImage;
    private ApngImageView allSeatImage;

    private ImageView giveAvatar;
    private TextView giveName;
    private AppCompatImageView giftImage;

    private Context mContext;

    private int margin24;
    private int margin2;

    private int statusbarheight;
    private int screenHeight;
    private int screenWidth;

    private long roomId;

    /**
     * Set to true before any work in setShowGiftAllSeatMsg and reset only in allSeatShowFinish and
     * destory, so every path that ends a run must go through one of those or later play() calls
     * return immediately.
     */
    private boolean isAllSeatShowing = false;

    /**
     * Milliseconds, as LayoutTransition.setDuration expects.
     */
    private static final long LAYOUT_TRANSITION_DURATION = 300;

    public ChatRoomGiftAllSeatShow(Context context) {
        this(context,null);
    }

    public ChatRoomGiftAllSeatShow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChatRoomGiftAllSeatShow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context);
    }

    /**
     * The screen sizes must be read before initView, because initView derives the image sizes from
     * screenWidth. Inflating with this as root attaches the layout's views directly inside this
     * vertical LinearLayout.
     */
    private void init(Context context){
        this.removeAllViews();
        this.setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        margin2 = ResUtil.getDimens(mContext, R.dimen.lyg_padding_2);
        margin24 = ResUtil.getDimens(mContext, R.dimen.lyg_padding_24);
        statusbarheight = DeviceUtils.getStatusBarHeight(mContext);
        screenWidth = DeviceUtils.getScreenWidth(mContext);
        screenHeight = DeviceUtils.getScreenHeight(mContext);
        View view = LinearLayout.inflate(mContext, R.layout.view_gift_all_seat_show, this);
        initView(view);

        // The transition comes from the inflated layout; only its APPEARING animator is replaced,
        // so an added child starts at translationX equal to the screen width, just off the right
        // edge, and slides to 0.
        LayoutTransition transition = rootLayout.getLayoutTransition();
        transition.setDuration(LAYOUT_TRANSITION_DURATION);
        transition.setAnimator(LayoutTransition.APPEARING,
                ObjectAnimator.ofFloat(null,"translationX",(float)screenWidth,0f));
        rootLayout.setLayoutTransition(transition);
    }

    private void initView(View view){
        rootLayout = view.findViewById(R.id.allseat_layout);
        allSeatImage = view.findViewById(R.id.allseat_anim_image);
        //动画按屏幕宽度铺满，宽高比为 72:13
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) allSeatImage.getLayoutParams();
        imageLayoutParams.width = screenWidth;
        // Multiplying before dividing keeps integer precision; for example a 1080 px wide screen
        // gives 1080*13/72 = 195 px.
        imageLayoutParams.height = screenWidth*13/72;
        allSeatImage.setLayoutParams(imageLayoutParams);

        contentImage = view.findViewById(R.id.allseat_gift_image);
        RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) contentImage.getLayoutParams();
        // The background is inset by margin24 on each side. For example, with a 1080 px screen and
        // a 60 px margin, the width is 960 and the height is 960*23/156 = 141 px after integer
        // truncation.
        rootLayoutParams.width = screenWidth - margin24 *2;
        //礼物背景图宽高比为 156:23
        rootLayoutParams.height = (screenWidth - margin24 *2)*23/156;
        contentImage.setLayoutParams(rootLayoutParams);

        giveAvatar = view.findViewById(R.id.give_gift_avatar);
        giveName = view.findViewById(R.id.give_gift_name);
        giftImage = view.findViewById(R.id.give_gift_image);

        // Starts hidden; startAllSeatAnim and the animation's onStart make it visible.
        setVisibility(GONE);
    }

    /**
     * Besides resetting the flag and hiding, removes the inflated children, so nothing from the
     * banner remains inside this layout afterwards.
     */
    public void destory() {
        isAllSeatShowing = false;
        allSeatImage.setVisibility(GONE);
        this.setVisibility(GONE);
        removeAllViews();
    }

    public void noHasGiftAllSeat(){
    }

    public long getRoomId() {
        return roomId;
    }

    public void play(){
        setShowGiftAllSeatMsg();
    }


    public void setChatRoomEntity(long roomId,int onlineViewVisibility){
        // roomId selects which room's pending gift setShowGiftAllSeatMsg asks for.
        this.roomId = roomId;
    }

    /**
     * 设置全麦礼物动画
     */
    public synchronized void setShowGiftAllSeatMsg() {
        // A call made while a banner is running is dropped, not queued; the gift is picked up
        // later only through the play() chain after a normal completion.
        if (this.isAllSeatShowing)
            return;
        isAllSeatShowing = true;
        // A null result means nothing is pending. Finishing with isStop true ends the chain
        // instead of calling play() again, which would fetch the same null again.
        ChatRoomReceiveGiftBean giftBean = ExpressionPagerAdapter.getInstance().getAllSeatGift(roomId);
        if (giftBean == null){
            LogUtils.i(TAG, "setShowGiftAllSeatMsg ==giftBean==");
            allSeatShowFinish(true);
            return;
        }
        showAllSeatGiftUser(giftBean);
        startAllSeatAnim();
    }

    private void showAllSeatGiftUser(ChatRoomReceiveGiftBean giftBean) {
        // Without a bean, only the gift icon is reset to the default; the name and avatar keep
        // whatever the previous gift set.
        if (giftBean != null){
            giveName.setText(giftBean.getSender_name());
            ImageLoaderRequest avatarRequest = ImageLoader2.load(giftBean.getSenderAvatar());
            avatarRequest.setUserId(giftBean.getSender_id());
            ImageRequestBuilder imageRequest = avatarRequest.builder();
            imageRequest.scaleType(ImageView.ScaleType.FIT_CENTER);
            imageRequest.build().into(giveAvatar);
            GiftEntity gift = giftBean.getGiftEntity();
            // A missing gift entity, or an empty or null sl_https url, falls back to the default
            // gift drawable, which is also the placeholder while the url loads.
            if (gift != null && !StringUtils.isEmptyOrNullStr(gift.getSl_https())){
                ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(gift.getSl_https()).builder();
                imageRequestBuilder.placeholder(R.drawable.icon_gift_default);
                imageRequestBuilder.build().into(giftImage);
            }else {
                giftImage.setImageResource(R.drawable.icon_gift_default);
            }
        } else {
            giftImage.setImageResource(R.drawable.icon_gift_default);
        }
    }

    private void startAllSeatAnim(){
        if(getVisibility()!=VISIBLE){
            setVisibility(VISIBLE);
        }
        // If the animation view is missing, the run still ends through allSeatShowFinish, so
        // isAllSeatShowing does not stay true.
        if (allSeatImage == null){
            allSeatShowFinish(true);
            return;
        }

        TrackEvent event = TrackEvent.create();
        // Plays the asset once; end visibility 8 is the value of View.GONE.
        event.setSource(SourceWrapper.assets("chatroom_anim_allseat_gift.png"));
        event.setLoopCount(1);
        event.setEndVisibility(8);
        // onError and onStop end the chain with isStop true, while onComplete passes false so the
        // next pending gift is played.
        event.play(allSeatImage, new TrackEventAdapter(){
            @Override
            public void onError() {
                super.onError();
                allSeatShowFinish(true);
            }

            @Override
            public void onStart(TrackInfo info) {
                super.onStart(info);
                if(allSeatImage !=null) {
                    allSeatImage.setVisibility(VISIBLE);
                }
                setVisibility(VISIBLE);
            }

            @Override
            public void onComplete(TrackInfo info) {
                super.onComplete(info);
                allSeatShowFinish(false);
            }

            @Override
            public void onStop(TrackInfo info) {
                super.onStop(info);
                allSeatShowFinish(true);
            }
        });
    }

    /**
     * isStop true means the sequence ends here; false means this run finished normally and play()
     * fetches the next gift.
     */
    private void allSeatShowFinish(boolean isStop) {
        isAllSeatShowing = false;
        allSeatImage.setVisibility(GONE);
        this.setVisibility(GONE);
        //未中止时继续播放下一条
        if (!isStop) {
            play();
        }
    }
}
