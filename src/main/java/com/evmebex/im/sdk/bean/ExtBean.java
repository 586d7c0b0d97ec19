package com.evmebex.im.sdk.bean;

/**
 * The payload's "EXT" JSON of a chat message: who sent it as shown to the receiver (name, avatar,
 * tag, number), a subtitle for notifications, the click action of a card and its share data.
 */
public class ExtBean {
    private String username;
    private String avatar;
    private String tag;
    private String gouhao;
    private String subtitle;
    private int click_type;
    private String share_ext;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getGouhao() { return gouhao; }
    public void setGouhao(String gouhao) { this.gouhao = gouhao; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public int getClick_type() { return click_type; }
    public void setClick_type(int click_type) { this.click_type = click_type; }
    public String getShare_ext() { return share_ext; }
    public void setShare_ext(String share_ext) { this.share_ext = share_ext; }
}
