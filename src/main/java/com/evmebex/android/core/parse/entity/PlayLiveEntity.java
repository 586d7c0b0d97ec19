/*
 * Holds one live room's details and moves them between Android components as a Parcelable. Those
 * details are its title, share link, room and owner ids, type and a list of stream entries.
 * Callers fill it through the public fields or the setters. writeToParcel flattens the nine
 * strings and then the stream list in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. String fields start as empty strings, while
 * stream_list starts as null until it is set or read.
 */
package com.evmebex.android.core.parse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlayLiveEntity implements Parcelable{
    private static final long serialVersionUID = -7266779402483176438L;
    public String title = "";
    public String share_url = "";
    public String room_id = "";
    public String focus = "";
    public String src = "";
    public String id = "";
    public String owner_uid = "";
    public String type = "";
    public String owner_sub_uid = "";
    /**
     * Stays null until setStream_list or the Parcel constructor supplies it, so callers of
     * getStream_list must handle null.
     */
    private ArrayList<LiveStreamListEntity> stream_list;

    public PlayLiveEntity() {
    }

    public String getFocus() {
        return focus;
    }
    public String getId() {
        return id;
    }
    public String getOwner_sub_uid() {
        return owner_sub_uid;
    }
    public String getOwner_uid() {
        return owner_uid;
    }
    public String getRoom_id() {
        return room_id;
    }
    public String getShare_url() {
        return share_url;
    }
    public String getSrc() {
        return src;
    }
    public ArrayList<LiveStreamListEntity> getStream_list() {
        return stream_list;
    }
    public String getTitle() {
        return title;
    }
    public String getType() {
        return type;
    }
    public void setFocus(String focus) {
        this.focus = focus;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setOwner_sub_uid(String owner_sub_uid) {
        this.owner_sub_uid = owner_sub_uid;
    }
    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }
    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
    public void setSrc(String src) {
        this.src = src;
    }
    public void setStream_list(ArrayList<LiveStreamListEntity> stream_list) {
        this.stream_list = stream_list;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setType(String type) {
        this.type = type;
    }
    
    
    //########################implement Parcelable########################
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * The write order here is the parcel's layout. Each line pairs with the read at the same
     * position in the Parcel constructor, so moving or adding a field on one side alone shifts
     * every later value. A null string or null stream_list is written as null and reads back as
     * null, not as the empty-string default.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(share_url);
        out.writeString(room_id);
        out.writeString(focus);
        out.writeString(src);
        out.writeString(id);
        out.writeString(owner_uid);
        out.writeString(type);
        out.writeString(owner_sub_uid);
        out.writeTypedList(stream_list);
    }
    
    public static final Parcelable.Creator<PlayLiveEntity> CREATOR = new Parcelable.Creator<PlayLiveEntity>() {
        public PlayLiveEntity createFromParcel(Parcel in) {
            return new PlayLiveEntity(in);
        }
        
        @Override
        public PlayLiveEntity[] newArray(int size) {
            return new PlayLiveEntity[size];
        }
        
    };
    
    /**
     * Reads fields in exactly the order writeToParcel wrote them. createTypedArrayList needs
     * LiveStreamListEntity.CREATOR to rebuild each element of the stream list.
     */
    public PlayLiveEntity(Parcel in) {
        title = in.readString();
        share_url = in.readString();
        room_id = in.readString();
        focus = in.readString();
        src = in.readString();
        id = in.readString();
        owner_uid = in.readString();
        type = in.readString();
        owner_sub_uid = in.readString();
        stream_list = in.createTypedArrayList(LiveStreamListEntity.CREATOR);
    }
    
    
    
}
