package app.ui.core.gift.widget;

import com.evmebex.android.lib.view.PagerGridSnapHelper;

/** Makes the gift board's grid come to rest on whole pages. */
public class GiftPageSnapHelper extends PagerGridSnapHelper {
}
