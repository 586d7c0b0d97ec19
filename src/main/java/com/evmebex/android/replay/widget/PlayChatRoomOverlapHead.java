/*
 * Compound view that inflates three overlapping circular avatars. It reads a border width and
 * color for each one from ChatRoomOverlapHead attributes and applies them in initView at the end
 * of the constructor. Callers fill slots by index: the two setHeadImage forms always show the
 * slot, while setHeadImageNone hides it when the URL is empty. Each setter looks its avatar up in
 * imageViewList, where index 0–2 follows the order the views were added.
 */
package com.evmebex.android.replay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.play.R;
import com.evmebex.widgets.imageview.CircleImageView;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class PlayChatRoomOverlapHead extends RelativeLayout {
    private CircleImageView circleImageView1;
    private CircleImageView circleImageView2;
    private CircleImageView circleImageView3;
    private int borderWidthHead1;
    private int borderWidthHead2;
    private int borderWidthHead3;
    private int borderWidthColor1 = Color.GRAY;
    private int borderWidthColor2 = Color.GRAY;
    private int borderWidthColor3 = Color.GRAY;
    /**
     * Holds the three avatars in index order; any index outside 0–2 makes list.get throw
     * IndexOutOfBoundsException.
     */
    private List<CircleImageView> imageViewList = new ArrayList();

    public PlayChatRoomOverlapHead(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        if (circleImageView1 != null) {
            // Widths are stored in pixels and converted to dp here; each slot has its own width
            // and color.
            circleImageView1.setBorderWidth(px2dip(getContext(), borderWidthHead1));
            circleImageView1.setBorderColor(borderWidthColor1);
        }
        if (circleImageView2 != null) {
            circleImageView2.setBorderWidth(px2dip(getContext(), borderWidthHead2));
            circleImageView2.setBorderColor(borderWidthColor2);
        }
        if (circleImageView3 != null) {
            circleImageView3.setBorderWidth(px2dip(getContext(), borderWidthHead3));
            circleImageView3.setBorderColor(borderWidthColor3);
        }
    }


    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest int for non-negative input: 3 px at density 2.0 gives 1.5 + 0.5 =
        // 2.0, so 2.
        return (int) (px / density + 0.5F);
    }


    public PlayChatRoomOverlapHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this layout first, because the attribute step and initView need the three
        // child views.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.play_chatroom_layout_overlap_head, this, true);
        circleImageView1 = inflate.findViewById(R.id.circleimageview_1);
        circleImageView2 = inflate.findViewById(R.id.circleimageview_2);
        circleImageView3 = inflate.findViewById(R.id.circleimageview_3);
        imageViewList.add(circleImageView1);
        imageViewList.add(circleImageView2);
        imageViewList.add(circleImageView3);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatRoomOverlapHead);
        if (ta != null) {
            // Pixel dimensions truncated to int; an absent attribute leaves that border at 0.
            borderWidthHead1 = (int) ta.getDimension(R.styleable.ChatRoomOverlapHead_border_width_head_1, 0);
            borderWidthHead2 = (int) ta.getDimension(R.styleable.ChatRoomOverlapHead_border_width_head_2, 0);
            borderWidthHead3 = (int) ta.getDimension(R.styleable.ChatRoomOverlapHead_border_width_head_3, 0);
            // Each slot falls back to its own default color resource when its attribute is absent.
            borderWidthColor1 = ta.getColor(R.styleable.ChatRoomOverlapHead_border_color_head_1, ResUtil.getColor(R.color.color_f9c85d));
            borderWidthColor2 = ta.getColor(R.styleable.ChatRoomOverlapHead_border_color_head_2, ResUtil.getColor(R.color.color_cfd9f1));
            borderWidthColor3 = ta.getColor(R.styleable.ChatRoomOverlapHead_border_color_head_3, ResUtil.getColor(R.color.color_fdc38f));
            ta.recycle();
        }

        initView();
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

    }

    /**
     * 设置头像
     *
     * @param index
     * @param url
     */
    public void setHeadImage(int index, String url, String no_avatar) {
        final List<CircleImageView> list = imageViewList;
        // After construction the list always holds three entries, so this check never blocks a
        // lookup.
        if (list != null && list.size() > 0) {
            final CircleImageView imageView = list.get(index);
            imageView.setVisibility(VISIBLE);

            // Passes both strings to ImageLoader2.load without a scale type or placeholder.
            ImageLoader2.load(url, no_avatar).into(imageView);
        }
    }

    public void setHeadImageNone(int index, String url) {
        final List<CircleImageView> list = imageViewList;
        if (list != null && list.size() > 0) {
            final CircleImageView imageView = list.get(index);
            // A null or empty URL hides the slot with GONE, so the remaining avatars close up the
            // space. The load request below is still issued in that case.
            if (TextUtils.isEmpty(url)) {
                imageView.setVisibility(GONE);
            } else {
                imageView.setVisibility(VISIBLE);
            }

            ImageRequestBuilder requestBuilder = ImageLoader2.with(url).builder();
            requestBuilder.scaleType(ImageView.ScaleType.CENTER_CROP);
            requestBuilder.placeholder(R.drawable.icon_default_smallavatar1);
            requestBuilder.build().into(imageView);

        }
    }


    public void setHeadImage(int index, String url) {
        final List<CircleImageView> list = imageViewList;
        if (list != null && list.size() > 0) {
            final CircleImageView imageView = list.get(index);
            imageView.setVisibility(VISIBLE);

            // The same request as in setHeadImageNone, but the slot is always made visible,
            // whatever the URL.
            ImageRequestBuilder requestBuilder = ImageLoader2.with(url).builder();
            requestBuilder.scaleType(ImageView.ScaleType.CENTER_CROP);
            requestBuilder.placeholder(R.drawable.icon_default_smallavatar1);
            requestBuilder.build().into(imageView);

        }
    }
}
