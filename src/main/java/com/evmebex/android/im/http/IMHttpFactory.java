/*
 * Builds and caches the HTTP endpoints, common query parameters and request signatures that the IM
 * SDK's HttpFactory contract asks for, and runs the IM access-token request plus file uploads on
 * its behalf. Each of the four ApiRoot getters creates its root once from a fixed or app-supplied
 * base URL, then attaches the host and app headers. getIMToken reads the token root and
 * getBaseParams, signs the call with AuthSign, and reports to the IMCallback through HttpExecutor
 * under one request key. getSignString and buildNewSha1 each assemble a source string and pass it
 * to a GiftSendPrecheck digest. Uploads go through a new OssAsyncService per call, and results
 * arrive only through the UploadCallback.
 */
package com.evmebex.android.im.http;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.evmebex.android.im.entity.IMToken;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UrlEncodeUtils;
import com.evmebex.im.sdk.http.ApiRoot;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpFactory;
import com.evmebex.im.sdk.http.HttpURL;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.log.IMLogger;
import com.evmebex.oss.http.IOSSCompletedCallback;
import com.evmebex.oss.http.IOssProgressCallback;
import com.evmebex.oss.http.OssAsyncService;
import com.evmebex.oss.oss.OssUploadManager;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import app.core.common.util.AppVersion;
import app.core.user.RegionHelper;
import app.core.user.UserSession;
import app.core.user.http.ClientInfo;
import app.core.user.http.sign.AuthSign;
import app.core.gift.GiftSendPrecheck;
import app.im.core.sdk.callback.UploadCallback;
import base.module.im.push.callback.IMCallback;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state apart from the four cached ApiRoot instances, so one instance can serve many
 * requests once its roots are built.
 */
public class IMHttpFactory implements HttpFactory {
    /**
     * Each root is null until its getter first runs, and is then reused. Headers read at that
     * moment, such as X-TAG, are not refreshed on later calls.
     */
    private ApiRoot apiRoot;
    private ApiRoot imApiRoot;
    private ApiRoot newImApiRoot;
    private ApiRoot tokenApiRoot;

    /**
     * Picks the bucket, folder and file type in uploadFile and uploadFiles. Any value other than
     * Image takes the voice branch.
     */
    public enum UploadType {Image, Voice}

    /**
     * Header name under which each ApiRoot stores the host parsed from its base URL.
     */
    private static final String HOST = "host";
    private static final String TAG = "IMHttpFactory";

    /**
     * Pairs a base URL with the host name parsed from it, so the getters can set a host header
     * next to the URL they were given.
     */
    public static class UrlAndHost implements Parcelable {
        private final String url;
        private final String host;

        public UrlAndHost(String url, String host) {
            this.url = url;
            this.host = host;
        }

        public String getHost() {
            return host;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Rebuilds instances through the Parcel constructor below.
         */
        public static final Creator<UrlAndHost> CREATOR = new Creator<UrlAndHost>() {
            @Override
            public UrlAndHost createFromParcel(Parcel in) {
                return new UrlAndHost(in);
            }

            @Override
            public UrlAndHost[] newArray(int size) {
                return new UrlAndHost[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes url before host. The Parcel constructor reads them back in that same order, so
         * the two must stay in step.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.url);
            parcel.writeString(this.host);
        }

        public UrlAndHost(Parcel in) {
            this.url = in.readString();
            this.host = in.readString();
        }
    }

    /**
     * Lazily builds the gateway root. The headers are the parsed host (when not null), the app
     * key, client info and the stored X-TAG, which defaults to an empty string.
     */
    @Override
    public ApiRoot getApiRoot() {
        if (apiRoot == null) {
            UrlAndHost urlAndHost = parseBaseUrl("https://gateway.service.example/services/v2/appv2/imApi");
            apiRoot = new ApiRoot(urlAndHost.getUrl());
            String host = urlAndHost.getHost();
            if(host != null){
                apiRoot.addHeaderParam(HOST, host);
            }
            apiRoot.addHeaderParam("Auth-Appkey", AppMaster.getInstance().getAppIdInLyg());
            apiRoot.addHeaderParam("Client-Info", ClientInfo.getClientInfo());
            apiRoot.addHeaderParam("X-TAG", SPHelper.readString("X-TAG", ""));
        }
        return apiRoot;
    }

    @Override
    public String getAppKeyString() {
        String appKeyInLyg = AppMaster.getInstance().getAppIdInLyg();
        return appKeyInLyg;
    }

    @Override
    public String getAppToken() {
        return UserSession.getToken();
    }

    /**
     * Returns a new list on every call, so callers such as getIMToken can append to it without
     * affecting later calls. It holds seven pairs: channel, time zone, fixed platform "2", region,
     * two fixed version strings and the numeric version code.
     */
    @Override
    public List<NameValuePair> getBaseParams() {
        ArrayList<NameValuePair> baseParams = new ArrayList<NameValuePair>();
        baseParams.add(new NameValuePair("appfrom",
                AppMaster.getInstance().getChannel()));
        baseParams.add(new NameValuePair("time_zone",
                AppMaster.getInstance().getTimeZone()));
        baseParams.add(new NameValuePair("platform",
                "2"));
        baseParams.add(new NameValuePair("region", RegionHelper
                .getInstance().getRegion()));
        baseParams.add(new NameValuePair("appver",
                "5.5.4"));
        baseParams.add(new NameValuePair("realVer",
                "5.5.4"));
        baseParams.add(new NameValuePair("version_code", AppVersion.getVersionCode() + ""));
        return baseParams;
    }

    /**
     * Fetches an IM access token with the credentials held by IMConfigToolkit. Every outcome
     * reaches the listener, either as onSuccess with the token string or through
     * HttpExecutor.failure under the key "getIMToken".
     */
    @Override
    public void getIMToken(final IMCallback<String> listener) {
        final String userId = IMConfigToolkit.getUserId();
        final String token = IMConfigToolkit.getToken();
        // Without a user id or a token, the request is never built and the listener gets a "User
        // not logged in." failure with a null code.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(token)) {
            HttpExecutor.getInstance().failure(
                    "getIMToken",
                    "Get IM token failure",
                    null,
                    "User not logged in.",
                    listener
            );
            return;
        }
        IMLogger.i("AUTHENTICATION_PREFIX: ", "getIMToken. userId: " + userId);
        FileLogUtils.add("IM_SERVER", "getIMToken. userId: " + userId);
        ApiRoot tokenApiRoot = getTokenApiRoot();
        // The endpoint is the token root URL with "/accessToken" appended, so it inherits that
        // root's host and app headers.
        String url = tokenApiRoot.getUrl() + "/accessToken";
        HttpURL hURL = HttpExecutor.getInstance().getHttpURL("getIMToken", HttpMethods.Get, false, url, "Get IM token", listener);
        // Copies the cached root headers onto the HttpURL. An empty or null map adds nothing.
        Map<String, String> headerParams = tokenApiRoot.getHeaderParams();
        if (headerParams != null && !headerParams.isEmpty()) {
            hURL.addHeaderParams(headerParams);
        }
        AbstractRequest<String> request = new StringRequest(hURL.getUrl());
        request.setMethod(hURL.getMethods());
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        List<NameValuePair> commonParams = getBaseParams();
        if (commonParams != null) {
            params.addAll(commonParams);
        }
        // One timestamp feeds both the Auth-Timestamp header and AuthSign, so the sign matches the
        // time sent with it.
        long authTimestamp = System.currentTimeMillis();
        request.addHeader("Auth-Timestamp", String.valueOf(authTimestamp));
        String beforeSign = AuthSign.buildSignSource(token, authTimestamp);
        IMLogger.i("AUTHENTICATION_PREFIX: ", "Auth-Sign before built, length: " + (beforeSign == null ? 0 : beforeSign.length()));
        FileLogUtils.add("IM_SERVER", "Auth-Sign before built, length: " + (beforeSign == null ? 0 : beforeSign.length()));
        String authSign = AuthSign.buildSign(token, authTimestamp);
        // When AuthSign returns an empty sign, the request still goes out, just without an
        // Auth-Sign header.
        if (!StringUtils.isEmpty(authSign)) {
            IMLogger.i("AUTHENTICATION_PREFIX: ", "Auth-Sign: after" + authSign);
            FileLogUtils.add("IM_SERVER", "Auth-Sign: after" + authSign);
            request.addHeader("Auth-Sign", authSign);
        }
        request.addUrlParam(params);
        // The listener extends HttpListener with three flags, the first true, and turns every
        // reply into exactly one listener callback.
        request.setHttpListener(new HttpListener<String>(true, false, false) {
            @Override
            public void onFailure(HttpException e, Response<String> response) {
                // Passes the HTTP status code when the response carries one. Otherwise the code is
                // null, for example when no response was received.
                Integer code = (response == null ? null : (response.getHttpStatus() == null ? null : response.getHttpStatus().getCode()));
                HttpExecutor.getInstance().failure("getIMToken", "Get IM token failure", code, e.getMessage(), listener);
            }

            @Override
            public void onSuccess(String str, Response<String> response) {
                // Clears the entry registered under "getIMToken" before the body is handled, the
                // same key used by getHttpURL and executeRequest.
                HttpExecutor.getInstance().removeOrCancelRequest("getIMToken", false);
                try {
                    IMToken result = new Gson().fromJson(str, IMToken.class);
                    Integer errorCode = (result == null ? null : result.getErrorCode());
                    String errorMsg;
                    // Succeeds only when errorCode is 0 and the access token is non-blank after
                    // trim. For example, a reply with errorCode 0 and a token of "  " goes to the
                    // "Token empty." failure.
                    if (result != null && errorCode == 0) {
                        IMToken.TokenData data = result.getData();
                        if (data != null && data.getAccessToken() != null && !data.getAccessToken().trim().isEmpty()) {
                            if (listener != null) {
                                listener.onSuccess(data.getAccessToken());
                            }
                        } else {
                            errorMsg = "Token empty.";
                            HttpExecutor.getInstance().failure(
                                    "getIMToken",
                                    "Get IM token failure",
                                    null,
                                    errorMsg,
                                    listener
                            );
                        }
                    } else {
                        // Reports the server errorCode and errorMessage as they are. A body that
                        // parses to null gives "No result." with a null code.
                        errorMsg = (result == null ? "No result." : result.getErrorMessage());
                        HttpExecutor.getInstance().failure(
                                "getIMToken",
                                "Get IM token failure",
                                errorCode,
                                errorMsg,
                                listener
                        );
                    }
                } catch (Exception e) {
                    // Any exception while parsing or dispatching, such as malformed JSON, becomes
                    // a failure whose code is null and whose message is the exception's.
                    HttpExecutor.getInstance().failure(
                            "getIMToken",
                            "Get IM token failure",
                            null,
                            e.getMessage(),
                            listener
                    );
                }
            }
        });
        // Hands the request to HttpExecutor under the same key, which lets removeOrCancelRequest
        // find it later.
        HttpExecutor.getInstance().executeRequest("getIMToken", request, hURL);
    }

    /**
     * Builds the root for the fixed chat core URL once, with the same four headers as getApiRoot.
     */
    @Override
    public ApiRoot getImApiRoot() {
        if (imApiRoot == null) {
            UrlAndHost urlAndHost = parseBaseUrl("http://core.chat.example");
            imApiRoot = new ApiRoot(urlAndHost.getUrl());
            String host = urlAndHost.getHost();
            if(host != null){
                imApiRoot.addHeaderParam(HOST, host);
            }
            imApiRoot.addHeaderParam("Auth-Appkey", AppMaster.getInstance().getAppIdInLyg());
            imApiRoot.addHeaderParam("Client-Info", ClientInfo.getClientInfo());
            imApiRoot.addHeaderParam("X-TAG", SPHelper.readString("X-TAG", ""));
        }
        return imApiRoot;
    }

    /**
     * Appends "api" directly to the app-supplied IM root with no separator added, so the base URL
     * depends on how that root string ends.
     */
    @Override
    public ApiRoot getNewImApiRoot() {
        if (newImApiRoot == null) {
            UrlAndHost urlAndHost = parseBaseUrl(AppMaster.getInstance().getAppImRoot() + "api");
            newImApiRoot = new ApiRoot(urlAndHost.getUrl());
            String host = urlAndHost.getHost();
            if(host != null){
                newImApiRoot.addHeaderParam(HOST, host);
            }
            newImApiRoot.addHeaderParam("Auth-Appkey", AppMaster.getInstance().getAppIdInLyg());
            newImApiRoot.addHeaderParam("Client-Info", ClientInfo.getClientInfo());
            newImApiRoot.addHeaderParam("X-TAG", SPHelper.readString("X-TAG", ""));
        }
        return newImApiRoot;
    }

    /**
     * Built like the other roots, but it carries no X-TAG header, only the host, app key and
     * client info.
     */
    @Override
    public ApiRoot getTokenApiRoot() {
        if (tokenApiRoot == null) {
            UrlAndHost urlAndHost = parseBaseUrl("https://gateway.service.example/services/v2/appv2/imApiToken");
            tokenApiRoot = new ApiRoot(urlAndHost.getUrl());
            String host = urlAndHost.getHost();
            if(host != null){
                tokenApiRoot.addHeaderParam(HOST, host);
            }
            tokenApiRoot.addHeaderParam("Auth-Appkey", AppMaster.getInstance().getAppIdInLyg());
            tokenApiRoot.addHeaderParam("Client-Info", ClientInfo.getClientInfo());
        }
        return tokenApiRoot;
    }

    /**
     * Turns params into "name=value" strings for signing. Pairs with a null value are skipped.
     */
    private ArrayList<String> getParamsList(List<NameValuePair> params) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String newValue;
            for (NameValuePair nvp : params) {
                String value = nvp.getValue();
                if (value == null) {
                    continue;
                }
                newValue = value;
                // When UrlEncodeUtils.isUtf8Url accepts the value, it is decoded first, and the
                // encoded form is then built from the decoded text. If this check throws, the raw
                // value is encoded instead.
                try {
                    if (UrlEncodeUtils.isUtf8Url(value)) {
                        newValue = Uri.decode(newValue);
                    }
                } catch (Exception ex) {
                }
                // An exception outside the per-value check ends the loop, and the method returns
                // the pairs collected so far.
                if (newValue != null) {
                    list.add(nvp.getName() + "=" + UrlEncodeUtils.encode(newValue));
                }
            }
        } catch (Exception ex) {
        }
        return list;
    }

    // Sign source: METHOD#path#time#appId#omg#secret#sorted params
    @Override
    public synchronized String getSignString(List<NameValuePair> params, String url,
                                             long requestTime, boolean isGet) {
        // The method is synchronized, so concurrent callers build their sign strings one at a
        // time.
        StringBuilder sb = new StringBuilder();
        if (isGet) {
            sb.append("GET#");
        } else {
            sb.append("POST#");
        }
        // Strips either known host prefix so only the path takes part in signing. For a GET to
        // path /x at time 1000, the string starts "GET#/x#1000#" and is followed by the app id.
        sb.append(url.replace("https://gateway.service.example", "")
                .replace("http://core.chat.example", "") + "#");
        sb.append(requestTime + "#");
        sb.append(AppMaster.getInstance().getAppIdInLyg() + "#");
        sb.append("omg#");
        sb.append(AppMaster.getInstance().getAppSecret() + "#");
        // order params
        ArrayList<String> list = getParamsList(params);
        if (list != null) {
            // Sorts the whole "name=value" strings in natural String order and joins them with no
            // separator. For example, "b=1" and "a=2" become "a=2b=1". Because '=' sorts before
            // letters, "a=2" also comes before "ab=1".
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            int size = list.size();
            for (int i = 0; i < size; i++) {
                sb.append(list.get(i));
            }
        }
        // The finished source string goes to GiftSendPrecheck.signDigest, and its result is
        // returned as is.
        return GiftSendPrecheck.signDigest(sb.toString());
    }

    /**
     * Uploads a single file. Only the single-URL onSuccess is forwarded, and the list variant does
     * nothing here.
     */
    private void uploadFile(final UploadType type, String path, final UploadCallback listener) {
        OssAsyncService ossAsyncService = new OssAsyncService(AppMaster.getInstance().getAppContext());
        ossAsyncService.setUploadManger(OssUploadManager.getOssUploadManager());
        // An Image upload uses the image bucket with folder "chat". Anything else is marked as
        // voice and uses the file bucket with folder "voice".
        if (type == UploadType.Image) {
            ossAsyncService.setParams("evmebex-im-img", "chat", path);
        } else {
            ossAsyncService.setmFileType(OssAsyncService.FILE_TYPE.VOICE);
            ossAsyncService.setParams("evmebex-im-file", "voice", path);
        }
        ossAsyncService.setCompletedCallback(new IOSSCompletedCallback() {
            @Override
            public void onSuccess(ArrayList<String> listUrl) {

            }

            @Override
            public void onSuccess(String url) {
                if (listener != null) {
                    listener.onSuccess(url);
                }
            }

            // Every failure reaches the listener as code -1 with message "fail". The bucket, key
            // and error message are not passed on.
            @Override
            public void onFailure(String bucketName, String key, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(-1, "fail");
                }
            }
        });
        // Progress goes to the listener as the raw byte count and total size.
        ossAsyncService.setProgressCallback(new IOssProgressCallback() {
            @Override
            public void onProgress(long byteCount, long totalSize) {
                if (listener != null) {
                    listener.onProgressing(byteCount, totalSize);
                }
            }
        });
        ossAsyncService.start();
    }

    /**
     * Same setup as uploadFile, but for a list of paths, and it forwards both the list and the
     * single-URL success callbacks.
     */
    private void uploadFiles(final UploadType type, List<String> listPath, final UploadCallback listener) {
        OssAsyncService ossAsyncService = new OssAsyncService(AppMaster.getInstance().getAppContext());
        ossAsyncService.setUploadManger(OssUploadManager.getOssUploadManager());
        if (type == UploadType.Image) {
            ossAsyncService.setParams("evmebex-im-img", "chat", listPath);
        } else {
            ossAsyncService.setmFileType(OssAsyncService.FILE_TYPE.VOICE);
            ossAsyncService.setParams("evmebex-im-file", "voice", listPath);
        }
        ossAsyncService.setCompletedCallback(new IOSSCompletedCallback() {
            @Override
            public void onSuccess(ArrayList<String> listUrl) {
                if (listener != null) {
                    listener.onSuccess(listUrl);
                }
            }

            @Override
            public void onSuccess(String url) {
                if (listener != null) {
                    listener.onSuccess(url);
                }
            }

            @Override
            public void onFailure(String bucketName, String key, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(-1, "fail");
                }
            }
        });
        ossAsyncService.setProgressCallback(new IOssProgressCallback() {
            @Override
            public void onProgress(long byteCount, long totalSize) {
                if (listener != null) {
                    listener.onProgressing(byteCount, totalSize);
                }
            }
        });
        ossAsyncService.start();
    }

    /**
     * Starts the upload and returns null at once. The outcome arrives only through the listener.
     */
    @Override
    public <T> AbstractRequest<?> uploadImage(String path, String workspace, UploadCallback<T> listener) {
        uploadFile(UploadType.Image, path, listener);
        return null;
    }

    /**
     * The multi-file voice upload, also returning null while the listener carries the result.
     */
    @Override
    public <T> AbstractRequest<?> uploadVoice(final List<String> listPath, final UploadCallback<T> listener) {
        uploadFiles(UploadType.Voice, listPath, listener);
        return null;
    }

    @Override
    public <T> AbstractRequest<?> uploadVoice(String path, UploadCallback<T> listener) {
        uploadFile(UploadType.Voice, path, listener);
        return null;
    }

    /**
     * Builds "LYG:<userId>:TOKEN:<token>:CT:<timestamp>" from the current session and digests it.
     * For user 42, token abc and timestamp 1000, the source is "LYG:42:TOKEN:abc:CT:1000".
     */
    public static String buildNewSha1(long timestamp) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", UserSession.getUserId());
        parameters.put("AuthTimestamp", timestamp + "");
        parameters.put("token", UserSession.getToken());

        // A null user id or token is concatenated as the text "null".
        String signBefore = "LYG:" + parameters.get("userId") + ":TOKEN:" + parameters.get("token") + ":CT:" + parameters.get("AuthTimestamp");

        return GiftSendPrecheck.digest(signBefore);
    }

    /**
     * 解析出URL，及生成http头部的HOST
     */
    private UrlAndHost parseBaseUrl(String baseUrl){
        // Keeps baseUrl unchanged and takes only the host from java.net.URL. A malformed URL makes
        // this method return null.
        try {
            URL url = new URL(baseUrl);
            return new UrlAndHost(baseUrl, url.getHost());
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The single-argument variant skips the parameter-based signing and delegates to buildNewSha1
     * with the given timestamp.
     */
    @Override
    public String getSignString(long timestamp) {
        return buildNewSha1(timestamp);
    }
}
