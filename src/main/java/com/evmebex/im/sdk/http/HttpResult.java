package com.evmebex.im.sdk.http;

import org.json.JSONObject;

/**
 * The envelope of an IM HTTP answer ({"errcode": 0, "errmsg": "...", "data": ...}) read as a result
 * with its meta (code and message). Null from fromString when the text is not such an object.
 */
public class HttpResult {
    private final Meta meta;

    private HttpResult(Meta meta) {
        this.meta = meta;
    }

    public static HttpResult fromString(String data) {
        if (data == null) return null;
        try {
            JSONObject object = new JSONObject(data);
            if (!object.has("errcode")) return null;
            return new HttpResult(new Meta(object.getInt("errcode"), object.optString("errmsg", null)));
        } catch (Exception e) {
            return null;
        }
    }

    public Meta getMeta() {
        return meta;
    }

    public boolean isSuccess() {
        return meta != null && meta.getCode() != null && meta.getCode() == 0;
    }

    public static class Meta {
        private final Integer code;
        private final String message;

        public Meta(Integer code, String message) {
            this.code = code;
            this.message = message;
        }

        public Integer getCode() { return code; }
        public String getMessage() { return message; }
    }
}
