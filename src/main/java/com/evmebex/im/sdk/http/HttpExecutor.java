/*
 * Sends the IM SDK's HTTP calls: chat message sending with local persistence and status tracking,
 * history fetches, push-device bind and unbind, and file downloads. A lazily built singleton holds
 * two LiteHttp clients, one plain and one with a custom SSL socket factory, plus a factory loaded
 * by reflection that supplies API roots, base params, tokens and signatures. Most calls run
 * initIfNeeded first, build an HttpURL, attach a body and auth headers, and hand the request to
 * executeRequest. executeRequest records the request in requestMap under an event key and starts
 * it asynchronously. Listener callbacks remove that key again, update MessageStore where a message
 * is involved, and report through the shared failure helpers to the caller's IMCallback; cancelAll
 * cancels every tracked request and any pending bind retry.
 */
package com.evmebex.im.sdk.http;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.Digest;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.IMHttpResult;
import com.evmebex.im.sdk.bean.IMObjectList;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.HttpsUtils;
import com.evmebex.im.sdk.util.IMConfigKey;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.im.sdk.util.log.IMLogger;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.content.multi.MultipartBody;
import com.litesuits.http.request.content.multi.StringPart;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import base.module.im.push.PushChannel;
import app.im.core.sdk.callback.UploadCallback;
import base.module.im.push.callback.IMCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpExecutor {
    /**
     * URLs starting with this prefix go to the client with the custom SSL setup; see
     * executeRequest.
     */
    private static final String HTTPS_HOST = "https://gateway.example/services/v2/appv2/";
    private static final String TLS = "TLS";
    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    private static final String KEY_STORE_TYPE_BKS = "BKS";
    /**
     * Count of bind retries in the current chain; reset to 0 on bind success or when the chain
     * gives up after the third attempt.
     */
    private int bindNum;

    /**
     * Despite its name, this passes every check to the platform's default hostname verifier, so a
     * host name must still match its certificate.
     */
    public static class AllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }


    /**
     * Private so that getInstance is the only way to obtain an executor.
     */
    private HttpExecutor() {
    }

    private static HttpExecutor instance;

    /**
     * Lazily creates the one shared instance; synchronized so that concurrent first calls cannot
     * build two executors.
     */
    public synchronized static HttpExecutor getInstance() {
        if (instance == null) {
            instance = new HttpExecutor();
        }
        return instance;
    }

    /**
     * Loaded by reflection in initIfNeeded and can stay null if loading fails; the request methods
     * check for that directly or through getHttpURL.
     */
    private HttpFactory httpFactory;
    /**
     * liteHttp has its retries set to 0; liteHttps gets the custom SSL socket factory and hostname
     * verifier and keeps its default retry setting.
     */
    private LiteHttp liteHttp, liteHttps;
    /**
     * Maps an event key to its in-flight request, so a new request with the same key can cancel
     * the old one and cancelAll can reach every tracked request; writes synchronize on the map.
     */
    private Map<String, AbstractRequest<?>> requestMap;

    /**
     * Builds an outgoing message for the current user without persisting it; returns null when no
     * user id is stored.
     */
    public ChatContentMessage noSaveMessageBeforeSend(MessageType type, String anotherId,
                                                      ContentMessage.Payload payload) {
        String userId = IMConfigToolkit.getUserId();
        if (userId != null) {
            String conversationId = IMUtil.createConversationId(type, userId, anotherId);
            ChatContentMessage message = IMUtil
                    .buildSendMessage(type, userId, anotherId, conversationId, payload);
            return message;
        }
        return null;
    }

    /**
     * Same as noSaveMessageBeforeSend but persists the message through MessageStore and returns
     * the stored instance, which can be null.
     */
    @Nullable
    public ChatContentMessage saveMessageBeforeSend(MessageType type, String anotherId,
                                                    ContentMessage.Payload payload) {
        String userId = IMConfigToolkit.getUserId();
        if (userId != null) {
            String conversationId = IMUtil.createConversationId(type, userId, anotherId);
            ChatContentMessage message = IMUtil
                    .buildSendMessage(type, userId, anotherId, conversationId, payload);
            message = (ChatContentMessage) MessageStore.saveContentMessage(message, false);
            return message;
        }
        return null;
    }

    /**
     * Marks an already built message as Sending and persists it; callers should use the returned
     * object, because the store's result replaces the argument.
     */
    public ChatContentMessage saveMessageBeforeSend(ChatContentMessage message) {
        message.setStatus(ChatContentMessage.ChatMessageStatus.Sending);
        message = (ChatContentMessage) MessageStore.saveContentMessage(message, false);
        return message;
    }


    /**
     * Each component is created only while it is still null, so every request method can call this
     * first without rebuilding anything.
     */
    public void initIfNeeded() {
        if (this.liteHttp == null) {
            this.liteHttp = LiteHttp.build(AppMaster.getInstance().getAppContext()).create();
            // With zero retries a failed request goes straight to its listener's onFailure.
            this.liteHttp.getConfig().setDefaultMaxRetryTimes(0);
        }

        if (this.liteHttps == null) {
            this.liteHttps = LiteHttp.build(AppMaster.getInstance().getAppContext()).create();
            // The HTTPS client's socket factory comes from HttpsUtils, while the hostname verifier
            // set below still applies the platform default check.
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
            HttpUrlClient httpUrlClient = new HttpUrlClient();
            httpUrlClient.setSslSocketFactory(sslParams.sSLSocketFactory);
            httpUrlClient.setHostnameVerifier(new AllHostnameVerifier());
            if (null != liteHttps && null != liteHttps.getConfig()) {
                liteHttps.getConfig().setHttpClient(httpUrlClient);
            }
        }
        if (this.requestMap == null) {
            this.requestMap = new HashMap<>();
        }

        if (this.httpFactory == null) {
            // The factory implementation lives in the app module and is loaded by reflection.
            try {
                // Any failure here, including a missing class, is swallowed and leaves httpFactory
                // null; getHttpURL then reports "ApiRoot not found." for relative paths, and the
                // bind and unbind calls return early.
                Class<?> factoryClass = Class.forName("com.evmebex.android.im.http.IMHttpFactory");
                this.httpFactory = (HttpFactory) factoryClass.getConstructor().newInstance();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Triggers lazy initialization on first use and can still return null if the reflective load
     * failed.
     */
    public HttpFactory getHttpFactory() {
        if (this.httpFactory == null) {
            initIfNeeded();
        }
        return this.httpFactory;
    }

    /**
     * Builds the URL for a request keyed by evt, first cancelling any in-flight request with the
     * same key so that only the newest one runs. A path starting with "http" is used as is; any
     * other path is resolved against the factory's new IM API root. A missing root fails the
     * listener and returns null.
     */
    public HttpURL getHttpURL(String evt, HttpMethods method, boolean needToken, String url,
                              String action, IMCallback<?> listener) {
        initIfNeeded();
        removeOrCancelRequest(evt, true);
        ApiRoot apiRoot = null;
        boolean isCompleteUrl = false;
        if (url.startsWith("http")) {
            isCompleteUrl = true;
        }
        if (!isCompleteUrl && this.httpFactory != null) {
            apiRoot = this.httpFactory.getNewImApiRoot();
        }
        if (!isCompleteUrl && apiRoot == null) {
            // evt is passed as null because nothing has been registered for this call yet.
            failure(null, action + " failure", null, "ApiRoot not found.", listener);
            return null;
        }
        HttpURL httpUrl = null;
        if (isCompleteUrl) {
            httpUrl = new HttpURL(url, method, needToken);
        } else {
            httpUrl = apiRoot
                    .createHttpURL(method, needToken, url);
        }
        // For example, a stored id of "42" adds the header userId=42, while an id that parses to 0
        // or less adds nothing.
        long userIdLong = IMUtil.parseLong(IMConfigToolkit.getUserId());
        if (userIdLong > 0) {
            httpUrl.addHeaderParam("userId", String.valueOf(userIdLong));
        }
        return httpUrl;
    }

    /**
     * Downloads url to savePath on the HTTPS client and forwards progress, cancel, success and
     * failure to the listener. It needs a logged-in user. The returned FileRequest is the only
     * handle for cancelling the download, because it is not put in requestMap and cancelAll does
     * not reach it.
     */
    public FileRequest downloadFile(Context context, String url, String savePath,
                                    UploadCallback<File> listener) {
        long userIdLong = IMUtil.parseLong(IMConfigToolkit.getUserId());
        String action = "Download file(" + url + ") failure";
        if (userIdLong <= 0) {
            failure(null, action, null, "No logged in user.", listener);
            return null;
        }
        initIfNeeded();
        FileRequest fileRequest = new FileRequest(url, savePath);
        HttpListener<?> httpListener = new HttpListener<File>(true, true, false) {

            @Override
            public void onLoading(AbstractRequest<File> request, long count, long total) {
                if (listener != null)
                    listener.onProgressing(count, total);
            }

            @Override
            public void onFailure(HttpException e, Response<File> response) {
                // The HTTP code is reported only when a response with a status exists; a
                // connection failure yields a null code.
                Integer httpCode = null;
                if (response != null) {
                    HttpStatus httpStatus = response.getHttpStatus();
                    if (httpStatus != null) {
                        int statusCode = httpStatus.getCode();
                        httpCode = statusCode;
                    }
                }
                // evt is null because downloads are never registered in requestMap.
                failure(null, action, httpCode, e.getMessage(), listener);
            }

            @Override
            public void onCancel(File file, Response<File> response) {
                if (listener != null)
                    listener.onCancel(file);
            }

            @Override
            public void onSuccess(File file, Response<File> response) {
                if (listener != null)
                    listener.onSuccess(file);
            }
        };
        fileRequest.setHttpListener((HttpListener<File>) httpListener);
        // If liteHttps was not built, the request is returned without being started.
        if (this.liteHttps != null) {
            this.liteHttps.executeAsync(fileRequest);
        }
        return fileRequest;
    }

    /**
     * Same download flow as downloadFile but without the logged-in user check, so it can run with
     * no user stored.
     */
    public FileRequest downloadPlayVoiceFile(String url, String savePath,
                                             UploadCallback<File> listener) {
        String action = "Download file(" + url + ") failure";
        initIfNeeded();
        FileRequest fileRequest = new FileRequest(url, savePath);
        HttpListener<?> httpListener = new HttpListener<File>(true, true, false) {

            @Override
            public void onLoading(AbstractRequest<File> request, long count, long total) {
                if (listener != null)
                    listener.onProgressing(count, total);
            }

            @Override
            public void onFailure(HttpException e, Response<File> response) {
                Integer httpCode = null;
                if (response != null) {
                    HttpStatus httpStatus = response.getHttpStatus();
                    if (httpStatus != null) {
                        int statusCode = httpStatus.getCode();
                        httpCode = statusCode;
                    }
                }
                failure(null, action, httpCode, e.getMessage(), listener);
            }

            @Override
            public void onCancel(File file, Response<File> response) {
                if (listener != null)
                    listener.onCancel(file);
            }

            @Override
            public void onSuccess(File file, Response<File> response) {
                if (listener != null)
                    listener.onSuccess(file);
            }
        };
        fileRequest.setHttpListener((HttpListener<File>) httpListener);
        if (this.liteHttps != null) {
            this.liteHttps.executeAsync(fileRequest);
        }
        return fileRequest;
    }

    /**
     * Applies the HttpURL's headers, registers the request under evt, replacing any entry with the
     * same key, and then starts it asynchronously. URLs with the HTTPS_HOST prefix go to liteHttps
     * when it exists and all others to liteHttp, so initIfNeeded must have run first.
     */
    public void executeRequest(String evt, AbstractRequest<?> request, HttpURL url) {
        url.fillRequestHeader(request);
        synchronized (this.requestMap) {
            this.requestMap.put(evt, request);
        }
        if (url != null && url.getUrl().startsWith(HTTPS_HOST) && this.liteHttps != null) {
            this.liteHttps.executeAsync(request);
        } else {
            this.liteHttp.executeAsync(request);
        }

    }

    /**
     * Drops evt from requestMap and cancels the request first when asked; listeners call it with
     * cancel false once their request has finished. Does nothing before initIfNeeded has run or
     * when no request is stored under that key.
     */
    public void removeOrCancelRequest(String evt, boolean cancel) {
        if (this.requestMap == null) {
            return;
        }
        AbstractRequest<?> request = this.requestMap.get(evt);
        if (request != null) {
            if (cancel) {
                try {
                    // Errors from cancelling are only printed, so the entry is still removed.
                    request.cancel();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            synchronized (this.requestMap) {
                this.requestMap.remove(evt);
            }
        }
    }


    /**
     * Registers the push device token for the current user under the fixed key "UserDeviceBind".
     * It returns without calling cb when no user id, factory or API root is available.
     */
    public void thirdPushBindDevice(String deviceToken, Callback<Boolean> cb) {
        String userId = IMConfigToolkit.getUserId();
        if (StringUtils.isEmpty(userId)) return;
        // Removing the pending retry means only a retry scheduled by this attempt can fire.
        // Clearing the field also makes the next failure create a new runnable that captures this
        // call's token and callback.
        if (userDeviceBindAction != null) {
            UIHandler.get().removeCallbacks(userDeviceBindAction);
            userDeviceBindAction = null;
        }
        IMLogger.i("CONNECT_INFO_PREFIX: ", "=================================");
        initIfNeeded();
        removeOrCancelRequest("UserDeviceBind", true);
        if (this.httpFactory == null) return;
        ApiRoot root = this.httpFactory.getApiRoot();
        if (root == null) {
            return;
        }
        HttpURL httpURL = root.createHttpURL(HttpMethods.Post, true, "deviceRegister");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("token_type", String
                .valueOf(PushChannel
                        .getTokenType())));
        params.add(new NameValuePair("device_token", deviceToken));
        params.add(new NameValuePair("system_version", "Android-" +
                IMUtil.getSystemVersion()));
        params.add(new NameValuePair("app_version", IMUtil.getAppVersion()));
        params.add(new NameValuePair("lang_code", "zh-CN"));
        params.add(new NameValuePair("device_model", Build.MODEL));
        params.add(new NameValuePair("user_id", userId));
        List<NameValuePair> baseParams = this.httpFactory.getBaseParams();
        if (baseParams != null) {
            params.addAll(baseParams);
        }
        // Base params from the factory are added after the device fields, so they come last in the
        // body.
        HttpBody httpBody = createHttpBody(httpURL, params);
        AbstractRequest<String> request = new StringRequest(httpURL.getUrl());
        request.setMethod(httpURL.getMethods());
        // The timestamp header and the signature both come from st, so they must use the same
        // value.
        long st = System.currentTimeMillis();
        request.addHeader("Auth-Timestamp", String.valueOf(st));
        String signString = base.module.api.request.auth.AuthSigner.sign(st);
        if (signString != null && !signString.isEmpty()) {
            request.addHeader("Auth-Sign", signString);
        }
        HttpListener<String> httpListener = new HttpListener<String>(true, false, false) {

            // Counts retries across the chain. After the first failed attempt bindNum becomes 1
            // and the bind is retried, and after the second it becomes 2 and is retried again.
            // After the third it reaches 3, is reset to 0 and cb receives false, so one chain
            // makes at most three requests.
            private void retryBind(final String deviceToken, final Callback cb) {
                bindNum ++;
                if (bindNum < 3) {
                    thirdPushBindDevice(deviceToken, cb);
                } else {
                    bindNum = 0;
                    if (cb != null) cb.call(false);
                }
            }


            @Override
            public void onFailure(HttpException e, Response<String> response) {
                // A transport failure reports false to cb at once and also schedules a retry, so
                // cb can be called more than once in one chain.
                onFailure(e.getMessage());
                if (cb != null) cb.call(false);
            }

            // Shared by transport and server-side failures: it unregisters the request without
            // cancelling it and posts the retry on the UI handler RETRY_BIND_INTERVAL later. The
            // runnable is created once and reused while the field is set.
            private void onFailure(String message) {
                removeOrCancelRequest("UserDeviceBind", false);
                if (userDeviceBindAction == null) {
                    userDeviceBindAction = () -> {
                        retryBind(deviceToken, cb);
                    };
                }
                UIHandler.get().postDelayed(userDeviceBindAction, RETRY_BIND_INTERVAL);
            }

            @Override
            public void onSuccess(String data, Response<String> response) {
                removeOrCancelRequest("UserDeviceBind", false);
                HttpResult result = HttpResult.fromString(data);
                HttpStatus s = response == null ? null : response.getHttpStatus();
                // Success needs both a successful HTTP status and a successful HttpResult, and
                // anything else goes to the retry path. The stored value "userId@deviceToken",
                // such as "42@abc", is what unbindDevice later splits.
                if (s != null && s.isSuccess() && result != null && result.isSuccess()) {
                    bindNum = 0;
                    String binderIdAndPushToken = userId + "@" + deviceToken;
                    IMConfigToolkit.putString(IMConfigKey.UserDeviceBindValue, binderIdAndPushToken);
                    if (cb != null) cb.call(true);
                } else {
                    HttpResult.Meta meta = result == null ? null : result.getMeta();
                    String msg = meta == null ? null : meta.getMessage();
                    if (msg == null || msg.isEmpty()) {
                        msg = "Unknown";
                    }
                    onFailure(msg);
                }
            }
        };
        request.setHttpListener(httpListener);
        request.setHttpBody(httpBody);
        executeRequest("UserDeviceBind", request, httpURL);
    }


    /**
     * 10 * 1000 ms, that is ten seconds between bind retries.
     */
    private static final long RETRY_BIND_INTERVAL = 10 * 1000;
    /**
     * Pending bind retry posted on the UI handler; kept so that thirdPushBindDevice and cancelAll
     * can remove it.
     */
    private Runnable userDeviceBindAction;

    /**
     * Unregisters the device recorded by the last successful bind. The stored value must split on
     * "@" into a non-empty user id and token; "42@abc" sends user_id 42 and device_token abc.
     * Failures are not retried and leave the stored value in place, so a later call sends the
     * request again.
     */
    public void unbindDevice() {
        String userIdAndPushToken = IMConfigToolkit.getUserDeviceBindValue();
        if (userIdAndPushToken == null || userIdAndPushToken.isEmpty()) return;
        String[] ss = userIdAndPushToken.split("@");
        if (ss.length < 2) return;
        String userId = ss[0];
        String tk = ss[1];
        if (userId == null || userId.isEmpty()) return;
        if (tk == null || tk.isEmpty()) return;
        initIfNeeded();
        removeOrCancelRequest("DeviceUnbind", true);
        // A null factory gives a null root here and the method returns early.
        ApiRoot root = this.httpFactory == null ? null : this.httpFactory.getApiRoot();
        if (root == null) return;
        HttpURL httpURL = root.createHttpURL(HttpMethods.Post, true, "deviceUnregister");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token_type", String
                .valueOf(PushChannel
                        .getTokenType())));
        params.add(new NameValuePair("device_token", tk));
        params.add(new NameValuePair("user_id", userId));
        List<NameValuePair> baseParams = this.httpFactory.getBaseParams();
        if (baseParams != null) {
            params.addAll(baseParams);
        }
        HttpBody httpBody = createHttpBody(httpURL, params);
        AbstractRequest<String> request = new StringRequest(httpURL.getUrl());
        request.setMethod(httpURL.getMethods());
        long st = System.currentTimeMillis();
        request.addHeader("Auth-Timestamp", String.valueOf(st));
        String signString = base.module.api.request.auth.AuthSigner.sign(st);
        if (signString != null && !signString.isEmpty()) {
            request.addHeader("Auth-Sign", signString);
        }
        HttpListener<String> httpListener = new HttpListener<String>(true, false, false) {

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                onFailure(e.getMessage());
            }

            private void onFailure(String message) {
                removeOrCancelRequest("DeviceUnbind", false);
            }

            @Override
            public void onSuccess(String data, Response<String> response) {
                removeOrCancelRequest("DeviceUnbind", false);
                HttpResult result = HttpResult.fromString(data);
                HttpStatus s = response == null ? null : response.getHttpStatus();
                if (s != null && s.isSuccess() && result != null && result.isSuccess()) {
                    // Removing the stored value on success makes later unbind calls return early
                    // until a new bind succeeds.
                    IMConfigToolkit.remove(IMConfigKey.UserDeviceBindValue);
                } else {
                    HttpResult.Meta meta = result == null ? null : result.getMeta();
                    String msg = meta == null ? null : meta.getMessage();
                    if (msg == null || msg.isEmpty()) {
                        msg = "Unknown";
                    }
                    onFailure(msg);
                }
            }
        };
        request.setHttpListener(httpListener);
        request.setHttpBody(httpBody);
        executeRequest("DeviceUnbind", request, httpURL);
    }


    /**
     * Fetches the messages of one conversation before the given marker and hands the parsed items
     * to the listener. The event key includes the conversation id, so a second fetch for the same
     * conversation cancels the first through getHttpURL.
     */
    public void getHistoryMessages(MessageType type, String anotherId, String before,
                                   IMCallback<List<ContentMessage>> listener) {
        String userId = IMConfigToolkit.getUserId();
        // Validation failures are reported without registering anything, which is why evt is null.
        String v = validateArgs4GetHistoryMessages(type, userId, anotherId);
        if (v != null) {
            failure(null, "Get history messages failure", null, v, listener);
            return;
        }
        String conversationId = IMUtil.createConversationId(type, userId, anotherId);
        String evt = "GetHistoryMessages:" + conversationId;
        HttpURL httpURL = getHttpURL(evt, HttpMethods.Get, false, "messages",
                "Get history messages", listener);
        if (httpURL == null) {
            return;
        }
        // The conversation id is appended to the messages path, and before goes in the query
        // string.
        AbstractRequest<String> request = new StringRequest(httpURL.append(conversationId));
        request.addUrlParam("before", String.valueOf(before));
        request.setMethod(httpURL.getMethods());
        HttpListener<String> httpListener = new HttpListener<String>(true, false, false) {

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                Integer httpCode = null;
                if (response != null) {
                    HttpStatus httpStatus = response.getHttpStatus();
                    if (httpStatus != null) {
                        int statusCode = httpStatus.getCode();
                        httpCode = statusCode;
                    }
                }
                failure(evt, "Get history messages failure", httpCode, e.getMessage(), listener);
            }

            @Override
            public void onSuccess(String data, Response<String> response) {
                removeOrCancelRequest(evt, false);
                // The body is read twice: once as HttpResult to check for success, then with Gson
                // as IMObjectList for the items.
                HttpResult result = HttpResult.fromString(data);
                HttpStatus s = response == null ? null : response.getHttpStatus();
                if (s != null && s.isSuccess() && result != null && result.isSuccess()) {
                    try {
                        if (listener != null) {
                            Gson gson = new Gson();
                            IMObjectList objectList = gson.fromJson(data, IMObjectList.class);
                            List<ContentMessage> messageList = objectList.getItems();
                            listener.onSuccess(messageList);
                        }
                    } catch (Exception e) {
                        failure(evt, "Get history messages failure", null, e.getMessage(), listener);
                    }
                } else {
                    // Uses the HttpResult overload so that the server's meta code and message
                    // reach the listener.
                    failure(evt, "Get history messages failure", result, listener);
                }
            }
        };
        request.setHttpListener(httpListener);
        executeRequest(evt, request, httpURL);
    }

    /**
     * Validates the arguments, builds the message for the conversation and delegates to the
     * overload that persists and sends it; on invalid input it tells the listener and returns
     * null.
     */
    public ChatContentMessage sendMessage(MessageType type, String anotherId,
                                          ContentMessage.Payload payload, IMCallback<ChatContentMessage> listener) {
        String userId = IMConfigToolkit.getUserId();
        String v = validateArgs4SendMessage(type, userId, anotherId, payload);
        if (v != null) {
            failure(null, "Send message failure", null, v, listener);
            return null;
        }
        String conversationId = IMUtil.createConversationId(type, userId, anotherId);
        ChatContentMessage chatContentMessage = IMUtil
                .buildSendMessage(type, userId, anotherId, conversationId, payload);
        return sendMessage(chatContentMessage, listener);
    }

    /**
     * Uses the body encoding the HttpURL asks for: a URL-encoded form, or a multipart body with
     * one string part per pair in list order.
     */
    public HttpBody createHttpBody(HttpURL httpURL, List<NameValuePair> params) {
        HttpBody httpBody = null;
        if (httpURL.isUrlEncodedForm()) {
            httpBody = new UrlEncodedFormBody(params);
        } else {
            MultipartBody multi = new MultipartBody();
            for (NameValuePair item : params) {
                multi.addPart(new StringPart(item.getName(), item.getValue()));
            }
            httpBody = multi;
        }
        return httpBody;
    }

    /**
     * Persists the message as Sending, posts it and returns the stored copy right away; the
     * listener and MessageStore get the final status later. Returns null when no user is logged
     * in, the URL cannot be built or the save fails.
     */
    public ChatContentMessage sendMessage(ChatContentMessage message,
                                          IMCallback<ChatContentMessage> listener) {
        long userIdLong = IMUtil.parseLong(IMConfigToolkit.getUserId());
        if (userIdLong <= 0) {
            failure(null, "Send message failure", null, "No logged in user.", listener);
            return null;
        }
        ContentMessage.Payload payload = message.getPayload();
        String conversationId = message.getConversationId();
        String md5 = Digest.computeMD5(payload.getContent());
        // The key combines conversation, content MD5 and the current milliseconds, so sends of the
        // same content started in different milliseconds get distinct keys and do not cancel each
        // other in getHttpURL.
        String evt = "SendMessage:" + conversationId + ":" + md5 + ":" + System.currentTimeMillis();
        HttpURL httpURL = getHttpURL(evt, HttpMethods.Post, true, "messages/send",
                "Send message", listener);
        // getHttpURL has already told the listener; this call passes a null listener, so the
        // failure is only logged and not reported twice.
        if (httpURL == null) {
            failure(null, "Send message failure", null, "Save message fail, httpURL is null", null);
            return null;
        }
        // The message is stored only after the URL is known, so a send that cannot build its URL
        // leaves nothing in the store.
        message.setStatus(ChatContentMessage.ChatMessageStatus.Sending);
        ChatContentMessage savedMessage = (ChatContentMessage) MessageStore.saveContentMessage(message, false);
        if (savedMessage == null) {
            failure(null, "Send message failure", null, "Save message fail, message=" + message.toString(), listener);
            return null;
        }
        String ext = payload.getExt();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", String.valueOf(userIdLong)));
        // httpFactory is non-null here, because for this relative path getHttpURL returns null
        // when the factory is missing.
        params.add(new NameValuePair("token", this.httpFactory.getAppToken()));
        params.add(new NameValuePair("thread", conversationId));
        params.add(new NameValuePair("content_type", String.valueOf(payload.getContentType())));
        params.add(new NameValuePair("message", payload.getContentForSend()));
        List<NameValuePair> baseParams = this.httpFactory.getBaseParams();
        if (baseParams != null) {
            params.addAll(baseParams);
        }
        // ext is appended after the base params and only when present.
        if (ext != null) {
            params.add(new NameValuePair("ext", ext));
        }
        HttpBody httpBody = createHttpBody(httpURL, params);
        AbstractRequest<String> request = new StringRequest(httpURL.getUrl());
        request.setMethod(httpURL.getMethods());
        long st = System.currentTimeMillis();
        request.addHeader("Auth-Timestamp", String.valueOf(st));
        // Unlike the bind calls, this takes its signature from the factory.
        String signString = this.httpFactory.getSignString(st);
        if (signString != null && !signString.isEmpty()) {
            request.addHeader("Auth-Sign", signString);
        }
        request.addHeader("userId", String.valueOf(userIdLong));
        request.addHeader("Auth-Appkey", this.httpFactory.getAppKeyString());

        HttpListener<String> httpListener = new HttpListener<String>(true, false, false) {

            // Set from the server's reply in onSuccess; once it is non-null, onSendFailure no
            // longer marks the message as failed.
            private String uuid;

            // Marks the stored message SendFail only while no server uuid has been recorded.
            private void onSendFailure() {
                if (uuid == null) {
                    savedMessage.setStatus(ChatContentMessage.ChatMessageStatus.SendFail);
                    MessageStore.updateChatMessage(savedMessage.getId(), null,
                            savedMessage.getStatus());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                onSendFailure();
                Integer httpCode = null;
                if (response != null) {
                    HttpStatus status = response.getHttpStatus();
                    if (status != null) {
                        int c = status.getCode();
                        httpCode = c;
                    }
                }
                failure(evt, "Send message failure", httpCode, e.getMessage(), listener);
            }

            @Override
            public void onCancel(String data, Response<String> response) {
                // A cancelled send is stored as SendFail and reported to the listener as
                // "Canceled".
                onSendFailure();
                failure(evt, "Send message failure", null, "Canceled", listener);
            }


            @Override
            public void onSuccess(String data, Response<String> response) {
                try {
                    removeOrCancelRequest(evt, false);
                    String newContent = null;
                    HttpStatus s = response == null ? null : response.getHttpStatus();
                    Gson gson = new Gson();
                    IMHttpResult httpResult = gson.fromJson(data, IMHttpResult.class);
                    Integer code = httpResult == null ? null : httpResult.getErrorCode();
                    LogUtils.d("IMHttpResult", "IMHttpResult=======onSuccess==>" + httpResult.toString());
                    // Success requires a successful HTTP status and error code 0 in the
                    // IMHttpResult body.
                    if (s != null && s.isSuccess() && httpResult != null && code == 0) {
                        ChatContentMessage chatData = httpResult.getData();
                        boolean isIll = false;
                        // When the server flags the message, a toast chosen by the saved message's
                        // content type is shown, and the final status becomes SendILL instead of
                        // SendSuccess.
                        if (chatData != null && chatData.isIll()) {
                            if (savedMessage != null && savedMessage.getContentType() == 1) {
                                ToastUtil.l("包含不合规的文案，请重新输入");
                            } else if (savedMessage != null && savedMessage.getContentType() == 3) {
                                ToastUtil.l("图片不合规，请重新上传");
                            } else if (savedMessage != null && savedMessage.getContentType() == 4) {
                                ToastUtil.l("音频不合规，请重新上传");
                            } else {
                                ToastUtil.l("发送消息中含有敏感词，已屏蔽");
                            }
                            isIll = true;
                        }
                        // For payload content types other than 4, a non-empty unfiltered payload
                        // string from the server replaces the payload. The new payload's content,
                        // when non-empty, becomes the saved message's content and is passed to the
                        // store as newContent.
                        if (payload.getContentType() != 4) {
                            if (chatData != null && !StringUtils.isEmptyOrNullStr(chatData.getPayloadStrNofilter())) {
                                LogUtils.e("IMPUSH", chatData.getPayloadStrNofilter());
                                chatData.setPayloadStr(chatData.getPayloadStrNofilter());
                                ContentMessage.Payload tempPayload = chatData.getPayload();
                                if (tempPayload != null && !StringUtils.isEmptyOrNullStr(tempPayload.getContent())) {
                                    newContent = tempPayload.getContent();
                                    savedMessage.setContent(newContent);
                                }
                            }
                        }
                        ChatContentMessage.ChatMessageStatus status = isIll ? ChatContentMessage.ChatMessageStatus.SendILL : ChatContentMessage.ChatMessageStatus.SendSuccess;
                        // The server uuid and timestamp are copied onto the saved message before
                        // the store update, and the listener receives that updated object.
                        uuid = chatData == null ? null : chatData.getUuid();
                        savedMessage.setUuid(uuid);
                        savedMessage.setStatus(status);
                        if (chatData != null) savedMessage.setTimestamp(chatData.getTimestamp());
                        MessageStore.updateChatMessage(savedMessage.getId(), uuid, status, newContent, savedMessage.getTimestampStr());
                        if (listener != null) {
                            listener.onSuccess(savedMessage);
                        }
                    } else {
                        onSendFailure();
                        // Error text order: the HTTP status description when the status is not
                        // successful, else the body's error message, else an empty string.
                        String errorMessage = s != null && !s.isSuccess() ? s.getDescription() : httpResult != null ? httpResult.getErrorMessage() : "";
                        // Error code 2 deletes the locally stored message instead of leaving it as
                        // a failed send.
                        if (code == 2) {
                            MessageStore.deleteChatMessage(savedMessage.getId());
                        }
                        failure(evt, "Send message failure", code, errorMessage, listener);
                    }

                } catch (Exception e) {
                    // Any exception while parsing or updating is logged with the raw body and
                    // treated as a send failure.
                    LogUtils.e("IMPUSH", "IMHttpResult========onSuccess=>" + data);
                    onSendFailure();
                    failure(evt, "Send message failure", null, e.getMessage(), listener);
                }
            }
        };
        request.setHttpListener(httpListener);
        request.setHttpBody(httpBody);
        executeRequest(evt, request, httpURL);
        return savedMessage;
    }

    /**
     * Adapts a server HttpResult: the meta code is passed as the code argument, and the meta
     * message, or "Unknown" when it is missing or empty, as the error text.
     */
    public void failure(String evt, String action, HttpResult result,
                        IMCallback<?> listener) {
        HttpResult.Meta meta = result == null ? null : result.getMeta();
        String message = meta == null ? null : meta.getMessage();
        String errorMessage = message != null && !message.isEmpty() ? message
                : "Unknown";
        Integer code = meta == null ? null : meta.getCode();
        failure(evt, action, code, errorMessage, listener);
    }


    /**
     * Central failure path: logs, unregisters evt without cancelling it when a key is given, and
     * calls listener.onFailure if there is a listener. A null evt is used for failures that happen
     * before any request is registered.
     */
    public void failure(String evt, String action, Integer httpCode, String errorMessage,
                        IMCallback<?> listener) {
        LogUtils.e("IMPUSH", "IMHttpResult=====failure====>" + action + ", message=" + errorMessage);
        if (evt != null) {
            removeOrCancelRequest(evt, false);
        }
        if (listener != null) {
            listener.onFailure(httpCode, errorMessage);
        }
    }

    /**
     * Removes the pending bind retry, cancels every tracked request and empties requestMap;
     * downloads are not tracked there and keep running.
     */
    public void cancelAll() {
        if (userDeviceBindAction != null) {
            UIHandler.get().removeCallbacks(userDeviceBindAction);
            userDeviceBindAction = null;
        }

        if (this.requestMap == null) {
            return;
        }
        synchronized (this.requestMap) {
            Iterator<AbstractRequest<?>> iterator = this.requestMap.values().iterator();
            while (iterator.hasNext()) {
                AbstractRequest<?> request = iterator.next();
                try {
                    request.cancel();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Clearing inside the same lock stops executeRequest from adding a request between the
            // cancel loop and the clear.
            this.requestMap.clear();
        }
    }

    /**
     * Returns null when the arguments are valid and the error text otherwise. Both ids must parse
     * as positive numbers: "42" passes, while "0", "abc" or null gives 0 and fails.
     */
    private static String validateArgs4GetHistoryMessages(MessageType type, String userId,
                                                          String anotherId) {
        String v = null;
        if (type == null) {
            v = "MessageType can not be null.";
        } else if (userId == null || userId.isEmpty() ||
                parseIdOrZero(userId) <= 0) {
            v = "No logged in user.";
        } else if (parseIdOrZero(anotherId) <= 0) {
            v = "AnotherId incorrect.";
        }
        return v;
    }

    /**
     * Any runtime exception from parsing, including the one for a null id, maps to 0, which
     * validation treats as invalid.
     */
    private static double parseIdOrZero(String id) {
        try {
            return Double.parseDouble(id);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Checks only for null or empty values; unlike the history check it does not parse the ids, so
     * "abc" passes. The payload content must be non-empty.
     */
    private String validateArgs4SendMessage(MessageType type, String userId, String anotherId,
                                            ContentMessage.Payload payload) {
        String v = null;
        if (type == null) {
            v = "MessageType can not be null.";
        } else if (userId == null || "".equalsIgnoreCase(userId)) {
            v = "No logged in user.";
        } else if (anotherId == null || "".equalsIgnoreCase(anotherId)) {
            v = "AnotherId incorrect.";
        } else if (payload == null) {
            v = "Payload can not be null.";
        } else {
            String content = payload.getContent();
            if (content == null || content.isEmpty()) {
                v = "Payload content can not be empty.";
            }
        }
        return v;
    }
}
