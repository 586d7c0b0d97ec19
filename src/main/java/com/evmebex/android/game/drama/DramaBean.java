package com.evmebex.android.game.drama;

/**
 * One drama (script game) the IM screen can be about: its id, name, cover and description.
 */
public class DramaBean {
    private long id;
    private String name;
    private String cover;
    private String desc;
    /** The role's picture, shown on its player's seat in the room. */
    private String avatar;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
