/*
 * A single reward entry that inflates an award layout with an icon, a count and a name, and fills
 * them from a WelfareGiftBean when show is called.
 */
package com.evmebex.chatroom.view.welfare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.welfare.WelfareGiftBean;

import app.common.image.loader.ImageLoader2;

public class WelfareItemAwardView extends RelativeLayout {

    private ImageView mImgIcon;
    private TextView mTvNum;
    private TextView mTvAwardName;

    public WelfareItemAwardView(Context context) {
        super(context);
        init();
    }


    public WelfareItemAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WelfareItemAwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated into this view with attachToRoot true, so the three children are found inside
        // it.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_welfare_award, this, true);
        mImgIcon = inflate.findViewById(R.id.img_icon);
        mTvNum = inflate.findViewById(R.id.tv_num);
        mTvAwardName = inflate.findViewById(R.id.tv_award_name);
    }

    /**
     * Expects a non-null gift, since there are no null checks, and makes the view visible before
     * filling it. The count gets an "x" prefix, so a num of 3 shows as "x3".
     */
    public void show(WelfareGiftBean gift) {
        setVisibility(VISIBLE);
        ImageLoader2.load(gift.getImg()).into(mImgIcon);
        mTvNum.setText("x" + gift.getNum());
        mTvAwardName.setText(gift.getName());
    }
}
