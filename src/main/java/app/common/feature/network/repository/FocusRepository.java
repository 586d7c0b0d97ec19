/*
 * Loads the recommended groups and flattens them into list sections: one header per group followed
 * by its entries. Results reach an RxJava Observer through callbacks instead of a returned
 * Observable. Committing converts the JSON request body back into a parameter map and posts it.
 */
package app.common.feature.network.repository;

import com.evmebex.android.lib.retrofit.RichHttpResult;
import com.evmebex.android.relogins.recommend.RecommendFocusSection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.feature.relogin.entity.RecommendFocusInfo;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.module.common.model.RecommendFocusEntity;
import app.core.module.data.recommend.RecommendTopicRepository;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * The people and rooms recommended to a new user (/recommend/focus: groups, handed out as list
 * sections, a header then its entries) and following the ones picked (/recommend/focus/commit).
 */
public final class FocusRepository {
    private static final FocusRepository INSTANCE = new FocusRepository();
    private static final Gson GSON = new Gson();

    private FocusRepository() {
    }

    public static FocusRepository getInstance() {
        return INSTANCE;
    }

    public void getFocusList(Object owner, Observer<List<RecommendFocusSection>> observer) {
        // The observer gets an empty Disposable. Disposing it only stops results from being passed
        // on below.
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        ApiClient.get(owner, "/recommend/focus", null, new TypeToken<List<RecommendFocusEntity>>() {
        }.getType(), new ApiRequest<List<RecommendFocusEntity>>(null, groups -> {
            // If the observer disposed before the answer came, nothing is delivered.
            if (d.isDisposed()) {
                return;
            }
            // Example: group A with items a1 and a2, then group B with no list, gives [header A,
            // a1, a2, header B].
            List<RecommendFocusSection> out = new ArrayList<>();
            if (groups != null) {
                for (RecommendFocusEntity group : groups) {
                    out.add(new RecommendFocusSection(true, group.getTitle()));
                    if (group.getList() != null) {
                        for (RecommendFocusInfo.Item item : group.getList()) {
                            // An item with no type of its own takes its group's type. This changes
                            // the item object itself.
                            if (item.getType() == null) {
                                item.setType(group.getType());
                            }
                            out.add(new RecommendFocusSection(item));
                        }
                    }
                }
            }
            // On success the observer gets exactly one onNext, then onComplete.
            observer.onNext(out);
            observer.onComplete();
        }, e -> {
            if (!d.isDisposed()) {
                observer.onError(e);
            }
        }));
    }

    /** body: the picks as JSON ({"god_params": "1,2", "room_params": "", "comm_params": ""}). */
    public void commitFocus(Object owner, RequestBody body, Observer<RichHttpResult> observer) {
        Map<String, Object> params;
        // The body is written out and parsed back into a map so it can be sent as parameters.
        // Example: {"god_params": "1,2", ...} becomes a map with three string entries.
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            params = GSON.fromJson(buffer.readUtf8(), new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (IOException | RuntimeException e) {
            // A body that fails to write or parse, or a null body, leaves params null, and the
            // post is still sent.
            params = null;
        }
        ApiClient.post(owner, "/recommend/focus/commit", params, RichHttpResult.class,
                RecommendTopicRepository.toObserver(observer));
    }
}
