package com.evmebex.voice.entity;

/**
 * The user's voice-call setting as the server keeps it: which calls they accept (call_type).
 */
public class VoiceCallEventBean {
    private int call_type;

    public int getCall_type() { return call_type; }
    public void setCall_type(int call_type) { this.call_type = call_type; }
}
