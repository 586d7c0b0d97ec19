/*
 * Compound view that inflates two circular avatar views and a ring image. It reads per-avatar
 * border width and color from ChatRoomCpHead attributes and applies them once in initView at the
 * end of the constructor. Callers then fill avatars by index through setHeadImage, which makes the
 * slot visible and hands the URL to ImageLoader2. Index 0 is the first avatar and index 1 the
 * second, in the order they are added to imageViewList.
 */
package com.evmebex.android.replay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.play.R;
import com.evmebex.widgets.imageview.CircleImageView;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class PlayChatRoomCpHead extends RelativeLayout {
    private CircleImageView circleImageView1;
    private CircleImageView circleImageView2;
    private ImageView ivRing;
    private int borderWidthHead1;
    private int borderWidthHead2;
    private int borderWidthHead3;
    private int borderWidthColor1 = Color.GRAY;
    private int borderWidthColor2 = Color.GRAY;
    private int borderWidthColor3 = Color.GRAY;
    /**
     * Holds the two avatars in index order; any index outside 0–1 makes list.get throw
     * IndexOutOfBoundsException.
     */
    private List<CircleImageView> imageViewList = new ArrayList();

    public PlayChatRoomCpHead(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        if (circleImageView1 != null) {
            // The attribute width is in pixels and is converted to dp before it is handed to the
            // view.
            circleImageView1.setBorderWidth(px2dip(getContext(), borderWidthHead1));
            circleImageView1.setBorderColor(borderWidthColor1);
        }
        if (circleImageView2 != null) {
            circleImageView2.setBorderWidth(px2dip(getContext(), borderWidthHead2));
            circleImageView2.setBorderColor(borderWidthColor2);
        }
    }


    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest int for non-negative input. For
        // example, 5 px at density 2.0 gives 2.5 + 0.5 = 3.0, so 3; 6 px at density 3.0 gives 2.5,
        // so 2.
        return (int) (px / density + 0.5F);
    }


    public PlayChatRoomCpHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this layout, so the child views exist before the attributes are read and
        // applied.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.play_chatroom_layout_cp_head, this, true);
        circleImageView1 = inflate.findViewById(R.id.circleimageview_1);
        ivRing = inflate.findViewById(R.id.ivRing);
        circleImageView2 = inflate.findViewById(R.id.circleimageview_2);
        imageViewList.add(circleImageView1);
        imageViewList.add(circleImageView2);

        LogUtils.d("MainTab", "iv_tab_chatroom_empty ChatRoomOverlapHead");
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatRoomCpHead);
        if (ta != null) {
            // getDimension returns pixels and the cast truncates them; a missing attribute leaves
            // the width at 0.
            borderWidthHead1 = (int) ta.getDimension(R.styleable.ChatRoomCpHead_border_width_cp_head_1, 0);
            borderWidthHead2 = (int) ta.getDimension(R.styleable.ChatRoomCpHead_border_width_cp_head_2, 0);
            // Each missing color attribute falls back to its own per-slot default resource.
            borderWidthColor1 = ta.getColor(R.styleable.ChatRoomCpHead_border_color_cp_head_1, ResUtil.getColor(R.color.color_f9c85d));
            borderWidthColor2 = ta.getColor(R.styleable.ChatRoomCpHead_border_color_cp_head_2, ResUtil.getColor(R.color.color_cfd9f1));
            ta.recycle();
        }

        initView();
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

    }

    public void setHeadImage(int index, String url, String no_avatar) {
        final List<CircleImageView> list = imageViewList;
        // After construction the list always holds two entries, so only the index decides which
        // avatar is used.
        if (list != null && list.size() > 0) {
            final CircleImageView imageView = list.get(index);
            imageView.setVisibility(VISIBLE);
            // Both strings go straight to ImageLoader2.load; no scale type or placeholder is set
            // here.
            ImageLoader2.load(url, no_avatar).into(imageView);
        }
    }


    public void setHeadImage(int index, String url) {
        final List<CircleImageView> list = imageViewList;
        if (list != null && list.size() > 0) {
            final CircleImageView imageView = list.get(index);
            imageView.setVisibility(VISIBLE);

            // Unlike the three-argument form, this builds a request with center-crop and the small
            // default avatar as placeholder.
            ImageRequestBuilder requestBuilder = ImageLoader2.with(url).builder();
            requestBuilder.scaleType(ImageView.ScaleType.CENTER_CROP);
            requestBuilder.placeholder(R.drawable.icon_default_smallavatar1);
            requestBuilder.build().into(imageView);

        }
    }
}
