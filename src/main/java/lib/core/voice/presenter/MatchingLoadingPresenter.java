package lib.core.voice.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.base.net.ApiRequest;
import lib.core.voice.api.VoiceApi;
import lib.core.voice.contract.MatchingPresenter;
import lib.core.voice.contract.MatchingView;

/**
 * The voice matching screen's presenter: asks the server for a match; a call comes back when a
 * partner was found (no call: no partner this time); a refusal carries its errcode.
 */
public class MatchingLoadingPresenter extends MvpBasePresenter<MatchingView> implements MatchingPresenter {

    @Override
    public void startMatch() {
        VoiceApi.getInstance().startMatch(null, new ApiRequest<>(getMvpView(), callBean -> {
            MatchingView v = getMvpView();
            if (v == null || !v.isAlived()) return;
            if (callBean == null) v.onMatchFailed();
            else v.onCallCreated(callBean);
        }, error -> {
            MatchingView v = getMvpView();
            if (v != null && v.isAlived()) v.onMatchError(error.getErrorCode(), error.getMessage());
        }));
    }
}
