/*
 * Carries under cover sync data for one room. Gson fills v, the room id, i_uid, gid, stage and
 * c_s_uid, the nested role, ready and result objects, the ms list of UnderCoverSeat, the ps map
 * from string keys to UnderCoverPersonal, and the ds list of UnderCoverCMDToast. writeToParcel and
 * the Parcel constructor share one field order. Nested objects go through writeParcelable or typed
 * lists. The map is flattened into a count followed by key and value pairs, then rebuilt into a
 * HashMap.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomUnderCoverSyncBean implements Parcelable {

    @SerializedName("v")
    private int v;
    @SerializedName("rid")
    private long roomId;
    @SerializedName("i_uid")
    private String iUid;
    @SerializedName("gid")
    private int gameId;
    /**
     * stage has no annotation, so Gson reads it from the key stage.
     */
    private int stage;
    @SerializedName("role")
    private UnderCoverRole role;
    @SerializedName("ready")
    private UnderCoverReady ready;
    @SerializedName("result")
    private UnderCoverResult result;
    @SerializedName("c_s_uid")
    private String speakUserId;
    @SerializedName("ms")
    private List<UnderCoverSeat> ms;
    /**
     * Gson builds this map keyed by the member names of the JSON object at ps.
     */
    @SerializedName("ps")
    private Map<String, UnderCoverPersonal> ps;
    @SerializedName("ds")
    private List<UnderCoverCMDToast> ds;

    public ChatRoomUnderCoverSyncBean() {
    }

    public List<UnderCoverCMDToast> getDs() {
        return ds;
    }

    public int getGameId() {
        return gameId;
    }

    public List<UnderCoverSeat> getMs() {
        return ms;
    }

    public Map<String, UnderCoverPersonal> getPs() {
        return ps;
    }

    public UnderCoverReady getReady() {
        return ready;
    }

    public UnderCoverResult getResult() {
        return result;
    }

    public UnderCoverRole getRole() {
        return role;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getSpeakUserId() {
        return speakUserId;
    }

    public int getStage() {
        return stage;
    }

    public int getV() {
        return v;
    }

    public String getiUid() {
        return iUid;
    }

    public void setDs(List<UnderCoverCMDToast> ds) {
        this.ds = ds;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setMs(List<UnderCoverSeat> ms) {
        this.ms = ms;
    }

    public void setPs(Map<String, UnderCoverPersonal> ps) {
        this.ps = ps;
    }

    public void setReady(UnderCoverReady ready) {
        this.ready = ready;
    }

    public void setResult(UnderCoverResult result) {
        this.result = result;
    }

    public void setRole(UnderCoverRole role) {
        this.role = role;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSpeakUserId(String speakUserId) {
        this.speakUserId = speakUserId;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setV(int v) {
        this.v = v;
    }

    public void setiUid(String iUid) {
        this.iUid = iUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.v);
        dest.writeLong(this.roomId);
        dest.writeString(this.iUid);
        dest.writeInt(this.gameId);
        dest.writeInt(this.stage);
        // writeParcelable stores the class name before the object's data, so the reader needs a
        // class loader that can find each class. A null object is written as a null name and reads
        // back as null.
        dest.writeParcelable(this.role, flags);
        dest.writeParcelable(this.ready, flags);
        dest.writeParcelable(this.result, flags);
        dest.writeString(this.speakUserId);
        dest.writeTypedList(this.ms);
        // The map is written as its size, then key followed by value for each entry, in the map's
        // iteration order. Two entries give 2, key1, value1, key2, value2.
        dest.writeInt(this.ps.size());
        for (Map.Entry<String, UnderCoverPersonal> entry : this.ps.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        // ds comes after the map, so the reader must consume all psSize pairs before it reads this
        // list.
        dest.writeTypedList(this.ds);
    }

    public ChatRoomUnderCoverSyncBean(Parcel in) {
        this.v = in.readInt();
        this.roomId = in.readLong();
        this.iUid = in.readString();
        this.gameId = in.readInt();
        this.stage = in.readInt();
        // Each class loader comes from the expected class, so readParcelable can resolve the class
        // name that writeParcelable stored.
        this.role = in.readParcelable(UnderCoverRole.class.getClassLoader());
        this.ready = in.readParcelable(UnderCoverReady.class.getClassLoader());
        this.result = in.readParcelable(UnderCoverResult.class.getClassLoader());
        this.speakUserId = in.readString();
        this.ms = in.createTypedArrayList(UnderCoverSeat.CREATOR);
        int psSize = in.readInt();
        // Passing psSize to the HashMap only sets its starting capacity. Entries are added by the
        // loop below.
        this.ps = new HashMap<String, UnderCoverPersonal>(psSize);
        // Reads exactly psSize pairs, each a key string followed by its value. A size of 0 gives
        // an empty map rather than null.
        for (int i = 0; i < psSize; i++) {
            String key = in.readString();
            UnderCoverPersonal value = in.readParcelable(UnderCoverPersonal.class.getClassLoader());
            this.ps.put(key, value);
        }
        this.ds = in.createTypedArrayList(UnderCoverCMDToast.CREATOR);
    }

    public static final Creator<ChatRoomUnderCoverSyncBean> CREATOR = new Creator<ChatRoomUnderCoverSyncBean>() {
        @Override
        public ChatRoomUnderCoverSyncBean createFromParcel(Parcel source) {
            return new ChatRoomUnderCoverSyncBean(source);
        }

        @Override
        public ChatRoomUnderCoverSyncBean[] newArray(int size) {
            return new ChatRoomUnderCoverSyncBean[size];
        }
    };
}
