/*
 * Posts the room id to /dtd/topic and adapts the ApiRequest callbacks to an RxJava Observer, so a
 * caller can dispose the call like a subscription.
 */
package app.shared.chatroom.repository;

import com.evmebex.android.dtd.DtdModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The topic of a one-to-one call room: asks the server for a new topic for the two users.
 */
public final class TopicRepository {

    private static final TopicRepository INSTANCE = new TopicRepository();

    private TopicRepository() {
    }

    public static TopicRepository getInstance() {
        return INSTANCE;
    }

    public void requestTopic(Object owner, int roomId, Observer<DtdModel> observer) {
        ApiRequest<DtdModel> request = new ApiRequest<>(null, data -> {
            // A null body still completes the observer, with no onNext, so the caller sees an
            // empty stream rather than an error.
            if (data != null) {
                observer.onNext(data);
            }
            observer.onComplete();
        }, observer::onError);
        // onSubscribe runs before the post so the observer holds its Disposable before any result;
        // disposing it cancels the request.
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
        ApiClient.post(owner, "/dtd/topic", ApiClient.params("room_id", roomId), DtdModel.class, request);
    }
}
