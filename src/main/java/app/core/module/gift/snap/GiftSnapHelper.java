package app.core.module.gift.snap;

import com.evmebex.android.lib.view.PagerGridSnapHelper;

/** Makes a gift grid (PagerGridLayoutManager) come to rest on whole pages. */
public class GiftSnapHelper extends PagerGridSnapHelper {
}
