package app.core.ui.banner;

import android.content.Context;
import android.view.View;

/**
 * One page of a banner (ConvenientBanner): createView makes the page's view, updateView shows the
 * page's data in it.
 */
public interface BannerHolder<T> {
    View createView(Context context, T data);

    void updateView(Context context, int position, T data);
}
