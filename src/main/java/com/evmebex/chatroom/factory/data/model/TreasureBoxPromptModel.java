/*
 * Serializable holder pairing a user id with an int flag, which Gson maps to user_id and
 * isshow_winninginfo.
 */
package com.evmebex.chatroom.factory.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TreasureBoxPromptModel implements Serializable {

    @SerializedName("user_id")
    private int userId;
    /**
     * The Java name differs from the JSON key "isshow_winninginfo", so a search by key finds this
     * field only through the annotation.
     */
    @SerializedName("isshow_winninginfo")
    private int prompt;

    public TreasureBoxPromptModel() {
    }

    public int getPrompt() {
        return prompt;
    }

    public int getUserId() {
        return userId;
    }

    public void setPrompt(int prompt) {
        this.prompt = prompt;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Both arguments are int, so the order must be userId, then prompt.
     */
    public TreasureBoxPromptModel(int userId, int prompt) {
        this.userId = userId;
        this.prompt = prompt;
    }
}
