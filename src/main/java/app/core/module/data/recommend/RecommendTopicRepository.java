package app.core.module.data.recommend;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.relogins.recommend.RecommendtTopicTheme;
import com.evmebex.android.relogins.recommend.SeletThemeBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * The topics a new user may pick after sign-up (/recommend/topics) and the pick
 * (/recommend/topic/select, answering the schema of the topic's page). Answers go to the
 * observer on the main thread.
 */
public final class RecommendTopicRepository {
    private static final RecommendTopicRepository INSTANCE = new RecommendTopicRepository();

    private RecommendTopicRepository() {
    }

    public static RecommendTopicRepository getInstance() {
        return INSTANCE;
    }

    /** An ApiRequest that reports to an rx Observer. */
    public static <T> ApiRequest<T> toObserver(Observer<T> observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        return new ApiRequest<>(null, value -> {
            if (d.isDisposed()) {
                return;
            }
            if (value == null) {
                observer.onError(new ApiException(-1, "HTTP empty answer", null));
            } else {
                observer.onNext(value);
                observer.onComplete();
            }
        }, e -> {
            if (!d.isDisposed()) {
                observer.onError(e);
            }
        });
    }

    public void loadTopicThemes(Object owner, Observer<RecommendtTopicTheme> observer) {
        ApiClient.get(owner, "/recommend/topics", null, RecommendtTopicTheme.class, toObserver(observer));
    }

    public void selectTopic(Object owner, String tid, Observer<SeletThemeBean> observer) {
        ApiClient.post(owner, "/recommend/topic/select", ApiClient.params("tid", tid), SeletThemeBean.class,
                toObserver(observer));
    }
}
