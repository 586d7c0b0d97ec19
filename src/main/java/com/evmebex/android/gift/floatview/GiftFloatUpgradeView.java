/*
 * A floating panel that shows one gift level: an image, a banner line whose highlight words are
 * coloured, and an upgrade-progress line. The panel inflates its layout into itself and caches the
 * three child views. updateDetailLayout first clears every child through hiddenAllViews. It then
 * hides the whole panel when image, banner and progress are all empty. Otherwise it shows only the
 * parts that have content. The listener passed to the setter is only stored.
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

import com.evmebex.android.gift.R;
import com.evmebex.android.gift.bean.GiftLevel;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.cmd.bean.HighLight;

import app.base.common.gift.listener.GiftDetailViewListener;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

public class GiftFloatUpgradeView extends RelativeLayout {

    private ImageView giftDetailImage;
    private TextView giftDetailIntroduction;
    private TextView giftDetailLink;
    private String currentScheme = "";

    private GiftDetailViewListener giftDetailViewListener;

    public GiftFloatUpgradeView(Context context) {
        super(context);
        initUI(context);
    }

    public GiftFloatUpgradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public GiftFloatUpgradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public GiftFloatUpgradeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * Each of the four constructors calls this method, so the child fields are set however the
     * view is created. Inflating with attachToRoot true returns this view, so the lookups search
     * its own children.
     */
    private void initUI(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gift_float_upgrade_view_layout, this, true);
        giftDetailImage = (ImageView) view.findViewById(R.id.gift_window_image);
        giftDetailIntroduction = view.findViewById(R.id.gift_window_text_detail);
        giftDetailLink = view.findViewById(R.id.gift_window_text_link);
    }

    /**
     * Each update calls this first, so text or an image from an earlier level does not stay on
     * screen when the new level lacks that part.
     */
    public void hiddenAllViews() {
        if (giftDetailImage != null) {
            giftDetailImage.setVisibility(GONE);
        }

        if (giftDetailIntroduction != null) {
            giftDetailIntroduction.setVisibility(GONE);
            giftDetailIntroduction.setText("");
        }

        if (giftDetailLink!=null) {
            giftDetailLink.setVisibility(GONE);
            giftDetailLink.setText("");
        }
    }

    public void setGiftDetailViewListener(GiftDetailViewListener mGiftDetailViewListener) {
        this.giftDetailViewListener = mGiftDetailViewListener;
    }

    public void updateDetailLayout(GiftLevel mGiftLevel) {

        hiddenAllViews();

        if (mGiftLevel == null) {
            return;
        }

        // The panel is gone only when all three fields are empty; highlight entries alone do not
        // keep it visible.
        if (TextUtils.isEmpty(mGiftLevel.getGift_img()) && TextUtils.isEmpty(mGiftLevel.getBanner_copy()) && TextUtils.isEmpty(mGiftLevel.getUpgrade_progress())) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (mGiftLevel.getUpgrade_progress() !=null && !StringUtils.isEmptyOrNullStr(mGiftLevel.getUpgrade_progress())&&giftDetailLink!=null){
            giftDetailLink.setVisibility(VISIBLE);
            giftDetailLink.setText(mGiftLevel.getUpgrade_progress());
        }else {
           if (giftDetailLink!=null){
               giftDetailLink.setVisibility(GONE);
           }
        }

        // The banner text goes into the introduction view. Each non-empty highlight title is
        // coloured at its next match, searched from the end of the previous match.
        if (!TextUtils.isEmpty(mGiftLevel.getBanner_copy()) && giftDetailIntroduction != null) {
            giftDetailIntroduction.setVisibility(VISIBLE);
            String banner_copy = mGiftLevel.getBanner_copy();
            SpannableString mSpannableString = new SpannableString(banner_copy);

            if (mGiftLevel.getHighlight() != null) {
                // This cursor moves forward only, so titles are matched in list order. A title
                // that is not found leaves the cursor where it was and gets no span.
                int lenghtIndex = 0;
                for (HighLight mHighLight : mGiftLevel.getHighlight()) {
                    if (!StringUtils.isEmptyOrNullStr(mHighLight.getTitle())) {
                        int length = mHighLight.getTitle().length();
                        if (lenghtIndex > banner_copy.length()) {
                            break;
                        }
                        int mIndexOf = banner_copy.indexOf(mHighLight.getTitle(), lenghtIndex);
                        // With banner "Send Rose to win Rose" and two "Rose" highlights, the first
                        // match is at 5 and the cursor moves to 9, giving span 5–9. The second
                        // search starts at 9, finds 17 and gives span 17–21.
                        lenghtIndex = mIndexOf >= 0 ? mIndexOf + length : lenghtIndex;
                        if (mIndexOf >= 0 && lenghtIndex <= banner_copy.length()) {
                            // A "#" is added before the colour value before parsing. The span end
                            // is the exclusive end of the match.
                            mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + mHighLight.getColor())), mIndexOf, lenghtIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
            giftDetailIntroduction.setText(mSpannableString);
            // A TextView must be selected for marquee scrolling to run when its layout uses that
            // ellipsize mode.
            giftDetailIntroduction.setSelected(true);
        } else {
            if (giftDetailIntroduction != null) {
                giftDetailIntroduction.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(mGiftLevel.getGift_img()) && giftDetailImage != null ) {
            giftDetailImage.setVisibility(VISIBLE);
            try {
                // The image is not loaded into an Activity that is finishing or destroyed.
                // isDestroyed exists only from API 17, so it is checked only on those versions. On
                // return the image view is visible but stays empty.
                if (getContext() instanceof Activity) {
                    boolean activityDestroy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) getContext()).isDestroyed();
                    if (((Activity) getContext()).isFinishing() || activityDestroy) {
                        return;
                    }
                }

                ImageRequestBuilder mImageRequestBuilder = ImageLoader2.load(mGiftLevel.getGift_img()).builder();
                mImageRequestBuilder.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mImageRequestBuilder.build().into(giftDetailImage);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

}
