/*
 * Shows up to three prop entries from a VipPropNoticeBean side by side, in a horizontal, centered
 * row inflated from prop_item_three. Every constructor runs init, which inflates the layout and
 * caches each slot's views. setData then stores the bean and binds slots one to three in order.
 * Each slot reads the list item at its own index and skips itself when the list is too short or
 * that item is null. A bound slot gets a title, an icon, a frame, the default frame background and
 * a LightAnimator.play call on its light view, while play is called separately to hand the three
 * slot containers to TrackEvent.start.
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
 *Function: 3个道具
 */
public class PropNumberThree extends LinearLayout {

    private RelativeLayout rLayout1;
    private RelativeLayout rLayout2;
    private RelativeLayout rLayout3;
    /**
     * Bean from the last setData call; the bind methods read its list, so it must be set before
     * they run.
     */
    private VipPropNoticeBean data;

    /**
     * Light views, one per slot, passed to LightAnimator.play once that slot has been bound.
     */
    private ApngImageView apngViewLight1;
    private ApngImageView apngViewLight2;
    private ApngImageView apngViewLight3;

    private ApngImageView apngImageView1;
    private ApngImageView apngImageView2;
    private ApngImageView apngImageView3;

    private TextView tvTitle1;
    private TextView tvTitle2;
    private TextView tvTitle3;

    /**
     * Frame, icon and background views below are the image targets for the loader, matched to
     * slots by their trailing digit.
     */
    private ImageView ivFrame1;
    private ImageView ivFrame2;
    private ImageView ivFrame3;

    private ImageView ivIcon1;
    private ImageView ivIcon2;
    private ImageView ivIcon3;

    private ImageView ivFrameBg1;
    private ImageView ivFrameBg2;
    private ImageView ivFrameBg3;

    public PropNumberThree(Context context) {
        super(context);
        init();
    }

    public PropNumberThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PropNumberThree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with this view as parent, so the slots become children of this row, then caches
     * views by id; the bind methods each test one cached view for null before using the rest of
     * that slot.
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.prop_item_three, this);

        rLayout1 = findViewById(R.id.rLayout1);
        rLayout2 = findViewById(R.id.rLayout2);
        rLayout3 = findViewById(R.id.rLayout3);

        apngViewLight1 = findViewById(R.id.apngViewLight1);
        apngImageView1 = findViewById(R.id.apngView1);
        tvTitle1 = findViewById(R.id.tvTitle1);
        ivFrame1 = findViewById(R.id.ivFrame1);
        ivIcon1 = findViewById(R.id.ivIcon1);
        ivFrameBg1 = findViewById(R.id.ivFrameBg1);

        apngViewLight2 = findViewById(R.id.apngViewLight2);
        apngImageView2 = findViewById(R.id.apngView2);
        ivFrame2 = findViewById(R.id.ivFrame2);
        ivIcon2 = findViewById(R.id.ivIcon2);
        tvTitle2 = findViewById(R.id.tvTitle2);
        ivFrameBg2 = findViewById(R.id.ivFrameBg2);

        apngViewLight3 = findViewById(R.id.apngViewLight3);
        apngImageView3 = findViewById(R.id.apngView3);
        ivFrame3 = findViewById(R.id.ivFrame3);
        ivIcon3 = findViewById(R.id.ivIcon3);
        tvTitle3 = findViewById(R.id.tvTitle3);
        ivFrameBg3 = findViewById(R.id.ivFrameBg3);
    }

    /**
     * Passes the three containers to TrackEvent.start; nothing here reads data, so it can be
     * called before or after setData.
     */
    public void play() {
        TrackEvent.start(rLayout1, rLayout2, rLayout3);
    }

    /**
     * Slots bind independently in index order, so a short list fills only the leading slots: a
     * two-item list fills slots one and two and leaves slot three as inflated.
     */
    public void setData(VipPropNoticeBean data) {
        this.data = data;
        bindOneData();
        bindTwoData();
        bindThreeData();
    }

    private void bindOneData() {
        if (apngViewLight1 == null) return;
        // getList is used without a null check, so a non-null bean must carry a list; an empty
        // list binds nothing.
        if (data == null || data.getList().size() <= 0) return;
        VipProp vipProp = data.getList().get(0);
        if(vipProp == null) return;
        int num = vipProp.getNum();
        String title = vipProp.getName();
        // The count is appended only when positive: name Gem with num 3 shows "Gem x3", while num
        // 0 or below shows just "Gem".
        tvTitle1.setText(num > 0 ? title + " x" + num : title);
        // This slot builds the icon request without calling prepare and loads the frame directly,
        // unlike slots two and three.
        ImageRequestBuilder iconRequest = ImageLoader2.load(vipProp.getIcon()).builder();
        iconRequest.scaleType(ImageView.ScaleType.FIT_CENTER);
        iconRequest.build().into(ivIcon1);
        ImageLoader2.load(vipProp.getFrame()).into(ivFrame1);
        // The background is the bundled default drawable in every slot, passed to the loader
        // through SourceWrapper.res.
        ImageLoader2.load(SourceWrapper.res(R.drawable.icon_frame_default_bg)).into(ivFrameBg1);

        // Only slot one sets its container visible here; slots two and three keep whatever
        // visibility the inflated layout gave them.
        rLayout1.setVisibility(VISIBLE);
        LightAnimator.play(apngViewLight1);
    }

    private void bindTwoData() {
        if (rLayout2 == null) return;
        // Needs at least two items, since the second prop sits at index 1.
        if (data == null || data.getList().size() <= 1) return;
        VipProp vipProp = data.getList().get(1);
        if(vipProp == null) return;
        int num = vipProp.getNum();
        String title = vipProp.getName();
        tvTitle2.setText(num > 0 ? title + " x" + num : title);
        ImageRequestBuilder iconRequest = ImageLoader2.load(vipProp.getIcon()).builder();
        // prepare is called on each builder before scaleType and build, and the frame request
        // below keeps the same order.
        iconRequest.prepare();
        iconRequest.scaleType(ImageView.ScaleType.FIT_CENTER);
        iconRequest.build().into(ivIcon2);
        ImageRequestBuilder frameRequest = ImageLoader2.load(vipProp.getFrame()).builder();
        frameRequest.prepare();
        frameRequest.build().into(ivFrame2);
        ImageLoader2.load(SourceWrapper.res(R.drawable.icon_frame_default_bg)).into(ivFrameBg2);

        LightAnimator.play(apngViewLight2);
    }

    private void bindThreeData() {
        if (rLayout3 == null) return;
        // Needs at least three items; items past index 2 are never shown by this row.
        if (data == null || data.getList().size() <= 2) return;
        VipProp vipProp = data.getList().get(2);
        if(vipProp == null) return;
        int num = vipProp.getNum();
        String title = vipProp.getName();
        tvTitle3.setText(num > 0 ? title + " x" + num : title);
        ImageRequestBuilder iconRequest = ImageLoader2.load(vipProp.getIcon()).builder();
        iconRequest.prepare();
        iconRequest.scaleType(ImageView.ScaleType.FIT_CENTER);
        iconRequest.build().into(ivIcon3);
        ImageRequestBuilder frameRequest = ImageLoader2.load(vipProp.getFrame()).builder();
        frameRequest.prepare();
        frameRequest.build().into(ivFrame3);
        ImageLoader2.load(SourceWrapper.res(R.drawable.icon_frame_default_bg)).into(ivFrameBg3);

        LightAnimator.play(apngViewLight3);
    }
}
