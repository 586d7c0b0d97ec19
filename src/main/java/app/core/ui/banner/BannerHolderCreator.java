package app.core.ui.banner;

import com.evmebex.widgets.banner.CBViewHolderCreator;

/**
 * Makes the holder of each page of a ConvenientBanner.
 */
public interface BannerHolderCreator<H extends BannerHolder> extends CBViewHolderCreator<H> {
}
