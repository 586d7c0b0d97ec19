/*
 * Shows a one-line announcement that a user has just sent a super gift, with the sender's avatar
 * beside it. updateDetailLayout takes a GiftDear record and resolves the gift's display name
 * through the UserState gift lookup. It then builds colored text from the sender name and the gift
 * name, and finally starts the avatar load. hiddenAllViews resets both children before each
 * update, so only the parts that have data are shown again.
 */
package com.evmebex.android.gift.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.R;
import com.evmebex.android.gift.bean.GiftDear;
import com.evmebex.android.lib.utils.StringUtils;

import app.base.common.gift.listener.GiftDetailViewListener;
import app.module.user.state.UserState;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class GiftFloatBigGiftView extends RelativeLayout {

    private ImageView gift_big_image;
    private TextView gift_big_detail;
    private GiftDetailViewListener giftDetailViewListener;

    public GiftFloatBigGiftView(Context context) {
        super(context);
        initUI(context);
    }

    public GiftFloatBigGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public GiftFloatBigGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public GiftFloatBigGiftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gift_float_biggift_view_layout, this, true);
        gift_big_image = view.findViewById(R.id.gift_big_image);
        gift_big_detail = view.findViewById(R.id.gift_big_detail);
    }

    public void hiddenAllViews() {
        if (gift_big_image != null) {
            gift_big_image.setVisibility(View.GONE);
        }
        if (gift_big_detail != null) {
            gift_big_detail.setVisibility(View.GONE);
        }
    }

    public void setGiftDetailViewListener(GiftDetailViewListener giftDetailViewListener) {
        this.giftDetailViewListener = giftDetailViewListener;
    }

    public void updateDetailLayout(GiftDear giftDear) {
        // The children are hidden before the null check, so a null record leaves both the children
        // and the whole view GONE.
        hiddenAllViews();
        if (giftDear == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // An unknown gift id, or a gift with an empty name, leaves giftName empty, and the text
        // then ends right after the fixed phrase.
        GiftEntity giftEntity = UserState.getInstance().findGift(giftDear.getGift_id());
        String giftName = "";
        if (giftEntity != null) {
            if (!StringUtils.isEmptyOrNullStr(giftEntity.getName())) {
                giftName = giftEntity.getName();
            }
        }
        // A null user name becomes empty so that the concatenation below never prints the word
        // null.
        String userName = giftDear.getUser_name() == null ? "" : giftDear.getUser_name();

        // Example: user name Ann and gift name Rose give Ann, a space, the eight-character phrase,
        // a space, then Rose. Ann is then colored over 0 to 3, and Rose over 13 to 17.
        String desc = userName + " 刚刚送出超级礼物 " + giftName;
        SpannableString spannableString = new SpannableString(desc);
        int len = userName.length();
        int index = desc.indexOf(userName, 0);
        // Each span covers the first occurrence of its name in desc, as found by indexOf; an empty
        // name has length 0 and gets no span.
        if (len > 0 && index < (index + len)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff15ffa3")), index, index + len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        int len1 = giftName.length();
        int index1 = desc.indexOf(giftName, 0);
        if (len1 > 0 && index1 < (index1 + len1)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFECB49")), index1, index1 + len1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (gift_big_detail != null) {
            gift_big_detail.setVisibility(View.VISIBLE);
            gift_big_detail.setText(spannableString);
            // A TextView runs a marquee only while it is selected, so this lets long text scroll
            // if the layout sets marquee ellipsizing.
            gift_big_detail.setSelected(true);
        }

        String u_avater = giftDear.getUser_avatar();
        // The avatar view stays hidden when the record has no avatar URL.
        if (!TextUtils.isEmpty(u_avater)) {
            if (gift_big_image != null) {
                gift_big_image.setVisibility(View.VISIBLE);
                try {
                    // Skip loading while the hosting activity is finishing or destroyed
                    Context chContext = getContext();
                    if (chContext instanceof Activity) {
                        boolean isRripDispatch = ((Activity) chContext).isFinishing();
                        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older
                        // devices check isFinishing alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            isRripDispatch = isRripDispatch || ((Activity) chContext).isDestroyed();
                        }
                        if (isRripDispatch) {
                            // Returning here ends updateDetailLayout; the avatar view has already
                            // been made visible but gets no image.
                            return;
                        }
                    }
                    ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(u_avater).builder();
                    imageRequestBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);
                    // The request is set up as an avatar with FIT_CENTER scaling before build and
                    // into load it into gift_big_image.
                    imageRequestBuilder.asAvatar();
                    imageRequestBuilder.build().into(gift_big_image);

                } catch (Exception e) {
                    // Any exception from the context check or the image request is printed and
                    // swallowed, so the text set above stays in place.
                    e.printStackTrace();
                }
            }
        }
    }
}
