/*
 * Base body for messages: it holds a sequence number under JSON key I, turns itself into JSON with
 * Gson, and parcels that number.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MessageBody implements Parcelable {

    @SerializedName("I")
    private int seq;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String toJSONString() {
        // Gson serializes by the runtime class, so a subclass instance also includes its own
        // annotated fields along with seq.
        return new Gson().toJson(this);
    }

    /*---------------------Parcelable----------------*/

    public MessageBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this first, so seq is always the first value in their parcels.
        dest.writeInt(this.seq);
    }

    public MessageBody(Parcel in) {
        this.seq = in.readInt();
    }

    public static final Creator<MessageBody> CREATOR = new Creator<MessageBody>() {
        @Override
        public MessageBody createFromParcel(Parcel source) {
            return new MessageBody(source);
        }

        @Override
        public MessageBody[] newArray(int size) {
            return new MessageBody[size];
        }
    };
}
