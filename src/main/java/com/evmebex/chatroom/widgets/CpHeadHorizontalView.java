/*
 * A RelativeLayout that inflates a fixed layout holding two avatar images and a ring image, and
 * loads URLs into them through ImageLoader; every constructor runs initView, so loadAvatar can be
 * called on any instance once it is built.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader;
import app.module.image.loader.ImageOptions;

public class CpHeadHorizontalView extends RelativeLayout {

    private ImageView ivCpTo, ivCpFrom, ivRing;

    public CpHeadHorizontalView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to this view, so the returned view
        // is this view itself and the lookups search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_room_cp_head_horizontal, this);
        ivCpTo = view.findViewById(R.id.iv_cp_to);
        ivCpFrom = view.findViewById(R.id.iv_cp_from);
        ivRing = view.findViewById(R.id.iv_ring);
    }

    /**
     * The two avatars are circle-cropped and show the same default small avatar until they load.
     * The ring gets no placeholder and is scaled with FIT_CENTER, so its whole image fits inside
     * the view without cropping.
     */
    public void loadAvatar(String avatarTo, String avatarFrom, String avatarRing) {
        ImageOptions build = ImageLoader.load(avatarTo).options();
        build.circleCrop();
        int res = R.drawable.icon_default_smallavatar1;
        build.placeholder(res);
        build.build().into(ivCpTo);

        ImageOptions build2 = ImageLoader.load(avatarFrom).options();
        build2.circleCrop();
        build2.placeholder(res);
        build2.build().into(ivCpFrom);

        ImageOptions build3 = ImageLoader.load(avatarRing).options();
        build3.scaleType(ImageView.ScaleType.FIT_CENTER);
        build3.build().into(ivRing);
    }

    public CpHeadHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CpHeadHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }
}
