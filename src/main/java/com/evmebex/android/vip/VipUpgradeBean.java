package com.evmebex.android.vip;

/**
 * A member level-up notice (IM command): the new level and what to show.
 */
public class VipUpgradeBean {
    private int level;
    private String title;
    private String content;
    private String icon;

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
