package com.evmebex.voice.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A big emoji sent during a voice call (IM 11015, or the answer of sending one): its id and the
 * animated image to play on the sender's avatar.
 */
public class CallEmojiBean {
    private long id;
    private String url;
    @SerializedName("channel_id")
    private String channelId;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
}
