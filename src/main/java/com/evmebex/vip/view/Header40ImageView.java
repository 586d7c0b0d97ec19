/*
 * Shows an avatar with an optional VIP frame drawn over it. Every show overload that takes a URL
 * leads to show(path, url, vipId). That method loads the avatar and, for a positive vipId, shows
 * the frame view and fetches the VIP resource asynchronously. The resource's content is used as
 * the frame image URL. updateLayout then sizes the frame with negative padding and loads the image
 * into it.
 */
package com.evmebex.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.VipResource;
import com.evmebex.vip.R;

import app.common.callback.Callback;
import app.common.image.loader.ImageLoader2;
import app.core.vip.resource.BitmapUtils;
import app.shared.vip.track.TrackEvent;

public class Header40ImageView extends RelativeLayout {
    public AppCompatImageView avatar;
    public ImageView circle;

    public Header40ImageView(Context context) {
        super(context);
        initUI(context);
    }

    public Header40ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public Header40ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * The four-argument super constructor requires API 21 or later.
     */
    public Header40ImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {

        LayoutInflater.from(getContext()).inflate(R.layout.header_40_view_layout, this, true);
        avatar = findViewById(R.id.avatar);
        circle = findViewById(R.id.circle);
    }

    public AppCompatImageView getAvatarView() {
        return avatar;
    }

    public void show(String avatarUrl) {
        // With an empty path and vipId 0, only the avatar is loaded and the frame view is left as
        // it is.
        show("",avatarUrl,0);
    }

    public void show(int vipId,String avatarUrl) {
        show("",avatarUrl,vipId);
    }

    public void show(String avatarPath, String avatarUrl) {
        show(avatarPath,avatarUrl,0);
    }

    public void show(String avatarPath, String avatarUrl, int vipId) {
        // Both the URL and the local path are passed to ImageLoader2.load.
        ImageLoader2.load(avatarUrl,avatarPath)
                .into(avatar);
        // Only positive ids show a frame. Zero or a negative id leaves the frame view untouched
        // here, whereas show(int) hides it for 0.
        if(vipId > 0){
            show(vipId);
        }
    }

    public void show(int vipId){
        try {
            // Any non-zero id, including a negative one, makes the frame visible before its
            // resource arrives. Only 0 hides it, and INVISIBLE keeps its space in the layout.
            if (vipId != 0) {
                if(circle != null){
                    circle.setVisibility(View.VISIBLE);
                }
                BitmapUtils.getVipResourceAsync(vipId, new Callback<VipResource>() {
                    @Override
                    public void invoke(VipResource vipResource) {
                        if (vipResource == null) return;
                        // The resource content is taken as the frame image URL. A null resource
                        // leaves the frame visible with no new image.
                        final String avatarFrameUrl = vipResource.getContent();
                        updateLayout(avatarFrameUrl);
                    }
                });

            } else {
                if(circle != null){
                    circle.setVisibility(View.INVISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateLayout(String avatarFrameUrl) {
        if (circle != null && circle instanceof ImageView
                && !StringUtils.isEmptyOrNullStr(avatarFrameUrl)) {
            try {
                // The "scale" entry is read from the result of TrackEvent.parse applied to the
                // frame URL.
                String scale = (String) TrackEvent.parse(avatarFrameUrl).get("scale");
                if(StringUtils.isEmptyOrNullStr(scale)){
                    // Without a scale, the frame is padded by -10 dp on the left, top and right
                    // and -8 dp at the bottom, so it extends past the avatar's bounds.
                    final int left = DensityUtil.dip2px(-10);
                    final int right = DensityUtil.dip2px(-10);
                    final int top = DensityUtil.dip2px(-10);
                    final int bottom= DensityUtil.dip2px(-8);
                    circle.setPadding(left,top,right,bottom);
                }else {
                    // With a scale of "1.5", left and right become -15 dp and top and bottom
                    // become -12 dp before conversion to pixels.
                    final float scaleL = ValueOf.toFloat(scale);
                    int left = DensityUtil.dip2px(-10 * scaleL);
                    int right = DensityUtil.dip2px(-10 * scaleL);
                    int top = DensityUtil.dip2px(-8 * scaleL);
                    int bottom = DensityUtil.dip2px(-8 * scaleL);
                    circle.setPadding(left,top,right,bottom);
                }
                // The image is loaded after the padding is set. Any exception in parsing or
                // loading is printed, and the frame keeps its earlier image.
                ImageLoader2.load(avatarFrameUrl).into(circle);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
