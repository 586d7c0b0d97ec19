/*
 * Contract for loading one room's activity-board gifts, by scope and region, into a
 * GiftActivityView.
 */
package app.core.module.gift.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** Loads the activity board's gifts. */
public interface GiftActivityPresenter extends MvpPresenter<GiftActivityView> {

    void loadGifts(String roomId, int scope, String region);
}
