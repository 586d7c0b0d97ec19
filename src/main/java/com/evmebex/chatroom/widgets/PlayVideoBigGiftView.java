/*
 * Plays a full-width large gift animation over the chat area from an MP4 gift material.
 * showBigGift looks the gift's material up in MaterialManager. It plays the MP4 at once when a
 * local copy exists, or downloads it and plays it in the playGiftMp4 callback. Any missing piece
 * instead hides the view through bigShowFinish. Hiding runs through releaseResetMemory, which
 * makes this view and the inner layout GONE and stops both players; destroy does the same, then
 * detaches drawable callbacks across the whole tree and drops the inflated root.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.MaterialEntity;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.download.MaterialManager;
import com.evmebex.chatroomres.R;

import core.util.apng.player.ApngPlayer;
import core.util.gift.resource.UserState;

import java.io.File;

/**
 * 公聊区大礼物播放view
 */
public class PlayVideoBigGiftView extends FrameLayout {
    private Context mContext;

    private View rootView;//大礼物View
    private FrameLayout giveRechargeLayout;//大动画View的根view

    /**
     * Holds an ApngImageView; it is played through ApngPlayer in showBigGiftAnim and stopped in
     * cancelGiftAnim.
     */
    private ApngImageView svgaImageView; //大动画
    private MP4View mp4GiftBig;
    /**
     * Cached once in initGiftAnimView and used as the width of both animation views.
     */
    private int screenWidth;

    public PlayVideoBigGiftView(Context context) {
        this(context, null);
    }

    public PlayVideoBigGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVideoBigGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initGiftAnimView();
    }

    /**
     * 初始化动画view
     */
    private void initGiftAnimView() {
        // Builds only once: a non-null rootView means the children are already inflated and sized.
        if (rootView != null) {
            return;
        }
        removeAllViews();

        screenWidth = DeviceUtils.getScreenWidth(mContext);

        // Inflated without attaching, so it can be added below with explicit MATCH_PARENT params.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_big_gift_show, this, false);
        giveRechargeLayout = rootView.findViewById(R.id.give_recharge_layout);
        svgaImageView = rootView.findViewById(R.id.show_big_gift_view);
        // The height keeps an 852:414 ratio to the screen width with integer division, so a width
        // of 1080 gives 1080 * 852 / 414 = 2222 px, taller than the screen is wide, anchored
        // bottom-centre.
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(screenWidth, screenWidth * 852 / 414);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        svgaImageView.setLayoutParams(lp);

        mp4GiftBig = rootView.findViewById(R.id.mp4GiftBig);
        if (mp4GiftBig != null) {
            android.widget.FrameLayout.LayoutParams lp1 = new android.widget.FrameLayout.LayoutParams(screenWidth, screenWidth * 852 / 414);
            lp1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            mp4GiftBig.setLayoutParams(lp);
        }

        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Lets the tall animation children draw beyond this view's bounds instead of being cut
        // off.
        setClipChildren(false);
    }

    /**
     * 显示大礼物
     */
    public void showBigGift(ChatRoomReceiveGiftBean giftBean) {
        // A null bean, or a bean with no gift entity, hides the view rather than leaving an
        // earlier animation on screen.
        GiftEntity giftEntity = (giftBean == null ? null : giftBean.getGiftEntity());
        if (giftEntity == null) {
            bigShowFinish();
            return;
        }

        long materialId = giftEntity.getMid();
        LogUtils.e("播放音频============>" + materialId);
        MaterialEntity material = MaterialManager.getInstance().getMaterial(materialId);
        if (material == null) {
            bigShowFinish();
            return;
        }

        // Both the local file name and the download URL are required, even when a local copy
        // already exists.
        if (StringUtils.isEmptyOrNullStr(material.getMp4()) || StringUtils.isEmptyOrNullStr(material.getMp4_https())) {
            bigShowFinish();
            return;
        }

        // Made visible before either branch below, so the view is already shown while a download
        // is still running.
        setVisibility(VISIBLE);
        if (giveRechargeLayout != null) {
            giveRechargeLayout.setVisibility(VISIBLE);
        }
        // Local location is the material directory for this id plus the MP4 file name;
        // getValidPath gives a non-empty path when that file is already present.
        String mp4Path = MaterialManager.getMaterialDir(material.getId()) + material.getMp4();
        String validPath = MaterialManager.getValidPath(mp4Path);
        if (!StringUtils.isEmptyOrNullStr(validPath)) {//本地已存在
            String path = SourceWrapper.file(validPath);
            LogUtils.d("mp4>>>:path>>>:" + path);
            mp4GiftBig.play(getContext(), false, path, null);
        } else {//下载完再执行
            // playGiftMp4 receives the resulting path; an empty or null path hides the view
            // instead of playing.
            MaterialManager.downloadMaterial(materialId, mp4Path, material.getMp4_https(), this::playGiftMp4);
        }

    }

    private void playGiftMp4(String path) {
        if (StringUtils.isEmptyOrNullStr(path)) {
            bigShowFinish();
            return;
        }
        // Wrapped with SourceWrapper.file just as the local-copy branch does before handing it to
        // the player.
        path = SourceWrapper.file(path);
        LogUtils.d("mp4>>>:path>>>:" + path);
        mp4GiftBig.play(getContext(), false, path, null);
    }

    private void cancelGiftAnim() {
        // Both players must exist; if either lookup failed, neither is stopped.
        if (svgaImageView != null && mp4GiftBig != null) {
            svgaImageView.stop();
            mp4GiftBig.destory();
        }
    }

    /**
     * 显示大礼物动画
     */
    private void showBigGiftAnim(ChatRoomReceiveGiftBean bean) {
        GiftEntity giftEntity = (bean == null ? null : bean.getGiftEntity());
        if (giftEntity == null || StringUtils.isEmptyOrNullStr(giftEntity.getSrc())) {
            bigShowFinish();
            return;
        }

        File giftAnimFile = UserState.getInstance().getGiftFile(giftEntity.getMid(), giftEntity.getSrc());
        if (svgaImageView != null && giftAnimFile != null && !StringUtils.isEmptyOrNullStr(giftAnimFile.getPath())) {
            ApngPlayer.play(this, svgaImageView, SourceWrapper.file(giftAnimFile.getPath()), result -> {});
        } else {
            bigShowFinish();
        }
    }

    private void showMp4GiftAnim(ChatRoomReceiveGiftBean bean) {
        GiftEntity giftEntity = (bean == null ? null : bean.getGiftEntity());
        if (giftEntity == null || StringUtils.isEmptyOrNullStr(giftEntity.getMp4())) {
            bigShowFinish();
            return;
        }

        File giftAnimFile = UserState.getInstance().getGiftFile(giftEntity.getMid(), giftEntity.getMp4());
        if (mp4GiftBig != null && giftAnimFile != null && !StringUtils.isEmptyOrNullStr(giftAnimFile.getPath())) {
            String path = SourceWrapper.file(giftAnimFile.getPath());
            LogUtils.d("mp4>>>:path>>>:" + path);
            mp4GiftBig.play(getContext(), false, path, null);
        } else {
            bigShowFinish();
        }
    }

    /**
     * bigShowFinish and giftDestroy both reduce to releaseResetMemory; the first runs when a gift
     * cannot be played, the second from destroy.
     */
    private void bigShowFinish() {
        releaseResetMemory();
    }

    private void giftDestroy() {
        releaseResetMemory();
    }

    /**
     * Hides the outer view and the inner root layout, then stops playback, so the next showBigGift
     * call starts from a hidden, idle view.
     */
    private void releaseResetMemory() {
        setVisibility(GONE);
        if (giveRechargeLayout != null) {
            giveRechargeLayout.setVisibility(GONE);
        }
        cancelGiftAnim();
    }


    /**
     * Stops playback, detaches drawable callbacks recursively and empties the child tree; rootView
     * is cleared afterwards.
     */
    public void destroy() {
        giftDestroy();
        unbindDrawables(this);
        rootView = null;
    }

    /**
     * Clearing each Drawable callback breaks the drawable-to-view reference. AdapterView is not
     * recursed into because its removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            Drawable bg = view.getBackground();
            if (bg != null) {
                bg.setCallback(null);
            }
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        } else if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
        }
    }

}
