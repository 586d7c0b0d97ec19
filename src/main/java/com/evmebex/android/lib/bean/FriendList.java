package com.evmebex.android.lib.bean;

import java.io.Serializable;

/**
 * One user of a friend list offered for sharing / inviting (id, name, picture, whether already
 * invited); the list's last entry may be the "more" item that opens the full list.
 */
public class FriendList implements Serializable {
    private String user_id;
    private String name;
    private String avatar;
    private int is_invited;
    private transient boolean lastItem;

    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    /** 1 when the user was invited already. */
    public int getIs_invited() { return is_invited; }
    public void setIs_invited(int is_invited) { this.is_invited = is_invited; }
    public boolean isLastItem() { return lastItem; }
    public void setLastItem(boolean lastItem) { this.lastItem = lastItem; }
}
