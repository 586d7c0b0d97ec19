package com.beldazo.im;

import android.text.TextUtils;

import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.LoginMessageBody;
import com.evmebex.im.sdk.bean.MessageBody;
import com.evmebex.im.sdk.bean.ResponseMessageBody;
import com.evmebex.im.sdk.constant.PacketType;

/**
 * Stand-in for the app's IM server (its TCP socket server is outside this repository). It answers
 * the packets the client sends in process: a login (AuthRequest) is answered with a Response of
 * the same seq, accepted ("Success", code 0) when it names a user and carries a login hash, else
 * refused (code 401). Other packets get no answer.
 */
public final class IMServer {
    public static final int CODE_REFUSED = 401;

    private IMServer() {
    }

    public static IMMessage answer(IMMessage request) {
        if (request.getPacketType() != PacketType.AuthRequest) {
            return null;
        }
        MessageBody body = request.getBody();
        ResponseMessageBody response = new ResponseMessageBody();
        response.setSeq(body.getSeq());
        LoginMessageBody.LoginPayload payload = body instanceof LoginMessageBody ? ((LoginMessageBody) body).getPayload() : null;
        if (payload != null && payload.getUserId() > 0 && !TextUtils.isEmpty(payload.getCookie())) {
            response.setErrorCode(0);
            response.setErrorMessage("Success");
        } else {
            response.setErrorCode(CODE_REFUSED);
            response.setErrorMessage("Auth failed");
        }
        IMMessage message = new IMMessage();
        message.setPacketType(PacketType.Response);
        message.setBody(response);
        return message;
    }
}
