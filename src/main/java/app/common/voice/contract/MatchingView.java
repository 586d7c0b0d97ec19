package app.common.voice.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.voice.entity.CallBean;

/** The voice match entry screen: a match made (the call to join), or the match refused. */
public interface MatchingView extends MvpView {
    void onCallResult(CallBean callBean);

    void onMatchError(int errorCode, String message);
}
