/*
 * Shows one pendant's picture as a page of the banner: createView builds a centre-fitting
 * ImageView and keeps it, and updateView loads the pendant's image into that same view.
 */
package app.core.chatroom.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evmebex.chatroom.entity.PlayChatPendant;

import app.common.image.loader.ImageLoader2;
import app.core.ui.banner.BannerHolder;

/**
 * One page of the room's activity pendant (ChatRoomPendantView): the pendant's picture.
 */
public class PendantHolder implements BannerHolder<PlayChatPendant> {
    /**
     * Set only by createView.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context, PlayChatPendant data) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void updateView(Context context, int position, PlayChatPendant data) {
        // While this is still null, or when the pendant is null, the page keeps whatever it showed
        // before.
        if (imageView != null && data != null) {
            ImageLoader2.load(data.getImg()).into(imageView);
        }
    }
}
