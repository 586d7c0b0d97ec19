package app.common.base;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The presenter of the meeting room's seat sheet: the sheet makes its calls itself, so this only
 * holds the view.
 */
public class MeetSeatPresenter extends MvpBasePresenter<MvpView> {
}
