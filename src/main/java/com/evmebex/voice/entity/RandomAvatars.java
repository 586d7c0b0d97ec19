package com.evmebex.voice.entity;

import java.util.List;

/** Avatars shown in the matching carousel, with the timestamp ("t") of this list. */
public class RandomAvatars {
    private String t;
    private List<String> avatars;

    public String getT() { return t; }

    public void setT(String t) { this.t = t; }

    public List<String> getAvatars() { return avatars; }

    public void setAvatars(List<String> avatars) { this.avatars = avatars; }
}
