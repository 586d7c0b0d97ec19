package com.evmebex.voice.entity;

/**
 * What the companion has earned so far in a paid voice call (IM 11013), as the text to show.
 */
public class VoiceCallGodMoneyBean {
    private String content;
    private long money;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getMoney() { return money; }
    public void setMoney(long money) { this.money = money; }
}
