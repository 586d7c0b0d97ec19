/*
 * Describes one gift as a record that Gson can map and that can also be parcelled. Three list
 * fields take their JSON keys from @SerializedName, and the rest use their field names.
 * writeToParcel writes fifteen values in a fixed order, and the Parcel constructor reads them back
 * in exactly that order. Adding, removing or reordering a field therefore means changing both
 * methods together.
 */
package com.evmebex.chatroom.entity.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.gift.GiftActionConfig;

import java.util.ArrayList;
import java.util.List;

public class GiftData implements Parcelable{
    private long gid;
    private int giftType;
    private String name;
    private int weights;
    private int priority;
    /**
     * Filled from the JSON key "actions". The Java name differs, so the mapping holds only while
     * this annotation stays.
     */
    @SerializedName("actions")
    private List<Integer> actionList;
    private int status;
    private long gou_liang;
    private String gl_text;
    private String desc;
    private String update_time;
    private float play_time;
    /**
     * Filled from the JSON key "ext". It is parcelled as a typed list through
     * GiftActionConfig.CREATOR rather than with writeList.
     */
    @SerializedName("ext")
    private List<GiftActionConfig> extList;
    /**
     * Exposed through getMid and setMid, but with no annotation Gson maps it to the JSON key
     * "m_id".
     */
    private long m_id;
    @SerializedName("scope")
    private List<Integer> scopeList;

    public List<Integer> getActionList() {
        return actionList;
    }

    public String getDesc() {
        return desc;
    }

    public List<GiftActionConfig> getExtList() {
        return extList;
    }

    public long getGid() {
        return gid;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGl_text() {
        return gl_text;
    }

    public long getGou_liang() {
        return gou_liang;
    }

    public long getMid() {
        return m_id;
    }

    public String getName() {
        return name;
    }

    public float getPlay_time() {
        return play_time;
    }

    public int getPriority() {
        return priority;
    }

    public List<Integer> getScopeList() {
        return scopeList;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getWeights() {
        return weights;
    }

    public void setActionList(List<Integer> actionList) {
        this.actionList = actionList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtList(List<GiftActionConfig> extList) {
        this.extList = extList;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setGl_text(String gl_text) {
        this.gl_text = gl_text;
    }

    public void setGou_liang(long gou_liang) {
        this.gou_liang = gou_liang;
    }

    public void setMid(long mid) {
        this.m_id = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay_time(float play_time) {
        this.play_time = play_time;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScopeList(List<Integer> scopeList) {
        this.scopeList = scopeList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setWeights(int weights) {
        this.weights = weights;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: long, int, string, int, int, list, int, long, three
        // strings, float, typed list, long, list.
        dest.writeLong(this.gid);
        dest.writeInt(this.giftType);
        dest.writeString(this.name);
        dest.writeInt(this.weights);
        dest.writeInt(this.priority);
        // writeList stores each Integer with a type tag, and the constructor reads them back with
        // the Integer class loader.
        dest.writeList(this.actionList);
        dest.writeInt(this.status);
        dest.writeLong(this.gou_liang);
        dest.writeString(this.gl_text);
        dest.writeString(this.desc);
        dest.writeString(this.update_time);
        dest.writeFloat(this.play_time);
        dest.writeTypedList(this.extList);
        dest.writeLong(this.m_id);
        dest.writeList(this.scopeList);
    }

    public GiftData() {
    }

    /**
     * Must read in the same order writeToParcel wrote. A mismatch shifts every later value and can
     * make a read hit the wrong type.
     */
    public GiftData(Parcel in) {
        this.gid = in.readLong();
        this.giftType = in.readInt();
        this.name = in.readString();
        this.weights = in.readInt();
        this.priority = in.readInt();
        // The list is created before readList because readList adds into an existing list instead
        // of returning one. As a result, actionList and scopeList are non-null after this
        // constructor.
        this.actionList = new ArrayList<>();
        in.readList(this.actionList, Integer.class.getClassLoader());
        this.status = in.readInt();
        this.gou_liang = in.readLong();
        this.gl_text = in.readString();
        this.desc = in.readString();
        this.update_time = in.readString();
        this.play_time = in.readFloat();
        // Unlike the Integer lists, extList comes back null when a null list was written, because
        // createTypedArrayList returns null for the -1 marker.
        this.extList = in.createTypedArrayList(GiftActionConfig.CREATOR);
        this.m_id = in.readLong();
        this.scopeList = new ArrayList<>();
        in.readList(this.scopeList, Integer.class.getClassLoader());
    }

    /**
     * Used by Parcel and by the typed-list reads in GiftChanageData and NewGiftSyncData to rebuild
     * each GiftData element.
     */
    public static final Parcelable.Creator<GiftData> CREATOR = new Parcelable.Creator<GiftData>() {
        @Override
        public GiftData createFromParcel(Parcel source) {
            return new GiftData(source);
        }

        @Override
        public GiftData[] newArray(int size) {
            return new GiftData[size];
        }
    };
}
