/*
 * Carries an outgoing message as a content type, a sub type and a typed Parcelable body, and can
 * cross Android process boundaries as a Parcel. writeToParcel and the Parcel constructor must
 * handle fields in the same order: content type, sub type, the body's class name, then the body.
 * buildPayload flattens the same three values into a map keyed "CTT", "ST" and "M" for sending.
 */
package com.evmebex.im.sdk.bean.uplink;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.utils.GSON;

import java.util.HashMap;
import java.util.Map;

public class UplinkMessage<T extends Parcelable> implements Parcelable {
    /**
     * The serialized names match the keys used by buildPayload, so reflective Gson output and the
     * built map agree.
     */
    @SerializedName("CTT")
    private int contentType;
    @SerializedName("ST")
    private int subType;
    @SerializedName("M")
    private T message;

    public int getContentType() {
        return contentType;
    }

    public T getMessage() {
        return message;
    }

    public int getSubType() {
        return subType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.contentType);
        dest.writeInt(this.subType);
        // The class name travels ahead of the body so the reading side can pick that class's
        // loader. A null body writes a null name.
        dest.writeString(this.message == null ? null : this.message.getClass().getName());
        dest.writeParcelable(this.message, flags);
    }


    public UplinkMessage() {
    }

    public UplinkMessage(int contentType, int subType, T message) {
        this.contentType = contentType;
        this.subType = subType;
        this.message = message;
    }

    public UplinkMessage(Parcel in) {
        this.contentType = in.readInt();
        this.subType = in.readInt();
        String clazzName = in.readString();
        try {
            // If the named class cannot be loaded, the exception is caught and the message stays
            // null. The two ints have already been read by then.
            this.message = in.readParcelable(clazzName == null
                    ? UplinkMessage.class.getClassLoader() : Class.forName(clazzName).getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by Parcelable. It rebuilds instances through the Parcel constructor, so the field
     * order above applies.
     */
    public static final Creator<UplinkMessage> CREATOR = new Creator<UplinkMessage>() {
        @Override
        public UplinkMessage createFromParcel(Parcel source) {
            return new UplinkMessage(source);
        }

        @Override
        public UplinkMessage[] newArray(int size) {
            return new UplinkMessage[size];
        }
    };

    public Map<String, Object> buildPayload() {
        // A capacity of 4 with the default 0.75 load factor holds three entries without resizing.
        Map<String, Object> args = new HashMap<>(4);
        args.put("CTT", contentType);
        args.put("ST", subType);
        // "M" holds the result of GSON.create().json(message) rather than the message object
        // itself.
        args.put("M", GSON.create().json(message));
        return args;
    }
}
