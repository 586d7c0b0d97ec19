/*
 * A single-prop card. init inflates the layout, finds the views and leaves the card transparent.
 * setData stores the notice and binds its first prop's name, count, icon and frame, then plays the
 * light APNG. PropNoticeDialog adds the card to its container and calls setData and then play,
 * which hands the card to TrackEvent.animateIn.
 */
package com.evmebex.member.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.vip.VipProp;
import com.evmebex.android.vip.VipPropNoticeBean;
import com.evmebex.apng.apngimageview.ApngImageView;

import app.common.anim.TrackEvent;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.common.vip.prop.apng.ApngHelper;

public class PropNumberOne extends RelativeLayout {

    private ApngImageView apngImageView; //道具动画
    private ApngImageView apngViewLight;  //道具背景 光动画
    private VipPropNoticeBean data;
    private ImageView ivIcon;    //道具图标
    private TextView tvTitle;    //道具名称
    private ImageView ivFrame;   //道具头像框
    private ImageView ivFrameBg; //头像框背景


    public PropNumberOne(Context context) {
        super(context);
        init(context);
    }

    public PropNumberOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PropNumberOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void play() {
        TrackEvent.animateIn(this);
    }

    /**
     * 初始化道具，数量为1时
     */
    private void bindOneData() {
        // Returns early, binding nothing, if the layout lacks the animation view or if the notice
        // is missing or its list is empty.
        if (apngImageView == null) {
            return;
        }
        if (data == null || data.getList().size() <= 0) {
            return;
        }
        VipProp prop = data.getList().get(0);
        if (prop == null) {
            return;
        }

        int num = prop.getNum();
        String name = prop.getName();

        // For example, "Rose" with num 3 shows "Rose x3"; a num of 0 or below shows just "Rose".
        tvTitle.setText(num > 0 ? name + " x" + num : name);
        // The icon uses default request options plus FIT_CENTER. The frame uses defaults only, and
        // the frame's backing image comes from a local drawable.
        ImageRequestBuilder requestBuilder = ImageLoader2.load(prop.getIcon()).newRequest();
        requestBuilder.applyDefaults();
        requestBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);
        requestBuilder.build().show(ivIcon);
        ImageRequestBuilder  builder = ImageLoader2.load(prop.getFrame()).newRequest();
        builder.applyDefaults();
        builder.build().show(ivFrame);
        ImageLoader2.load(SourceWrapper.res(R.drawable.icon_frame_default_bg)).into(ivFrameBg);

        ApngHelper.play(apngViewLight);

    }


    public void setData(VipPropNoticeBean data) {
        this.data = data;
        bindOneData();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.prop_item_one, this);
        // Starts transparent, so the card stays unseen until play() runs TrackEvent.animateIn.
        this.setAlpha(0);
        this.setVisibility(View.VISIBLE);

        ivFrameBg = findViewById(R.id.ivFrameBg);
        apngViewLight = findViewById(R.id.apngViewLight);
        apngImageView = findViewById(R.id.apngView);
        ivIcon = findViewById(R.id.ivIcon);
        ivFrame = findViewById(R.id.ivFrame);
        tvTitle = findViewById(R.id.tvTitle);
    }
}
