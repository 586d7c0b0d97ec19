package com.evmebex.resource;

/**
 * One level of the match-success animation resource: its background, its animation and the
 * cover shown after it (names of files of the resource folder).
 */
public class ResourceQSCGItem {
    private int level;
    private String background;
    private String anim;
    private String cover;

    public ResourceQSCGItem() {
    }

    public ResourceQSCGItem(int level, String background, String anim, String cover) {
        this.level = level;
        this.background = background;
        this.anim = anim;
        this.cover = cover;
    }

    public int getLevel() {
        return level;
    }

    public String getBackground() {
        return background;
    }

    public String getAnim() {
        return anim;
    }

    public String getCover() {
        return cover;
    }
}
