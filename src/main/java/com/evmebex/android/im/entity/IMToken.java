package com.evmebex.android.im.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The IM server's answer to the token request: {"errcode", "errmsg", "data": {"access_token"}}.
 */
public class IMToken {
    @SerializedName("errcode")
    private Integer errorCode;
    @SerializedName("errmsg")
    private String errorMessage;
    private TokenData data;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public TokenData getData() {
        return data;
    }

    /** The token itself. */
    public static class TokenData {
        @SerializedName("access_token")
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
