package lib.core.voice.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.voice.entity.CallBean;

/** The voice matching screen: a call created with a partner, no partner found, or the match refused. */
public interface MatchingView extends MvpView {
    void onCallCreated(CallBean callBean);

    void onMatchFailed();

    void onMatchError(int errorCode, String errorMsg);
}
