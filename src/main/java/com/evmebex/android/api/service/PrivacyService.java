package com.evmebex.android.api.service;

import com.evmebex.android.common.entity.PrivacyEntity;
import com.evmebex.android.lib.retrofit.BaseHttpResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The privacy settings on the server, as a service of the app's HTTP client (ServiceHolder);
 * bodies are JSON (BaseModel.JsonMap).
 */
public interface PrivacyService {

    /** The user's privacy switches ({"user_id"}). */
    @POST("settings/privacy")
    Observable<BaseHttpResult<PrivacyEntity>> getPrivacy(@Body RequestBody body);

    /** Saves the switches sent (the six is_show_* values). */
    @POST("settings/privacy/update")
    Observable<BaseHttpResult<PrivacyEntity>> updatePrivacy(@Body RequestBody body);
}
