/*
 * Displays a user avatar with a surrounding circle image and a corner badge, all taken from an
 * inflated layout that also holds six ConstraintLayout guidelines. The long-id form of show is the
 * main path: a non-zero circle id loads a resource asynchronously, and its content string both
 * picks the padding and guideline set through updateLayout and becomes the image loaded into the
 * circle. A non-zero badge id shows the badge through BitmapUtils. The URL overloads load images
 * directly, and the three- and four-argument forms load the avatar first, then delegate to a
 * two-argument show.
 */
package com.evmebex.vip.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Guideline;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.VipResource;
import com.evmebex.widgets.R;

import app.common.callback.Callback;
import app.core.vip.resource.BitmapUtils;
import app.common.image.loader.ImageLoader2;

/**
 * VIP头像View
 * 带有一个头像和脚标
 */
public class VIPHeaderImageView extends RelativeLayout {

    /**
     * Public and assigned once in init; findViewById returns null when the layout lacks an id,
     * which is why updateLayout null-checks each view.
     */
    public ImageView avatar;
    public ImageView circle;
    public ImageView vip;
    public Guideline top_guideline_head, bottom_guideline_head, left_guideline_head, right_guideline_head, start_guideline_vip, bottom_guideline_vip;

    public VIPHeaderImageView(Context context) {
        super(context);
        init(null);
    }

    public VIPHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public VIPHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VIPHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, so the
     * lookups below find them. Every constructor calls this, so the fields are set before any show
     * call.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vip_header_view, this, true);
        RelativeLayout parent = this;

        avatar = (ImageView) parent.findViewById(R.id.avatar);
        circle = (ImageView) parent.findViewById(R.id.circle);
        vip = (ImageView) parent.findViewById(R.id.vip);
        top_guideline_head = (Guideline) parent.findViewById(R.id.top_guideline_head);
        bottom_guideline_head = (Guideline) parent.findViewById(R.id.bottom_guideline_head);
        left_guideline_head = (Guideline) parent.findViewById(R.id.left_guideline_head);
        right_guideline_head = (Guideline) parent.findViewById(R.id.right_guideline_head);
        start_guideline_vip = (Guideline) parent.findViewById(R.id.start_guideline_vip);
        bottom_guideline_vip = (Guideline) parent.findViewById(R.id.bottom_guideline_vip);        
    }

    /**
     * 获取头像View
     */
    public ImageView getAvatarView() {
        return avatar;
    }

    /**
     * 获取脚标的View
     */
    public ImageView getVipView() {
        return vip;
    }

    @Deprecated
    public void show(String circleUrl, String vipUrl) {
        // An empty circle URL uses INVISIBLE, keeping the circle's space, while an empty badge URL
        // below uses GONE.
        if (StringUtils.isEmptyOrNullStr(circleUrl)) {
            circle.setVisibility(View.INVISIBLE);
        } else {
            circle.setVisibility(View.VISIBLE);
            ImageLoader2.load(circleUrl)
                    .options()
                    .apply()
                    .display(circle);
        }

        if (StringUtils.isEmptyOrNullStr(vipUrl)) {
            vip.setVisibility(View.GONE);
        } else {
            vip.setVisibility(View.VISIBLE);
            ImageLoader2.load(vipUrl)
                    .options()
                    .apply()
                    .display(vip);
        }
    }



    /**
     * 设置背景和脚标左下角的图标
     *
     * @param circleId VIP头像背景ID
     * @param vipId  VIP脚标ID
     */
    public void show(long circleId, long vipId) {
        // A zero id hides the circle without loading anything, and updateLayout is not called, so
        // the previous padding and guidelines remain.
        if (circleId != 0) {
            circle.setVisibility(View.VISIBLE);
            // The callback can run after this method returns; a null resource returns early,
            // leaving the circle visible but without a new image.
            BitmapUtils.loadVipResource(circleId, new Callback<VipResource>() {
                @Override
                public void invoke(VipResource resource) {
                    if (resource == null) return;
                    String json = resource.getContent();
                    // Example: content containing "&scale=2&" gives updateLayout(true, 1), with
                    // avatar padding 5,5,5,10; "&scale=2.09375&" gives type 2, with padding
                    // 15,15,15,22; empty or other content gives the non-VIP layout with zero
                    // padding.
                    if (!StringUtils.isEmptyOrNullStr(json) && json.contains("&scale=2&")) {
                        updateLayout(true, 1);
                    } else if (!StringUtils.isEmptyOrNullStr(json) && json.contains("&scale=2.09375&")) {
                        updateLayout(true, 2);
                    } else {
                        updateLayout(false, 0);
                    }

                    // The same content string that chose the layout is the image source for the
                    // circle.
                    ImageLoader2.load(json).into(circle);
                }
            });
        } else {
            circle.setVisibility(View.INVISIBLE);
        }

        if (vipId != 0) {
            vip.setVisibility(View.VISIBLE);
            // The badge gets both the numeric id and its string form.
            BitmapUtils.showVipIcon(vip, vipId, ValueOf.toString(vipId));
        } else {
            vip.setVisibility(GONE);
        }
    }

    /**
     * type only matters when vip is true; a type other than 1 or 2 leaves the avatar padding
     * unchanged, yet the guidelines still switch to the VIP values. setPadding takes pixels, and
     * each guideline percent is a fraction of the parent's size.
     */
    public void updateLayout(boolean vip, int type) {
        if (vip) {
            if (avatar != null) {
                if (type == 1) {
                    avatar.setPadding(5, 5, 5, 10);
                } else if (type == 2) {
                    avatar.setPadding(15, 15, 15, 22);
                }
            }
        } else {
            if (avatar != null) {
                avatar.setPadding(0, 0, 0, 0);
            }
        }

        if (top_guideline_head != null) {
            // Example: VIP mode bounds the head between 0.2558 and 0.7542 horizontally and between
            // 0.161 and 0.8875 vertically. Non-VIP mode uses 0.1458 to 0.8542 and 0.1791 to
            // 0.8875, and only the bottom edge is shared.
            top_guideline_head.setGuidelinePercent(vip ? (float) 0.161 : (float) 0.1791);
        }
        if (bottom_guideline_head != null) {
            bottom_guideline_head.setGuidelinePercent((float) 0.8875);
        }
        if (left_guideline_head != null) {
            left_guideline_head.setGuidelinePercent(vip ? (float) 0.2558 : (float) 0.1458);
        }
        if (right_guideline_head != null) {
            right_guideline_head.setGuidelinePercent(vip ? (float) 0.7542 : (float) 0.8542);
        }
        // The badge guidelines sit 0.02 lower in VIP mode than in the non-VIP case.
        if (start_guideline_vip != null) {
            start_guideline_vip.setGuidelinePercent(vip ? (float) 0.702 : (float) 0.722);
        }
        if (bottom_guideline_vip != null) {
            bottom_guideline_vip.setGuidelinePercent(vip ? (float) 0.903 : (float) 0.923);
        }
    }

    @Deprecated
    public void show(String circleUrl, String avatarUrl, String vipUrl, String vipLabelUrl) {
        // loadAvatar receives both the avatar and circle URLs. Then vipUrl fills the circle and
        // vipLabelUrl fills the badge through the two-string show.
        ImageLoader2.loadAvatar(avatarUrl, circleUrl)
                .into(avatar);
        show(vipUrl, vipLabelUrl);
    }

    /**
     * @param avatarUrl  vip头像
     * @param vipUrl     VIP头像背景ID
     * @param vipLabelId vip特权脚标
     */
    public void show(String circleUrl, String avatarUrl, long vipUrl, long vipLabelId) {
        // vipUrl is passed as the circle id and vipLabelId as the badge id.
        ImageLoader2.loadAvatar(avatarUrl, circleUrl)
                .into(avatar);
        show(vipUrl, vipLabelId);
    }


    /**
     * Passing 0 as the badge id hides the badge with GONE; labelUrl becomes the circle id.
     */
    public void show(String circleUrl, String avatarUrl, long labelUrl) {
        show(circleUrl, avatarUrl, labelUrl, 0);
    }




}
