/*
 * Fetches one gift's detail from /gift/dear and feeds it to an RxJava Observer. Each call builds
 * its own ApiRequest, wires the request's success and error callbacks to the observer, hands the
 * observer a Disposable backed by that request, then starts the GET with the gift id.
 */
package app.base.gift.module.data;

import com.evmebex.android.gift.bean.GiftDear;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The gift panel's detail data from the server: a "dear" (intimacy) gift's detail, which the
 * detail float shows under the selected gift (/gift/dear).
 */
public final class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();

    private TrackEvent() {
    }

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    public void requestGiftDear(Object owner, long giftId, Observer<GiftDear> observer) {
        // A null result still completes the observer, so the subscriber gets onComplete without
        // onNext instead of waiting with no end signal.
        ApiRequest<GiftDear> request = new ApiRequest<>(null, data -> {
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
        ApiClient.get(owner, "/gift/dear", ApiClient.params("gift_id", giftId), GiftDear.class, request);
    }
}
