/*
 * A single prop slot that binds one item of a VipPropNoticeBean chosen by index, so a caller can
 * place several of these views and give each a different number. init inflates prop_view into this
 * view and caches its title, icon, frame, background and light views. bindData shows the slot and
 * fills it only when the index lies inside the list; otherwise it leaves visibility and content as
 * they were.
 */
package com.evmebex.member.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.vip.VipProp;
import com.evmebex.android.vip.VipPropNoticeBean;
import com.evmebex.apng.apngimageview.ApngImageView;

import common.util.apng.light.anim.LightAnimator;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class PropViewLayout extends RelativeLayout {

    private ApngImageView apngViewLight;
    private ApngImageView apngView;

    private TextView tvTitle;
    private ImageView ivFrame;
    private ImageView ivIcon;
    private ImageView ivFrameBg;

    public PropViewLayout(Context context) {
        super(context);
        init();
    }

    public PropViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PropViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.prop_view, this);
        tvTitle = findViewById(R.id.tvTitle);
        apngViewLight = findViewById(R.id.apngViewLight);
        apngView = findViewById(R.id.apngView);
        ivFrame = findViewById(R.id.ivFrame);
        ivIcon = findViewById(R.id.ivIcon);
        ivFrameBg = findViewById(R.id.ivFrameBg);
    }

    /**
     * number is a zero-based list index: with three items, 0 to 2 bind and 3 or more change
     * nothing. Both data and its list must be non-null, and the chosen item is used without a null
     * check.
     */
    public void bindData(int number, VipPropNoticeBean data) {
        int size = data.getList().size();
        if (number < size) {
            // The view is made visible before binding, so one hidden in its parent layout appears
            // once it has an item.
            setVisibility(VISIBLE);
            VipProp vipProp = data.getList().get(number);
            int num = vipProp.getNum();
            String title = vipProp.getName();
            // A positive count is appended, giving "Gem x4" for num 4, while a count of 0 or below
            // shows only the name.
            tvTitle.setText(num > 0 ? title + " x" + num : title);

            ImageRequestBuilder iconRequest = ImageLoader2.load(vipProp.getIcon()).builder();
            iconRequest.prepare();
            iconRequest.scaleType(ImageView.ScaleType.FIT_CENTER);
            iconRequest.build().into(ivIcon);
            ImageRequestBuilder frameRequest = ImageLoader2.load(vipProp.getFrame()).builder();
            frameRequest.prepare();
            frameRequest.build().into(ivFrame);
            // The background is always the bundled default drawable, passed through
            // SourceWrapper.res.
            ImageLoader2.load(SourceWrapper.res(R.drawable.icon_frame_default_bg)).into(ivFrameBg);

            LightAnimator.play(apngViewLight);

        }
    }

}
