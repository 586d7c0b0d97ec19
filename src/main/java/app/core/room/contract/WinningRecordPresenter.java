/*
 * Presenter contract paired with WinningRecordView; it loads one user's records a page at a time.
 */
package app.core.room.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

public interface WinningRecordPresenter extends MvpPresenter<WinningRecordView> {
    /** page from 1 */
    void loadWinningRecords(long userId, int page);
}
