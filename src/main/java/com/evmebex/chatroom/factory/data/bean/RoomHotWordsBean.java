/*
 * Holds a list of hot-word strings and an int span alongside the fields inherited from
 * RichHttpResult, so one object carries both the result envelope and this payload; it has only
 * accessors.
 */
package com.evmebex.chatroom.factory.data.bean;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.io.Serializable;
import java.util.List;

public class RoomHotWordsBean extends RichHttpResult implements Serializable {
    private List<String> hots;
    private int span;

    public List<String> getHots() {
        return hots;
    }

    public void setHots(List<String> hots) {
        this.hots = hots;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

}
