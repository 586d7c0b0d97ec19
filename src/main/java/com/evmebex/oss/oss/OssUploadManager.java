/*
 * Keeps one process-wide manager. Its getOss builds an OSSClient lazily and rebuilds it when the
 * configured endpoint differs from the one it was built for, or after reset cleared it. The client
 * is given a StsProvider. When the client needs credentials it calls getFederationToken, which
 * POSTs an empty body to the app server, reads the JSON answer and turns its data object into a
 * federation token. Any error there ends in a ClientException.
 */
package com.evmebex.oss.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.evmebex.android.lib.app.AppMaster;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.base.net.ApiClient;
import app.util.storage.StorageUtils;

/**
 * The app's object-store uploads: an OSS client on the store's endpoint (StorageUtils.Config) whose
 * temporary credentials come from the app's server (/oss/sts, with the login token), fetched by the
 * client on its own thread when it needs them.
 */
public class OssUploadManager extends BaseUploadManger {
    /**
     * Created eagerly. Every caller shares this instance and its client.
     */
    private static final OssUploadManager INSTANCE = new OssUploadManager();

    public static OssUploadManager getOssUploadManager() {
        return INSTANCE;
    }

    private String endpoint;

    private OssUploadManager() {
    }

    @Override
    public synchronized OSS getOss() {
        String current = StorageUtils.Config.endpoint();
        // Synchronized with reset, so the endpoint read, the comparison and the rebuild happen
        // together. A changed endpoint value produces a new client on the next call.
        if (oss == null || !current.equals(endpoint)) {
            endpoint = current;
            ClientConfiguration conf = new ClientConfiguration();
            // 15000 ms to connect and 15000 ms per socket read, with one retry after a failed
            // request.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxErrorRetry(1);
            // the store is addressed path style (endpoint/bucket/key), as a private endpoint is
            conf.setPathStyleAccessEnable(true);
            oss = new OSSClient(AppMaster.getInstance().getAppContext(), endpoint, new StsProvider(), conf);
        }
        return oss;
    }

    /** Temporary credentials from the app's server. */
    static class StsProvider extends OSSFederationCredentialProvider {
        @Override
        public OSSFederationToken getFederationToken() throws ClientException {
            HttpURLConnection conn = null;
            try {
                // The path is appended straight to baseUrl, so baseUrl has to end with a slash.
                conn = (HttpURLConnection) new URL(ApiClient.baseUrl() + "oss/sts").openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                String token = app.core.user.UserSession.getToken();
                // The token header is sent only when a user session token exists.
                if (token != null) conn.setRequestProperty("token", token);
                conn.setDoOutput(true);
                // Closing the output stream with nothing written sends the POST with an empty
                // body.
                conn.getOutputStream().close();
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                JSONObject answer = new JSONObject(out.toString("UTF-8"));
                // A missing errcode counts as -1, so only an explicit 0 is taken as success.
                if (answer.optInt("errcode", -1) != 0) {
                    throw new ClientException("sts: " + answer.optString("errmsg"));
                }
                JSONObject data = answer.getJSONObject("data");
                return new OSSFederationToken(data.getString("accessKeyId"), data.getString("accessKeySecret"),
                        data.getString("securityToken"), data.getLong("expiration"));
            } catch (ClientException e) {
                throw e;
            } catch (Exception e) {
                throw new ClientException("sts: " + e, e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
    }
}
