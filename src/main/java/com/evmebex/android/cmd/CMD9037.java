/*
 * Plain holder for the jackpot command, with one getter and one setter per field and no checks or
 * defaults. Strings and the list stay null until set, and room_id stays 0. It has no Parcelable
 * support, so it is not passed between components the way CMD17104 is.
 */
package com.evmebex.android.cmd;

import com.evmebex.chatroom.cmd.bean.HighLight;

import java.util.List;

/**
 * Room command 9037: a lucky-gift jackpot. The whole platform sees the big banner (all_gif, all_text
 * with its highlighted words, all_prize_str); the room it happened in also sees the combo banner
 * (room_gif, room_prize_str) of the gift combo unique_key; the winner (user_id, user_avatar) sees
 * user_text.
 */
public class CMD9037 {
    /**
     * Numeric room id; it stays 0 if it was never set.
     */
    private long room_id;
    /**
     * Held as a String, unlike the numeric room_id, so compare it with other user ids as text, not
     * as a number.
     */
    private String user_id;
    private String user_avatar;
    private String user_text;
    private String all_gif;
    private String all_text;
    private String all_prize_str;
    /**
     * The highlighted words of all_text. The getter returns and the setter stores this very list,
     * so callers share it with the object rather than getting a copy.
     */
    private List<HighLight> highlight;
    private String room_gif;
    private String room_prize_str;
    /**
     * The same key CMD9038 carries for a combo in progress, which ties this jackpot to the combo
     * banner already shown in the room.
     */
    private String unique_key;

    public long getRoom_id() {
        return room_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_text() {
        return user_text;
    }

    public String getAll_gif() {
        return all_gif;
    }

    public String getAll_text() {
        return all_text;
    }

    public String getAll_prize_str() {
        return all_prize_str;
    }

    /**
     * Returns null when no highlights were set, so check before iterating.
     */
    public List<HighLight> getHighlight() {
        return highlight;
    }

    public String getRoom_gif() {
        return room_gif;
    }

    public String getRoom_prize_str() {
        return room_prize_str;
    }

    public String getUnique_key() {
        return unique_key;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_text(String user_text) {
        this.user_text = user_text;
    }

    public void setAll_gif(String all_gif) {
        this.all_gif = all_gif;
    }

    public void setAll_text(String all_text) {
        this.all_text = all_text;
    }

    public void setAll_prize_str(String all_prize_str) {
        this.all_prize_str = all_prize_str;
    }

    public void setHighlight(List<HighLight> highlight) {
        this.highlight = highlight;
    }

    public void setRoom_gif(String room_gif) {
        this.room_gif = room_gif;
    }

    public void setRoom_prize_str(String room_prize_str) {
        this.room_prize_str = room_prize_str;
    }

    public void setUnique_key(String unique_key) {
        this.unique_key = unique_key;
    }
}
