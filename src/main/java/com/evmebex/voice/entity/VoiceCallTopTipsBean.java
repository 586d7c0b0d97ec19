package com.evmebex.voice.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A tip banner pushed during a voice call (IM 11012): its text, how many seconds it stays, and an
 * optional button (text and the link it opens).
 */
public class VoiceCallTopTipsBean {
    private String content;
    private int duration;
    @SerializedName("btn_text")
    private String btnText;
    @SerializedName("btn_jump")
    private String btnJump;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getBtnText() { return btnText; }
    public void setBtnText(String btnText) { this.btnText = btnText; }
    public String getBtnJump() { return btnJump; }
    public void setBtnJump(String btnJump) { this.btnJump = btnJump; }
}
