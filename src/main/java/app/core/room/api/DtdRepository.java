package app.core.room.api;

import com.evmebex.android.dtd.DtdAskModel;
import com.evmebex.android.dtd.DtdDetailModel;
import com.evmebex.android.dtd.DtdModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The 1v1 connect room's server calls ("dtd": one asks, the other answers), answered to an Rx
 * observer.
 */
public final class DtdRepository {
    private static final DtdRepository INSTANCE = new DtdRepository();

    public static DtdRepository getInstance() {
        return INSTANCE;
    }

    /** The state of the room's ask (waiting, answered, ended), as of ts. */
    public void queryAskState(Object owner, long roomId, long ts, Observer<DtdAskModel> observer) {
        call(owner, "/dtd/ask/state", ApiClient.params("room_id", roomId, "ts", ts), DtdAskModel.class, observer);
    }

    /** The detail of the room's call: topic, prices, both sides. */
    public void queryDetail(Object owner, long roomId, Observer<DtdDetailModel> observer) {
        call(owner, "/dtd/detail", ApiClient.params("room_id", roomId), DtdDetailModel.class, observer);
    }

    public void hangUp(Object owner, long roomId, Observer<DtdModel> observer) {
        call(owner, "/dtd/hangup", ApiClient.params("room_id", roomId), DtdModel.class, observer);
    }

    private static <T> void call(Object owner, String path, java.util.Map<String, Object> params, Class<T> type, Observer<T> observer) {
        ApiRequest<T> request = new ApiRequest<>(null, result -> {
            if (result != null) {
                observer.onNext(result);
            }
            observer.onComplete();
        }, observer::onError);
        observer.onSubscribe(Disposables.fromAction(request::cancel));
        ApiClient.post(owner, path, params, type, request);
    }
}
