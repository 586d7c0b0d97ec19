/*
 * Holds one line of the result board and is parcelled by hand: writeToParcel writes five strings
 * and then two ints, and the Parcel constructor reads them in the same order. CatOver parcels its
 * board through this class's CREATOR, so any change to the order here changes CatOver's Parcel
 * layout too.
 */
package com.evmebex.android.game.cat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of the game result board: the player, their result text and colour, and whether the
 * local user follows them.
 */
public class CatPlayer implements Parcelable {
    /**
     * The id is text here, while CatGamer keeps its uid as a long.
     */
    private String uid;
    private String userName;
    private String userIcon;
    private String result;
    /**
     * Kept as text; nothing here parses it into a colour value.
     */
    private String color;
    /**
     * An int rather than a boolean, written with writeInt.
     */
    private int isFollowed;
    /** 1 ready, 3 left the game; other values show the result text. */
    private int showState;

    public CatPlayer() {
    }

    protected CatPlayer(Parcel in) {
        uid = in.readString();
        userName = in.readString();
        userIcon = in.readString();
        result = in.readString();
        color = in.readString();
        isFollowed = in.readInt();
        showState = in.readInt();
    }

    public static final Creator<CatPlayer> CREATOR = new Creator<CatPlayer>() {
        @Override
        public CatPlayer createFromParcel(Parcel in) {
            return new CatPlayer(in);
        }

        @Override
        public CatPlayer[] newArray(int size) {
            return new CatPlayer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings first, then ints; the constructor above must read in exactly this order or every
        // later field is read wrong.
        dest.writeString(uid);
        dest.writeString(userName);
        dest.writeString(userIcon);
        dest.writeString(result);
        dest.writeString(color);
        dest.writeInt(isFollowed);
        dest.writeInt(showState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public int getIsFollowed() { return isFollowed; }
    public void setIsFollowed(int isFollowed) { this.isFollowed = isFollowed; }
    public int getShowState() { return showState; }
    public void setShowState(int showState) { this.showState = showState; }
}
