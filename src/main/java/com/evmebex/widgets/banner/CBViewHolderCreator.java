package com.evmebex.widgets.banner;

import app.core.ui.banner.BannerHolder;

/**
 * Makes the holder of a banner page (one per page view).
 */
public interface CBViewHolderCreator<H extends BannerHolder> {
    H createHolder();
}
