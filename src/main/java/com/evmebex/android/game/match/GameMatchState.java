/*
 * Represents a match status response. The HTTP result base class is extended with room, game,
 * user, state and timing fields and a list of matched users. It is also Parcelable, so the state
 * can be handed between Android components. writeToParcel and the Parcel constructor move the
 * eleven fields of this class in one fixed order, with the user list nested as typed MatchUserList
 * entries, and CREATOR rebuilds instances through that constructor.
 */
package com.evmebex.android.game.match;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class GameMatchState extends RichHttpResult implements Parcelable {

    private long room_id;
    private int model_type;
    private long gid;
    private long user_id;
    private int state;
    private String fail_desc;
    private List<MatchUserList> user_list;
    private int type;
    private String pool_uuid;
    private long plan_time;

    private String toast;

    /**
     * Leaves every field at its default, for callers that fill the object through setters or
     * reflection rather than from a parcel.
     */
    public GameMatchState() {
    }

    public String getFail_desc() {
        return fail_desc;
    }

    public long getGid() {
        return gid;
    }

    public int getModel_type() {
        return model_type;
    }

    public long getPlan_time() {
        return plan_time;
    }

    public String getPool_uuid() {
        return pool_uuid;
    }

    public long getRoom_id() {
        return room_id;
    }

    public int getState() {
        return state;
    }

    public String getToast() {
        return toast;
    }

    public int getType() {
        return type;
    }

    public long getUser_id() {
        return user_id;
    }

    public List<MatchUserList> getUser_list() {
        return user_list;
    }

    public void setFail_desc(String fail_desc) {
        this.fail_desc = fail_desc;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public void setPlan_time(long plan_time) {
        this.plan_time = plan_time;
    }

    public void setPool_uuid(String pool_uuid) {
        this.pool_uuid = pool_uuid;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_list(List<MatchUserList> user_list) {
        this.user_list = user_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.room_id);
        dest.writeInt(this.model_type);
        dest.writeLong(this.gid);
        dest.writeLong(this.user_id);
        dest.writeInt(this.state);
        dest.writeString(this.fail_desc);
        // Each list entry is written through MatchUserList.writeToParcel. A null list is recorded
        // as null rather than as empty.
        dest.writeTypedList(this.user_list);
        dest.writeInt(this.type);
        dest.writeString(this.pool_uuid);
        dest.writeLong(this.plan_time);
        dest.writeString(this.toast);
    }

    /**
     * Reads back in writeToParcel's order, so both methods must change together.
     */
    public GameMatchState(Parcel in) {
        this.room_id = in.readLong();
        this.model_type = in.readInt();
        this.gid = in.readLong();
        this.user_id = in.readLong();
        this.state = in.readInt();
        this.fail_desc = in.readString();
        // Uses MatchUserList.CREATOR to rebuild each entry. It returns null if a null list was
        // written, so callers of getUser_list must handle null as well as empty.
        this.user_list = in.createTypedArrayList(MatchUserList.CREATOR);
        this.type = in.readInt();
        this.pool_uuid = in.readString();
        this.plan_time = in.readLong();
        this.toast = in.readString();
    }

    public static final Creator<GameMatchState> CREATOR = new Creator<GameMatchState>() {
        @Override
        public GameMatchState createFromParcel(Parcel source) {
            return new GameMatchState(source);
        }

        @Override
        public GameMatchState[] newArray(int size) {
            return new GameMatchState[size];
        }
    };
}
