/*
 * Builds the two server requests of the video upload flow, one fetching an upload token and one
 * reporting an uploaded key, each sent as a JSON body carrying a tid. The caller's observer is
 * subscribed to the result through BaseModel.makeSubscribe. One shared instance is created lazily
 * under a lock.
 */
package com.evmebex.oss.videoupload.model;

import app.lifecycle.provider.ChatHostCallback;
import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.upload.VideoUploadKey;
import com.evmebex.base.net.model.BaseModel;
import com.evmebex.base.net.service.ServiceHolder;
import com.evmebex.oss.videoupload.service.QiniuVideoService;

import io.reactivex.Observer;

public class TCVideoModel extends BaseModel {

    private static TCVideoModel instance;

    public static synchronized TCVideoModel getInstance() {
        if (instance == null) {
            instance = new TCVideoModel();
        }
        return instance;
    }

    /**
     * Asks ServiceHolder for the QiniuVideoService on every call instead of keeping it.
     */
    private synchronized QiniuVideoService getService() {
        return ServiceHolder.getInstance().create(QiniuVideoService.class);
    }


    /**
     * Drops the shared instance so the next getInstance call builds a new one.
     */
    public static void setInstanceNull() {
        instance = null;
    }


    public void getVideoSine(ChatHostCallback chatHostCallback, int tid, Observer<VideoUploadKey> observer) {
        // HttpResultFunc turns the raw response into the VideoUploadKey that the observer
        // receives.
        makeSubscribe(chatHostCallback, getService().getSign(jsonRequest()
                .put("tid", tid).body()).map(new HttpResultFunc<VideoUploadKey>()), observer);
    }


    public void uploadQiNiuKey(ChatHostCallback chatHostCallback, int tid, String key, Observer<String> observer) {
        // Sends the tid and the stored key, and the observer receives the String result.
        makeSubscribe(chatHostCallback, getService().uploadVideoKey(jsonRequest()
                .put("tid", tid)
                .put("key", key)
                .body()).map(new HttpResultFunc<String>()), observer);
    }
}
