/*
 * Shows a gift's detail strip in a floating panel: an image, a line of introduction text and an
 * optional link button. updateDetailLayout receives the image URL, the detail text, a scheme and a
 * button label. It stores the scheme in currentScheme and shows only the children that have data.
 * Tapping the link passes the stored scheme to the listener set through setGiftDetailViewListener.
 */
package com.evmebex.android.gift.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.gift.R;
import com.evmebex.android.lib.utils.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.common.gift.listener.GiftDetailViewListener;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class GiftFloatNormalView extends RelativeLayout {

    private ImageView giftDetailImage;
    private TextView giftDetailIntroduction;
    private TextView giftDetailLink;
    private GiftDetailViewListener giftDetailViewListener = null;
    /**
     * Holds the scheme from the last updateDetailLayout call; it may be null, because that method
     * stores its argument without a check.
     */
    private String currentScheme = "";

    public GiftFloatNormalView(Context context) {
        super(context);
        initUI(context);
    }

    public GiftFloatNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public GiftFloatNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public GiftFloatNormalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gift_float_normal_view_layout, this, true);
        giftDetailImage = (ImageView) view.findViewById(R.id.gift_window_image);
        giftDetailIntroduction = (TextView) view.findViewById(R.id.gift_window_text_detail);
        giftDetailLink = (TextView) view.findViewById(R.id.gift_window_text_link);
        // The click handler reads currentScheme at tap time, so it uses the scheme from the latest
        // update.
        giftDetailLink.setOnClickListener(v -> onLinkClicked(v));
    }

    public void hiddenAllViews() {
        if (giftDetailImage != null) {
            giftDetailImage.setVisibility(View.GONE);
        }
        if (giftDetailIntroduction != null) {
            giftDetailIntroduction.setVisibility(View.GONE);
        }
        if (giftDetailLink != null) {
            giftDetailLink.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onLinkClicked(View v) {
        // Nothing opens for a null or empty scheme or a missing listener, yet the tap is still
        // tracked.
        if (currentScheme != null && !StringUtils.isEmptyOrNullStr(currentScheme)) {
            if (null != giftDetailViewListener) {
                giftDetailViewListener.openScheme(currentScheme);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setGiftDetailViewListener(GiftDetailViewListener giftDetailViewListener) {
        this.giftDetailViewListener = giftDetailViewListener;
    }

    public void updateDetailLayout(String encGiftImage, String encGiftDetail, String scheme, String schemeBtn) {
        hiddenAllViews();
        // The scheme is stored before the emptiness check, so even a call that hides the whole
        // view replaces the previous scheme.
        currentScheme = scheme;
        // The view is hidden only when both the detail text and the scheme are empty; an image
        // alone does not keep it visible. For example, an image URL with a null detail and a null
        // scheme gives GONE.
        if (TextUtils.isEmpty(encGiftDetail) && TextUtils.isEmpty(scheme)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The link shows only for a non-empty scheme. With an empty schemeBtn it keeps whatever
        // label it had before, from the layout or an earlier call.
        if (scheme != null && !StringUtils.isEmptyOrNullStr(scheme) && giftDetailLink != null) {
            giftDetailLink.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(schemeBtn)) {
                giftDetailLink.setText(schemeBtn);
            }
        } else {
            if (giftDetailLink != null) {
                giftDetailLink.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(encGiftDetail)) {
            if (giftDetailIntroduction != null) {
                giftDetailIntroduction.setVisibility(View.VISIBLE);
                giftDetailIntroduction.setText(encGiftDetail);
                // Selecting the TextView lets a marquee run if the layout sets one.
                giftDetailIntroduction.setSelected(true);
            }
        } else {
            if (giftDetailIntroduction != null) {
                giftDetailIntroduction.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(encGiftImage)) {
            if (giftDetailImage != null) {
                giftDetailImage.setVisibility(View.VISIBLE);
                try {
                    // Skip loading while the hosting activity is finishing or destroyed
                    Context chContext = getContext();
                    if (chContext instanceof Activity) {
                        boolean isRripDispatch = ((Activity) chContext).isFinishing();
                        // isDestroyed is only available from API 17 (JELLY_BEAN_MR1); below that,
                        // only isFinishing decides.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            isRripDispatch = isRripDispatch || ((Activity) chContext).isDestroyed();
                        }
                        if (isRripDispatch) {
                            // Returning ends the method, and since this is the last step only the
                            // image load is skipped; the image view stays visible without a new
                            // picture.
                            return;
                        }
                    }
                    ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(encGiftImage).builder();
                    imageRequestBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);
                    imageRequestBuilder.build().into(giftDetailImage);

                } catch (Exception e) {
                    // Exceptions from the checks or the load are printed and dropped, so the text
                    // and link set above remain.
                    e.printStackTrace();
                }
            }
        }
    }
}
