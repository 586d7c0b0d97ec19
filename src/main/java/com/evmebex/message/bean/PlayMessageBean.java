package com.evmebex.message.bean;

/**
 * The ext JSON of a play/activity system message: title, text, a jump button (text and URL, layout
 * 0 opens the URL) and, for a companion's reply, who it is about.
 */
public class PlayMessageBean {
    private String title;
    private String content;
    private String j_text;
    private String j_url;
    private int layout;
    private Info info;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getJ_text() { return j_text; }
    public void setJ_text(String j_text) { this.j_text = j_text; }
    public String getJ_url() { return j_url; }
    public void setJ_url(String j_url) { this.j_url = j_url; }
    public int getLayout() { return layout; }
    public void setLayout(int layout) { this.layout = layout; }
    public Info getInfo() { return info; }
    public void setInfo(Info info) { this.info = info; }

    public static class Info {
        private int type;
        private String userId;
        private String username;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
    }
}
