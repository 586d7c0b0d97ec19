package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evmebex.android.chatroom.newplay.PersonResultBanners;

import app.common.image.loader.ImageLoader2;
import app.core.ui.banner.BannerHolder;

/**
 * One page of the banner in a topic room's result summary (PersonRoomResultDialogFragment): the
 * banner's picture.
 */
public class PersonResultBannerHolderView implements BannerHolder<PersonResultBanners> {
    private ImageView imageView;

    @Override
    public View createView(Context context, PersonResultBanners data) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateView(Context context, int position, PersonResultBanners data) {
        if (imageView != null && data != null) {
            ImageLoader2.load(data.getImage()).into(imageView);
        }
    }
}
