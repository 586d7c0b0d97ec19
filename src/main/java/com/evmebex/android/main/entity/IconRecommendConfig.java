/*
 * Groups the recommendation entries for each app section, each an IconRecommendConfigType,
 * together with one background image string. The home and chat room entries take the JSON keys
 * "index" and "chatroom", while the other three use their field names. The nested entries are
 * parcelled with writeParcelable in a fixed order that the Parcel constructor repeats.
 */
package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IconRecommendConfig implements Parcelable {

    /**
     * The JSON key is "index" even though the field is homePage, so renaming the field does not
     * affect parsing but changing the annotation does.
     */
    @SerializedName("index")
    private IconRecommendConfigType homePage;

    @SerializedName("chatroom")
    private IconRecommendConfigType chatRoom;
    /**
     * These three fields have no annotation, so Gson reads them from the keys community, im and
     * mine.
     */
    private IconRecommendConfigType community;
    private IconRecommendConfigType im;
    private IconRecommendConfigType mine;

    @SerializedName("background_img")
    private String backgroundImg;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public IconRecommendConfigType getChatRoom() {
        return chatRoom;
    }

    public IconRecommendConfigType getCommunity() {
        return community;
    }

    public IconRecommendConfigType getHomePage() {
        return homePage;
    }

    public IconRecommendConfigType getIm() {
        return im;
    }

    public IconRecommendConfigType getMine() {
        return mine;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setChatRoom(IconRecommendConfigType chatRoom) {
        this.chatRoom = chatRoom;
    }

    public void setCommunity(IconRecommendConfigType community) {
        this.community = community;
    }

    public void setHomePage(IconRecommendConfigType homePage) {
        this.homePage = homePage;
    }

    public void setIm(IconRecommendConfigType im) {
        this.im = im;
    }

    public void setMine(IconRecommendConfigType mine) {
        this.mine = mine;
    }

    public IconRecommendConfig() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five nested entries are written in the order homePage, chatRoom, community, im,
        // mine, with backgroundImg last. Any of them may be null, because writeParcelable handles
        // null.
        dest.writeParcelable(this.homePage, flags);
        dest.writeParcelable(this.chatRoom, flags);
        dest.writeParcelable(this.community, flags);
        dest.writeParcelable(this.im, flags);
        dest.writeParcelable(this.mine, flags);
        dest.writeString(this.backgroundImg);
    }

    /**
     * Reads back in the same order, and each readParcelable uses IconRecommendConfigType's class
     * loader to resolve the stored class name.
     */
    public IconRecommendConfig(Parcel in) {
        this.homePage = in.readParcelable(IconRecommendConfigType.class.getClassLoader());
        this.chatRoom = in.readParcelable(IconRecommendConfigType.class.getClassLoader());
        this.community = in.readParcelable(IconRecommendConfigType.class.getClassLoader());
        this.im = in.readParcelable(IconRecommendConfigType.class.getClassLoader());
        this.mine = in.readParcelable(IconRecommendConfigType.class.getClassLoader());
        this.backgroundImg = in.readString();
    }

    public static final Creator<IconRecommendConfig> CREATOR = new Creator<IconRecommendConfig>() {
        @Override
        public IconRecommendConfig createFromParcel(Parcel source) {
            return new IconRecommendConfig(source);
        }

        @Override
        public IconRecommendConfig[] newArray(int size) {
            return new IconRecommendConfig[size];
        }
    };
}
