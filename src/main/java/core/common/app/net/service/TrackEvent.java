package core.common.app.net.service;

import com.evmebex.android.lib.retrofit.BaseHttpResult;

import io.reactivex.Observable;
import retrofit2.http.POST;

/**
 * Reports of the app to its server, as a service of the app's HTTP client (ServiceHolder).
 */
public interface TrackEvent {

    /** The sex-setting reminder was shown to the signed-in user. */
    @POST("profile/sex/remind")
    Observable<BaseHttpResult<Object>> reportSexRemind();
}
