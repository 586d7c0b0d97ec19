/*
 * Wraps a ConvenientBanner that shows a list of banner images and opens a banner's link on tap.
 * setBannerData decides visibility and sets bannerHidden, and startTurning checks that flag, so
 * auto-turning runs only after a non-empty list was set. destroy stops turning and drops the
 * banner, after which each method that checks for the banner does nothing.
 */
package com.evmebex.android.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evmebex.android.replay.entity.BannerBean;
import com.evmebex.widgets.banner.ConvenientBanner;

import java.util.List;

import app.common.image.loader.ImageLoader2;
import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;
import app.core.ui.banner.BannerHolder;

/**
 * The banner above the instant-order page: the server's banners, turning; hidden when there are
 * none. A tap opens the banner's link.
 */
public class DatePlayBannerLayout extends FrameLayout {
    private ConvenientBanner<BannerBean> banner;
    /**
     * Starts true to match the GONE visibility set in the constructor.
     */
    private boolean bannerHidden = true;

    public DatePlayBannerLayout(Context context) {
        this(context, null);
    }

    public DatePlayBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner = new ConvenientBanner<>(context);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Stays hidden until setBannerData receives at least one banner.
        setVisibility(GONE);
    }

    public void setBannerHeight(int height) {
        if (banner != null) {
            // The layout params exist because addView supplied them; the new height takes effect
            // when the view is next laid out.
            banner.getLayoutParams().height = height;
        }
    }

    /** Shows the banners; false when there are none (the layout is hidden then). */
    public boolean setBannerData(List<BannerBean> list) {
        if (banner == null || list == null || list.isEmpty()) {
            bannerHidden = true;
            setVisibility(GONE);
            return false;
        }
        bannerHidden = false;
        setVisibility(VISIBLE);
        // The factory lambda creates a new holder for each page, so each holder keeps its own
        // ImageView between createView and updateView.
        banner.setPages(() -> new BannerHolder<BannerBean>() {
            private ImageView imageView;

            @Override
            public View createView(Context context, BannerBean data) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }

            @Override
            public void updateView(Context context, int position, BannerBean data) {
                if (imageView != null && data != null) {
                    ImageLoader2.load(data.getImg()).into(imageView);
                }
            }
        }, list).setOnItemClickListener(position -> {
            // handleJump gets the first try, and only when it returns false does openJump take the
            // link; with no navigator the tap does nothing.
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            String jump = list.get(position).getJump_url();
            if (navigator != null && !navigator.handleJump(getContext(), jump)) {
                navigator.openJump(jump);
            }
        });
        // With one banner there is nothing to loop or swipe to, so looping, manual paging and the
        // page dots are all off; two or more banners turn all three on.
        boolean canLoop = list.size() > 1;
        banner.setCanLoop(canLoop);
        banner.setManualPageable(canLoop);
        banner.setPointViewVisible(canLoop);
        // Runs after bannerHidden is cleared, so the guard in startTurning lets it through, with a
        // period of 3000.
        startTurning(3000);
        return true;
    }

    public boolean isBannerHidden() {
        return bannerHidden;
    }

    public void startTurning(long turningTime) {
        if (banner != null && !bannerHidden) {
            banner.startTurning(turningTime);
        }
    }

    public void stopTurning() {
        if (banner != null) {
            banner.stopTurning();
        }
    }

    public void destroy() {
        // Stops the timer before the views go. Nulling the banner then turns later calls into
        // no-ops.
        stopTurning();
        removeAllViews();
        banner = null;
    }
}
