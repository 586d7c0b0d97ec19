/*
 * Compound view that inflates a layout holding a circular avatar, a second image named circle and
 * a VIP badge, plus guidelines that place them. Callers use a public show overload. The string
 * overloads load the avatar picture, optionally add a white border, and then call show(long,
 * long), which shows or hides circle and the badge. The circle image arrives through a BitmapUtils
 * callback; its content URL decides, through updateLayout, whether the avatar area shrinks before
 * that URL is loaded into circle.
 */
package com.evmebex.chatroom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.VipResource;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.imageview.CircleImageView;

import app.core.vip.resource.BitmapUtils;
import app.common.image.loader.ImageRequest;
import app.common.image.loader.ImageLoader2;

public class VIPAvatarImageView extends RelativeLayout {

    /**
     * Set by init from the inflated layout; findViewById gives null for an id the layout lacks,
     * which is why updateLayout checks each guideline before use.
     */
    public com.evmebex.widgets.imageview.CircleImageView avatar;
    public ImageView circle;
    public ImageView vip;
    public Guideline top_guideline_head;
    public Guideline bottom_guideline_head;
    public Guideline left_guideline_head;
    public Guideline right_guideline_head;
    public Guideline start_guideline_vip;
    public Guideline bottom_guideline_vip;

    public VIPAvatarImageView(Context context) {
        super(context);
        init(null);
    }

    public VIPAvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public VIPAvatarImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public VIPAvatarImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them immediately.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vip_avatar_view, this, true);
        avatar = findViewById(R.id.avatar);
        circle = findViewById(R.id.circle);
        vip = findViewById(R.id.vip);
        top_guideline_head = findViewById(R.id.top_guideline_head);
        bottom_guideline_head = findViewById(R.id.bottom_guideline_head);
        left_guideline_head = findViewById(R.id.left_guideline_head);
        right_guideline_head = findViewById(R.id.right_guideline_head);
        start_guideline_vip = findViewById(R.id.start_guideline_vip);
        bottom_guideline_vip = findViewById(R.id.bottom_guideline_vip);

    }

    public CircleImageView getAvatarView() {
        return avatar;
    }

    public ImageView getVipView() {
        return vip;
    }

    /**
     * 显示头像
     *
     * @param url
     * @param resourceId
     * @param resVipId
     * @param borderWidth
     */
    public void show(final String url, final long resourceId, final long resVipId, final int borderWidth) {


        // A width of zero or less leaves the avatar's current border as it is.
        if (borderWidth > 0) {
            if (null != avatar) {
                avatar.setBorderColor(Color.parseColor("#ffffff"));
                avatar.setBorderWidth(borderWidth);
            }
        }

        LogUtils.e("VipResourceManager===========>" + url);
        ImageLoader2.load(url)
                .into(avatar);
        // resourceId goes in as the userId argument, so it selects the circle resource, and
        // resVipId selects the badge.
        show(resourceId, resVipId);
    }

    private void applyCircleResource(VipResource resouce) {
        if (resouce == null) return;

        // An empty or null content string takes the unscaled layout and is still handed to the
        // loader.
        String url = resouce.getContent();
        // scaled frames need a smaller avatar area
        if (!StringUtils.isEmptyOrNullStr(url) && url.contains("&scale=")) {
            updateLayout(true);
        } else {
            updateLayout(false);
        }
        ImageLoader2.load(url)
                .into(circle);

    }

    /**
     * True shrinks the head box and adds 5-pixel padding. Its width goes from 0.8542 - 0.1458 =
     * 0.7084 of the parent to 0.7542 - 0.2558 = 0.4984, and its height from 0.7084 to 0.6984. Both
     * badge guidelines move back by 0.02. False restores the wider values and zero padding.
     */
    public void updateLayout(boolean oValue) {
        if (oValue) {
            if (avatar != null) {
                avatar.setPadding(5, 5, 5, 5);
            }
        } else {
            if (avatar != null) {
                avatar.setPadding(0, 0, 0, 0);
            }
        }
        if (top_guideline_head != null) {
            top_guideline_head.setGuidelinePercent((float) (oValue ? 0.1591 : 0.1791));
        }
        if (bottom_guideline_head != null) {
            bottom_guideline_head.setGuidelinePercent((float) (oValue ? 0.8575 : 0.8875));
        }

        if (left_guideline_head != null) {
            left_guideline_head.setGuidelinePercent((float) (oValue ? 0.2558 : 0.1458));
        }

        if (right_guideline_head != null) {
            right_guideline_head.setGuidelinePercent((float) (oValue ? 0.7542 : 0.8542));
        }
        if (start_guideline_vip != null) {
            start_guideline_vip.setGuidelinePercent((float) (oValue ? 0.702 : 0.722));
        }
        if (bottom_guideline_vip != null) {
            bottom_guideline_vip.setGuidelinePercent((float) (oValue ? 0.903 : 0.923));
        }
    }

    public void show(final long userId, final long vipId) {
        try {
            // A zero id hides circle with INVISIBLE, so it keeps its space, while a zero vipId
            // below hides the badge with GONE.
            if (userId != 0) {
                circle.setVisibility(View.VISIBLE);
                // Circle is made visible before the resource loads, and the layout and image
                // change only when the callback runs.
                BitmapUtils.loadVipResource(userId, resouce -> {
                            applyCircleResource(resouce);
                        }
                );
            } else {
                circle.setVisibility(View.INVISIBLE);
            }

            if (vipId != 0) {
                vip.setVisibility(View.VISIBLE);
                BitmapUtils.showVipImage(vip, vipId, ValueOf.toString(vipId));
            } else {
                vip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The avatar parameter is the image URL and hides the field, hence this.avatar for the view.
     */
    public void show(final String frame, final String avatar,final long userId, final long vipId, final int borderWidth) {
        if (borderWidth > 0) {
            if (null != this.avatar) {
                this.avatar.setBorderColor(Color.parseColor("#ffffff"));
                this.avatar.setBorderWidth(borderWidth);
            }
        }

        LogUtils.e("VipResourceManager===========>" + avatar);
        ImageLoader2.load(avatar)
                .into(this.avatar);

        // This second request for the same URL carries the frame string through setFrame before
        // targeting the same avatar view.
        ImageRequest imageloader = ImageLoader2.load(avatar);
        imageloader.setFrame(frame);
        imageloader.into(this.avatar);
        show(userId, vipId);
    }

}
