package base.core.voice.presenter;

import com.evmebex.voice.entity.Session;
import com.evmebex.voice.service.VoiceCallService;

import app.common.voice.api.VoiceCallApi;
import app.core.base.net.ApiRequest;
import base.core.voice.contract.CallingPresenter;
import base.core.voice.contract.CallingView;

/**
 * The paid-call screen's server calls: opening the card of the current call (/voice/card/open: the
 * card is kept on the session and shown), reporting cards (/voice/card/report) and sending a big
 * emoji (/voice/emoji/send: the emoji plays on the user's own avatar).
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
    public void openCard() {
        Session session = VoiceCallService.getInstance() == null ? null : VoiceCallService.getInstance().getSession();
        if (session == null || session.getChannel() == null) return;
        VoiceCallApi.get().openCard(null, session.getChannel(), new ApiRequest<>(view, card -> {
            if (card != null) session.setVoiceCallCardBean(card);
            if (view != null) view.onCardOpened();
        }, e -> { }));
    }

    @Override
    public void reportCardShared(long recordId) {
        VoiceCallApi.get().reportCard(null, recordId, "shared", new ApiRequest<Object>(view, d -> { }, e -> { }));
    }

    @Override
    public void reportCardReceived(long recordId) {
        VoiceCallApi.get().reportCard(null, recordId, "received", new ApiRequest<Object>(view, d -> { }, e -> { }));
    }

    @Override
    public void sendBigExpression(String channel, long emojiId) {
        VoiceCallApi.get().sendEmoji(null, channel, emojiId, new ApiRequest<>(view, emoji -> {
            if (view != null) view.onBigExpressionSent(emoji);
        }, e -> { }));
    }
}
