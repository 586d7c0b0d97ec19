package com.evmebex.oss.videoupload.service;

import com.evmebex.android.lib.retrofit.BaseHttpResult;
import com.evmebex.android.upload.VideoUploadKey;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The server calls of the video upload: an upload token for the video store, and reporting an uploaded video's key. */
public interface QiniuVideoService {

    /** {"tid": ..}: a token to upload with (VideoUploadKey.access_token). */
    @POST("video/upload/sign")
    Observable<BaseHttpResult<VideoUploadKey>> getSign(@Body RequestBody body);

    /** {"tid": .., "key": ..}: records the uploaded video; answers the video's key as the server keeps it. */
    @POST("video/upload/key")
    Observable<BaseHttpResult<String>> uploadVideoKey(@Body RequestBody body);
}
