/*
 * Maps server error kinds to integer codes: four negative codes from -1 to -4 plus the positive
 * code 10000.
 */
package com.evmebex.im.sdk.constant;

public enum ErrorCode {
    AuthFailed(-1),
    Conflict(-2),
    ServerBusy(-3),
    KickOff(-4),
    DeviceBindError(10000);

    private int code = 0;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    public static ErrorCode fromCode(int code) {
        switch (code) {
            case -1:
                return AuthFailed;
            case -2:
                return Conflict;
            case -3:
                return ServerBusy;
            case -4:
                return KickOff;
            case 10000:
                return DeviceBindError;
        }
        // Any other code, including 0, yields null rather than a default constant.
        return null;
    }

}
