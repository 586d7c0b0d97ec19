/*
 * createView builds one center-cropped ImageView per banner page, and updateView loads the
 * banner's picture into it. The holder keeps the last view it created, so updateView draws into
 * that one, and does nothing before createView or for null data.
 */
package core.lib.chatroom.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evmebex.android.chatroom.PlayChatBanner;

import app.common.image.loader.ImageLoader2;

/**
 * One page of the room lobby popup's banner: the banner's picture, filling the page.
 */
public class BannerHolder implements app.core.ui.banner.BannerHolder<PlayChatBanner> {

    private ImageView imageView;

    @Override
    public View createView(Context context, PlayChatBanner data) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateView(Context context, int position, PlayChatBanner data) {
        if (imageView != null && data != null) {
            ImageLoader2.load(data.getImg()).into(imageView);
        }
    }
}
