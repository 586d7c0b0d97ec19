/*
 * Parcelable bean for one message entry with an avatar, a name, an integer type, a content string
 * and a static content string. Unlike the other beans, it can also be built directly from values.
 */
package com.valrodex.android.game.cards.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameDanmuBean implements Parcelable {
    private String avatar;
    private String name;
    private int type;
    private String content;
    private String staticContent;

    /**
     * Arguments map one to one onto the fields. None of them are checked, so nulls are kept.
     */
    public GameDanmuBean(String avatar, String name, int type, String content, String staticContent) {
        this.avatar = avatar;
        this.name = name;
        this.type = type;
        this.content = content;
        this.staticContent = staticContent;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getStaticContent() {
        return staticContent;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStaticContent(String staticContent) {
        this.staticContent = staticContent;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(staticContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GameDanmuBean(Parcel in) {
        avatar = in.readString();
        name = in.readString();
        type = in.readInt();
        content = in.readString();
        staticContent = in.readString();
    }

    /**
     * Parcel looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public final static Creator<GameDanmuBean> CREATOR = new Creator<GameDanmuBean>() {
        @Override
        public GameDanmuBean createFromParcel(Parcel source) {
            return new GameDanmuBean(source);
        }

        @Override
        public GameDanmuBean[] newArray(int size) {
            return new GameDanmuBean[size];
        }
    };
}
