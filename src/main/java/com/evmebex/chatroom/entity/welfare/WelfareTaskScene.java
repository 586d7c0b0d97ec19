/*
 * Holds a task's start scene as two ints and carries them through Android parcels. It writes type
 * then template_id and reads them back in that order in the protected constructor behind CREATOR.
 * WelfareTaskBean parcels it nested inside each task.
 */
package com.evmebex.chatroom.entity.welfare;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a welfare task may start: type 0 anywhere, 1 in any room, 2 only in a room of template
 * template_id.
 */
public class WelfareTaskScene implements Parcelable {
    private int type;
    private int template_id;

    /**
     * A scene built this way has type 0 and template_id 0 until the setters change them.
     */
    public WelfareTaskScene() {
    }

    public int getType() {
        return type;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.template_id);
    }

    /**
     * The read order, type then template_id, must match writeToParcel.
     */
    protected WelfareTaskScene(Parcel in) {
        this.type = in.readInt();
        this.template_id = in.readInt();
    }

    public static final Creator<WelfareTaskScene> CREATOR = new Creator<WelfareTaskScene>() {
        @Override
        public WelfareTaskScene createFromParcel(Parcel source) {
            return new WelfareTaskScene(source);
        }

        @Override
        public WelfareTaskScene[] newArray(int size) {
            return new WelfareTaskScene[size];
        }
    };
}
