/*
 * Serializable holder pairing a user id with an int flag, which Gson maps to user_id and
 * isopen_sound.
 */
package com.evmebex.chatroom.factory.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TreasureBoxSoundModel implements Serializable {

    @SerializedName("user_id")
    private int userId;
    /**
     * The Java name differs from the JSON key "isopen_sound", so a search by key finds this field
     * only through the annotation.
     */
    @SerializedName("isopen_sound")
    private int openSound;

    public TreasureBoxSoundModel() {
    }

    public int getOpenSound() {
        return openSound;
    }

    public int getUserId() {
        return userId;
    }

    public void setOpenSound(int openSound) {
        this.openSound = openSound;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Both arguments are int, so the order must be userId, then openSound.
     */
    public TreasureBoxSoundModel(int userId, int openSound) {
        this.userId = userId;
        this.openSound = openSound;
    }
}
