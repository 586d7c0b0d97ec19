/*
 * Declares what the SDK needs for requests: signature strings, the app key and token, base
 * parameters, several API roots, an asynchronous IM token fetch and image and voice uploads. The
 * interface only fixes these signatures, and implementations supply the values and behaviour. Each
 * upload method returns the request handle.
 */
package com.evmebex.im.sdk.http;

import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.AbstractRequest;

import app.im.core.sdk.callback.UploadCallback;
import base.module.im.push.callback.IMCallback;

import java.util.List;

public interface HttpFactory {
    String getSignString(long longTicks);

    /**
     * 获取AppKey
     */
    String getAppKeyString();

    /**
     * 获取鉴权
     */
    String getAppToken();

    /**
     * 获取基础参数
     */
    List<NameValuePair> getBaseParams();

    ApiRoot getApiRoot();

    /**
     * 获取IM的地址环境
     */
    ApiRoot getImApiRoot();

    ApiRoot getNewImApiRoot();

    ApiRoot getTokenApiRoot();


    /**
     * This overload also takes the parameter list, the app key and a web-client flag, while the
     * other takes only a tick count.
     */
    String getSignString(List<NameValuePair> params, String appKey,
                         long ticks, boolean isWebClient);

    /**
     * 获取IM通讯TOKEN
     */
    void getIMToken(IMCallback<String> callback);

    /**
     * 上传单文件
     *
     * @param filePath 本地文件路径
     * @param fileName 服务器文件名
     * @param callback 回调
     * @return 返回请求句柄
     */
    <T> AbstractRequest<?> uploadImage(String filePath, String fileName, UploadCallback<T> callback);

    /**
     * 上传语音消息
     */
    <T> AbstractRequest<?> uploadVoice(String filePath, UploadCallback<T> callback);

    /**
     * 上传语音消息
     */
    <T> AbstractRequest<?> uploadVoice(List<String> filePath, UploadCallback<T> callback);
}
