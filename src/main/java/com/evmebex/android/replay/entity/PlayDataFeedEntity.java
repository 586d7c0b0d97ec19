/*
 * Holds one feed block that can be carried both by a multi-type list adapter, through
 * MultiItemEntity.getItemType, and by a Parcel. For the Parcel, the whole object becomes one Gson
 * JSON string.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import java.util.List;

/**
 * One block of the play home feed: ty is the block type, body its JSON.
 */
public class PlayDataFeedEntity implements MultiItemEntity, Parcelable {
    private int ty;
    /**
     * itemType is separate from ty: nothing in this class copies ty into itemType, so an adapter
     * reads 0 until setItemType is called.
     */
    private int itemType;
    private String body;
    /**
     * Because the elements are declared as Object, a Gson round trip returns generic JSON values,
     * not the original types. For example, an object comes back as a map, and the number 3 comes
     * back as the Double 3.0.
     */
    private List<Object> list;

    public int getTy() {
        return ty;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public PlayDataFeedEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<PlayDataFeedEntity> CREATOR = new Parcelable.Creator<PlayDataFeedEntity>() {
        @Override
        public PlayDataFeedEntity createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), PlayDataFeedEntity.class);
        }

        @Override
        public PlayDataFeedEntity[] newArray(int size) {
            return new PlayDataFeedEntity[size];
        }
    };
}
