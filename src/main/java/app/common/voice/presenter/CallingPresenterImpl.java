/*
 * Keeps the view between attachView and detachView, and reports a card as received through
 * VoiceCallApi, telling the view when the server accepts.
 */
package app.common.voice.presenter;

import app.common.voice.api.VoiceCallApi;
import app.common.voice.contract.CallingPresenter;
import app.common.voice.contract.CallingView;
import app.core.base.net.ApiRequest;

/**
 * Reports the cards of a free call to the server (/voice/card/report) and tells the screen.
 */
public class CallingPresenterImpl implements CallingPresenter {
    private CallingView view;

    @Override
    public void attachView(CallingView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void reportCardRecord(long recordId) {
        VoiceCallApi.getInstance().reportCard(null, recordId, "received", new ApiRequest<Object>(view, data -> {
            // The view may have been detached while the request ran, so it is checked here.
            // Failures are ignored.
            if (view != null) view.onCardReported();
        }, e -> { }));
    }
}
