package com.evmebex.android.cmd;

/**
 * Room command 92223: a hold-mic / connect invitation to the host (message, answered within timeout
 * seconds) or the invited user's answer (agree).
 */
public class CMD92223 {
    private boolean agree;
    private String message;
    private int timeout;

    public boolean isAgree() {
        return agree;
    }

    public String getMessage() {
        return message;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
