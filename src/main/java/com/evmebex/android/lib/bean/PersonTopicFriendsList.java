package com.evmebex.android.lib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of the user's friends (FriendList entries) as the server sends it. */
public class PersonTopicFriendsList implements Serializable {
    private List<FriendList> data;
    private int total;

    /** The entries (a changeable list, never null). */
    public List<FriendList> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<FriendList> data) { this.data = data; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
