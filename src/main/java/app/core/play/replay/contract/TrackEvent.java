package app.core.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.bean.AboutPersonData;

/**
 * The list of users who ordered from me, as its presenter sees it.
 */
public interface TrackEvent extends MvpView {
    void showData(AboutPersonData data);
}
