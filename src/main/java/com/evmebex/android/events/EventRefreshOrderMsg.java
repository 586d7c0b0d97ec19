package com.evmebex.android.events;

/**
 * EventBus event: an action on an order card in a chat (what: 1 accept, 2 refuse, 3 share, …; ext: the order; message: its card).
 */
public class EventRefreshOrderMsg {

    public int what;
    public com.evmebex.android.replay.bean.PlayExt ext;
    public com.evmebex.im.sdk.bean.ChatContentMessage message;

    public EventRefreshOrderMsg() {
    }

    public EventRefreshOrderMsg(int what, com.evmebex.android.replay.bean.PlayExt ext, com.evmebex.im.sdk.bean.ChatContentMessage message) {
        this.what = what;
        this.ext = ext;
        this.message = message;
    }
}
