/*
 * Compact card for a quick order. It inflates its layout hidden and becomes visible only once
 * initView receives a non-null QuickGodOrderBean; it then fills the avatar, name, sex badge, age
 * and unit price from that bean.
 */
package com.evmebex.pay.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.replay.entity.QuickGodOrderBean;
import com.evmebex.pay.R;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.image.loader.ImageRequest;
import app.common.image.loader.ImageLoader2;

/**
 * 快速下单支付 view
 */
public class QuickOrderPayView extends LinearLayout {

    public QuickOrderPayView(Context context) {
        super(context);
        init(context);
    }

    public QuickOrderPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickOrderPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_quick_order_pay_view,this);
        // The card starts GONE, and only initView makes it visible.
        setVisibility(GONE);

    }

    /**
     * Can be called again for a new bean, since each call looks up the child views and overwrites
     * their contents. A null bean returns early and leaves the visibility as it was.
     */
    public void initView(QuickGodOrderBean quickGodOrderBean){
        if (quickGodOrderBean == null){
            return;
        }
        setVisibility(VISIBLE);

        CircleImageView iv_tag_icon = findViewById(R.id.iv_tag_icon);
        TextView tv_name = findViewById(R.id.tv_name);
        RelativeLayout mRel_sex = findViewById(R.id.mRel_sex);

        ImageView imgSexView = findViewById(R.id.img_sex);
        TextView  tv_age = findViewById(R.id.tv_age);
        TextView  tv_price = findViewById(R.id.tv_price);

        // The avatar request also carries the user id.
        ImageRequest load = ImageLoader2.load(quickGodOrderBean.getAvatar());
        load.setUserId(quickGodOrderBean.getId());
        load.into(iv_tag_icon);

        tv_name.setText(quickGodOrderBean.getUsername());

        Drawable imgSex ;
        Drawable drawableBg ;
        // A sex value of 2 selects the female icon and background; any other value, including 0,
        // selects the male pair.
        if (2 != quickGodOrderBean.getSex()) {
            imgSex =  ResUtil.getDrawable(getContext(),R.drawable.icon_master_male);
             drawableBg =  ResUtil.getDrawable(getContext(),R.drawable.chat_room_male_bg);
        }else{
            imgSex =  ResUtil.getDrawable(getContext(),R.drawable.icon_master_female);
            drawableBg =  ResUtil.getDrawable(getContext(),R.drawable.chat_room_woman_bg);
        }
        imgSexView.setImageDrawable(imgSex);
        mRel_sex.setBackground(drawableBg);

        // An age of 0 hides the age text rather than printing 0.
        if (quickGodOrderBean.getAge() == 0) {
            tv_age.setVisibility(View.GONE);
        } else {
            tv_age.setVisibility(View.VISIBLE);
            tv_age.setText(quickGodOrderBean.getAge() + "");
        }

        tv_price.setText(quickGodOrderBean.getUnit_price());

    }
}
