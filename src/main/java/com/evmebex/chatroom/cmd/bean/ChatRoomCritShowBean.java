/*
 * Holds a crit display entry that Gson builds from the keys "s", "t" and "h", plus a local isEmpty
 * flag, on top of what ChatRoomCMDBannerBase keeps. Parceling calls the base first, so the base's
 * data sits at the front of the Parcel and this class's four values follow it.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomCritShowBean extends ChatRoomCMDBannerBase implements Parcelable{
    
    @SerializedName("s")
    private int sUser;
    @SerializedName("t")
    private String title;//命中概率
    @SerializedName("h")
    private List<String> hight;//可中倍数
    
    private boolean isEmpty;//控制占位show
    
    public ChatRoomCritShowBean() {
    }
    
    public List<String> getHight() {
        return hight;
    }
    
    public int getSUser() {
        return sUser;
    }
    
    public String getTitle() {
        return title;
    }
    
    public boolean isEmpty() {
        return isEmpty;
    }
    
    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
    
    public void setHight(List<String> hight) {
        this.hight = hight;
    }
    
    public void setSUser(int sUser) {
        this.sUser = sUser;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, so the Parcel constructor must call super(in) before
        // reading sUser, or every later read would start at the wrong offset.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.sUser);
        dest.writeString(this.title);
        dest.writeStringList(this.hight);
        // The flag is written as a byte, 1 for true and 0 for false, and the constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.isEmpty ? (byte) 1 : (byte) 0);
    }
    
    public ChatRoomCritShowBean(Parcel in) {
        super(in);
        this.sUser = in.readInt();
        this.title = in.readString();
        // createStringArrayList returns null when writeStringList was given a null list, so hight
        // can still be null after unparceling.
        this.hight = in.createStringArrayList();
        this.isEmpty = in.readByte() != 0;
    }
    
    public static final Parcelable.Creator<ChatRoomCritShowBean> CREATOR = new Parcelable.Creator<ChatRoomCritShowBean>() {
        @Override
        public ChatRoomCritShowBean createFromParcel(Parcel source) {return new ChatRoomCritShowBean(source);}
        
        @Override
        public ChatRoomCritShowBean[] newArray(int size) {return new ChatRoomCritShowBean[size];}
    };
}
