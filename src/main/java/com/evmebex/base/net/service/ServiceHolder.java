/*
 * Holds one Retrofit client for the server's current base URL and caches the service proxies made
 * from it. create asks retrofit() first, which rebuilds the OkHttp client and Retrofit and empties
 * the cache whenever ApiClient.baseUrl() differs from the URL last built with. Every request
 * carries the platform header and, with a non-empty login token, the token header. Observable
 * return types go through ObservableAdapterFactory, which runs the call when subscribed and turns
 * every kind of failure into an ApiException.
 */
package com.evmebex.base.net.service;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.BaseHttpResult;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.core.base.net.ApiClient;
import app.core.user.UserSession;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client services (Retrofit interfaces returning Observables) on the app's server
 * (ApiClient.baseUrl(), the login token in the "token" header). An Observable runs its call when
 * subscribed; an answer with errcode != 0, an HTTP error or no answer end it with an ApiException.
 */
public final class ServiceHolder {
    private static final ServiceHolder INSTANCE = new ServiceHolder();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private volatile Retrofit retrofit;
    private volatile String retrofitUrl;

    private ServiceHolder() {
    }

    public static ServiceHolder getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        Retrofit r = retrofit();
        Object s = services.get(service);
        // A cached proxy is reused only while r is still the current client; otherwise a new proxy
        // is made from r and replaces the cached one.
        if (s == null || r != retrofit) {
            s = r.create(service);
            services.put(service, s);
        }
        return (T) s;
    }

    public <T> T getService(Class<T> service) {
        return create(service);
    }

    private synchronized Retrofit retrofit() {
        String url = ApiClient.baseUrl();
        // Built on first use and again on each change of base URL; synchronized, so two threads
        // cannot both see a stale client and build at once.
        if (retrofit == null || !url.equals(retrofitUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder rb = chain.request().newBuilder().header("platform", "android");
                        String token = UserSession.getToken();
                        // A null or empty token sends no token header, so requests made before
                        // sign-in go out without it.
                        if (token != null && !token.isEmpty()) {
                            rb.header("token", token);
                        }
                        return chain.proceed(rb.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new ObservableAdapterFactory())
                    .build();
            retrofitUrl = url;
            // Proxies made from the old Retrofit would keep calling the old URL, so each rebuild
            // empties the cache and create makes them again.
            services.clear();
        }
        return retrofit;
    }

    /** Observable<T> of a call: its body, or an ApiException. */
    static final class ObservableAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Null lets Retrofit try its other adapter factories; a raw Observable with no type
            // argument is not adapted here either.
            if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            // The type Gson parses the body into: for Observable<BaseHttpResult<X>> it is
            // BaseHttpResult<X>.
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Observable<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public Observable<Object> adapt(Call<Object> call) {
                    // A Retrofit Call runs only once, so each subscription executes a fresh clone;
                    // fromCallable runs it synchronously on the subscribing thread, so the
                    // caller's subscribeOn picks the thread.
                    return Observable.fromCallable(() -> execute(call.clone()));
                }
            };
        }

        private static Object execute(Call<Object> call) throws ApiException {
            Response<Object> response;
            try {
                response = call.execute();
            } catch (IOException e) {
                // No answer at all (a timeout, no network) becomes errcode -1 with "HTTP " and the
                // IO message.
                throw new ApiException(-1, "HTTP " + e.getMessage(), null);
            }
            Object body = response.body();
            if (!response.isSuccessful() || body == null) {
                // E.g. a 404 becomes ApiException(-1, "HTTP 404"); a successful code with no body
                // is refused the same way.
                throw new ApiException(-1, "HTTP " + response.code(), null);
            }
            // Only BaseHttpResult bodies are checked for errcode; any other body type is returned
            // as parsed. The server's data travels inside the exception.
            if (body instanceof BaseHttpResult && ((BaseHttpResult<?>) body).getErrcode() != 0) {
                BaseHttpResult<?> r = (BaseHttpResult<?>) body;
                throw new ApiException(r.getErrcode(), r.getErrmsg(), r.getData());
            }
            return body;
        }
    }
}
