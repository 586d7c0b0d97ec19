package common.core.gift.service;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.chatroom.entity.GiftBoardModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The gift board's tabs (which gift scopes the user may use; scope 99 is the backpack) and the
 * gifts in the user's backpack.
 */
public final class GiftBoardService {

    private static final GiftBoardService INSTANCE = new GiftBoardService();

    private GiftBoardService() {
    }

    public static GiftBoardService getInstance() {
        return INSTANCE;
    }

    public void requestGiftBoard(Object owner, ApiRequest<GiftBoardModel> request) {
        ApiClient.get(owner, "/gift/board", ApiClient.params(), GiftBoardModel.class, request);
    }

    /** The gifts of a scope (99: the backpack) usable in a region and a room. */
    public void requestPackageGifts(Object owner, int scope, String region, String roomId,
                                    Observer<List<GiftEntity>> observer) {
        ApiRequest<List<GiftEntity>> request = new ApiRequest<>(null, data -> {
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
        ApiClient.get(owner, "/gift/package", ApiClient.params("scope", scope, "region", region, "room_id", roomId),
                new TypeToken<List<GiftEntity>>() {
                }.getType(), request);
    }
}
