package app.common.voice.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.common.voice.contract.MatchingPresenter;
import app.common.voice.contract.MatchingView;
import app.core.base.net.ApiRequest;
import lib.core.voice.api.VoiceApi;

/** The voice match entry screen's presenter: starts a match and hands the call (or the refusal) to the view. */
public class ExpressionPagerAdapter extends MvpBasePresenter<MatchingView> implements MatchingPresenter {

    @Override
    public void startMatch() {
        MatchingView view = getMvpView();
        VoiceApi.getInstance().startMatch(null, new ApiRequest<>(view, callBean -> {
            MatchingView v = getMvpView();
            if (v != null && v.isAlived()) v.onCallResult(callBean);
        }, error -> {
            MatchingView v = getMvpView();
            if (v != null && v.isAlived()) v.onMatchError(error.getErrorCode(), error.getMessage());
        }));
    }
}
