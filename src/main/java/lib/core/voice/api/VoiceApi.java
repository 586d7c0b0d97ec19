package lib.core.voice.api;

import com.evmebex.voice.entity.CallBean;
import com.evmebex.voice.entity.RandomAvatars;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The server side of voice matching: start a match (the call with the matched partner comes
 * back; errcode 20003 when the balance does not cover it) and the random avatars shown while
 * matching (with the timestamp "t" to send next time).
 */
public final class VoiceApi {
    private static final VoiceApi INSTANCE = new VoiceApi();

    private VoiceApi() {
    }

    public static VoiceApi getInstance() {
        return INSTANCE;
    }

    public void startMatch(Object owner, ApiRequest<CallBean> request) {
        ApiClient.post(owner, "/voice/match/start", ApiClient.params(), CallBean.class, request);
    }

    public void getRandomAvatars(Object owner, String timestamp, Observer<RandomAvatars> observer) {
        ApiRequest<RandomAvatars> request = new ApiRequest<>(null, data -> {
            if (data != null) {
                observer.onNext(data);
            }
            observer.onComplete();
        }, observer::onError);
        observer.onSubscribe(new Disposable() {
            @Override
            public void dispose() {
                request.cancel();
            }

            @Override
            public boolean isDisposed() {
                return request.isCancelled();
            }
        });
        ApiClient.get(owner, "/voice/match/avatars", ApiClient.params("t", timestamp == null ? "" : timestamp),
                RandomAvatars.class, request);
    }
}
