/*
 * Shows up to two prop entries from a VipPropNoticeBean in a horizontal, centered row inflated
 * from prop_item_two. setData stores the bean and binds slot one then slot two, each from the list
 * item at its index, returning early on a missing container, a short list or a null item. Unlike
 * the three-slot row, each bind starts its light animation through post on the light view rather
 * than directly. Because of this, LightAnimator.play runs after the current UI-thread work, or
 * once the view is attached if it is not yet. play passes both containers to TrackEvent.start.
 */
package com.evmebex.member.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.vip.VipProp;
import com.evmebex.android.vip.VipPropNoticeBean;
import com.evmebex.apng.apngimageview.ApngImageView;

import common.util.apng.light.anim.LightAnimator;
import common.util.animation.TrackEvent;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

/**
 *Function: 2个道具
 */
public class PropNumberTwo extends LinearLayout {

    private RelativeLayout rLayout1;
    private RelativeLayout rLayout2;
    /**
     * Bean from the last setData call, read by both bind methods; it must be set before they run.
     */
    private VipPropNoticeBean data;

    private ApngImageView apngViewLight1;
    private ApngImageView apngViewLight2;

    private ApngImageView apngImageView1;
    private ApngImageView apngImageView2;

    private TextView tvTitle1;
    private TextView tvTitle2;

    private ImageView ivFrame1;
    private ImageView ivFrame2;

    private ImageView ivIcon1;
    private ImageView ivIcon2;

    private ImageView ivFrameBg1;
    private ImageView ivFrameBg2;

    public PropNumberTwo(Context context) {
        super(context);
        init();
    }

    public PropNumberTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PropNumberTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the two-slot layout into this row and caches each slot's views by id, with rLayout1
     * and rLayout2 checked for null before their slot is bound.
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.prop_item_two, this);

        rLayout1 = findViewById(R.id.rLayout1);
        rLayout2 = findViewById(R.id.rLayout2);

        apngViewLight1 = findViewById(R.id.apngViewLight1);
        apngImageView1 = findViewById(R.id.apngView1);
        ivFrame1 = findViewById(R.id.ivFrame1);
        ivIcon1 = findViewById(R.id.ivIcon1);
        tvTitle1 = findViewById(R.id.tvTitle1);
        ivFrameBg1 = findViewById(R.id.ivFrameBg1);

        apngViewLight2 = findViewById(R.id.apngViewLight2);
        apngImageView2 = findViewById(R.id.apngView2);
        ivFrame2 = findViewById(R.id.ivFrame2);
        ivIcon2 = findViewById(R.id.ivIcon2);
        tvTitle2 = findViewById(R.id.tvTitle2);
        ivFrameBg2 = findViewById(R.id.ivFrameBg2);
    }

    /**
     * Hands both containers to TrackEvent.start; it does not read data, so its timing is
     * independent of setData.
     */
    public void play() {
        TrackEvent.start(rLayout1, rLayout2);
    }

    /**
     * Binds in index order, so a one-item list fills only slot one and leaves slot two as
     * inflated.
     */
    public void setData(VipPropNoticeBean data) {
        this.data = data;
        bindOneData();
        bindTwoData();
    }

    /**
     * Posted as a method reference from bindOneData, so it runs on the UI thread after the bind
     * has returned.
     */
    private void playLightOne() {
        LightAnimator.play(apngViewLight1);
    }

    private void bindOneData() {
        if (rLayout1 == null) return;
        // getList is called without a null check, so a non-null bean must carry a list; size 0
        // binds nothing.
        if (data == null || data.getList().size() <= 0) return;
        VipProp vipProp = data.getList().get(0);
        if(vipProp == null) return;
        int num = vipProp.getNum();
        String title = vipProp.getName();
        // Appends the count only when positive: name Gem with num 2 gives "Gem x2", num 0 gives
        // "Gem".
        tvTitle1.setText(num > 0 ? title + " x" + num : title);
        ImageRequestBuilder iconRequest = ImageLoader2.load(vipProp.getIcon()).builder();
        // prepare is called before scaleType and build, and the frame request follows the same
        // order.
        iconRequest.prepare();
        iconRequest.scaleType(ImageView.ScaleType.FIT_CENTER);
        iconRequest.build().into(ivIcon1);
        ImageRequestBuilder frameRequest = ImageLoader2.load(vipProp.getFrame()).builder();
        frameRequest.prepare();
        frameRequest.build().into(ivFrame1);
        ImageLoader2.load(SourceWrapper.res(R.drawable.icon_frame_default_bg)).into(ivFrameBg1);

        // Deferred with post instead of calling LightAnimator.play inline, so the animation starts
        // on a later pass of the message queue.
        apngViewLight1.post(this::playLightOne);

    }

    private void bindTwoData() {
        if (rLayout2 == null) return;
        // Needs at least two items, because the second prop is at index 1.
        if (data == null || data.getList().size() <= 1) return;
        VipProp vipProp = data.getList().get(1);
        if(vipProp == null) return;
        int num = vipProp.getNum();
        String title = vipProp.getName();
        tvTitle2.setText(num > 0 ? title + " x" + num : title);
        ImageRequestBuilder iconRequest = ImageLoader2.load(vipProp.getIcon()).builder();
        iconRequest.prepare();
        iconRequest.scaleType(ImageView.ScaleType.FIT_CENTER);
        iconRequest.build().into(ivIcon2);
        ImageRequestBuilder frameRequest = ImageLoader2.load(vipProp.getFrame()).builder();
        frameRequest.prepare();
        frameRequest.build().into(ivFrame2);
        ImageLoader2.load(SourceWrapper.res(R.drawable.icon_frame_default_bg)).into(ivFrameBg2);

        apngViewLight2.post(this::playLightTwo);
    }

    /**
     * Posted from bindTwoData; it plays the second slot's light view the same way playLightOne
     * plays the first.
     */
    private void playLightTwo() {
        LightAnimator.play(apngViewLight2);
    }

}
