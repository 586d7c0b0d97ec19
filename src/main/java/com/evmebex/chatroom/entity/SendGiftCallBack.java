package com.evmebex.chatroom.entity;

/**
 * The answer to sending an appointment gift in a room: the balance left after the send.
 */
public class SendGiftCallBack {
    private long balance;

    public long getBalance() {
        return balance;
    }
}
