package com.evmebex.im.sdk.bean;

/**
 * A content message packet's JSON body as it comes off the socket (the same fields as
 * ContentMessage: conversation, types, sender, receiver, time, uuid and payload).
 */
public class IMProtoMessage extends ContentMessage {

    public IMProtoMessage() {
    }
}
