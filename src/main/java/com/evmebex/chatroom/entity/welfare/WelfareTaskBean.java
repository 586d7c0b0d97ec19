/*
 * Holds one task's id, name, state, timing, start scene and awards, and carries them through
 * Android parcels. writeToParcel writes the fields in a fixed order, with the scene as a nested
 * Parcelable and the gifts as a typed list, and the protected constructor reads them back in that
 * order. WelfareDialogFragment reads the timing: it counts down to end_time when end_time is above
 * zero, and otherwise from count_down.
 */
package com.evmebex.chatroom.entity.welfare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A welfare ("limited gift") task handed out by the server (IM command 17003 or the task list).
 * status 0 = not started, 1 = activated; once activated, end_time (server seconds) and
 * count_down (seconds) drive the countdown, and gifts are its awards.
 */
public class WelfareTaskBean implements Parcelable {
    private int t_id;
    private String task_name;
    private int status;
    private long end_time;
    private int count_down;
    private WelfareTaskScene scene;
    private List<WelfareGiftBean> gifts;

    public WelfareTaskBean() {
    }

    public int getT_id() {
        return t_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public int getStatus() {
        return status;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getCount_down() {
        return count_down;
    }

    public WelfareTaskScene getScene() {
        return scene;
    }

    public List<WelfareGiftBean> getGifts() {
        return gifts;
    }

    public void setT_id(int t_id) {
        this.t_id = t_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public void setScene(WelfareTaskScene scene) {
        this.scene = scene;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.t_id);
        dest.writeString(this.task_name);
        dest.writeInt(this.status);
        // end_time goes as a long and count_down as an int. The constructor must read them with
        // readLong and readInt at the same places, or every later field shifts.
        dest.writeLong(this.end_time);
        dest.writeInt(this.count_down);
        dest.writeParcelable(this.scene, flags);
        dest.writeTypedList(this.gifts);
    }

    protected WelfareTaskBean(Parcel in) {
        this.t_id = in.readInt();
        this.task_name = in.readString();
        this.status = in.readInt();
        this.end_time = in.readLong();
        this.count_down = in.readInt();
        // readParcelable needs WelfareTaskScene's class loader, and a scene written as null reads
        // back as null.
        this.scene = in.readParcelable(WelfareTaskScene.class.getClassLoader());
        // Gifts are rebuilt through WelfareGiftBean.CREATOR, so their own read order must match
        // WelfareGiftBean's write order.
        this.gifts = in.createTypedArrayList(WelfareGiftBean.CREATOR);
    }

    public static final Creator<WelfareTaskBean> CREATOR = new Creator<WelfareTaskBean>() {
        @Override
        public WelfareTaskBean createFromParcel(Parcel source) {
            return new WelfareTaskBean(source);
        }

        @Override
        public WelfareTaskBean[] newArray(int size) {
            return new WelfareTaskBean[size];
        }
    };
}
