/*
 * A packet body with no fields of its own, so parceling and unparceling go wholly through
 * MessageBody's writeToParcel and Parcel constructor.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;

/**
 * Body of a heartbeat packet: the sequence number alone.
 */
public class HeartbeatMessageBody extends MessageBody {

    public HeartbeatMessageBody() {
    }

    /**
     * Everything read here is what MessageBody wrote.
     */
    public HeartbeatMessageBody(Parcel in) {
        super(in);
    }

    public static final Creator<HeartbeatMessageBody> CREATOR = new Creator<HeartbeatMessageBody>() {
        @Override
        public HeartbeatMessageBody createFromParcel(Parcel source) { return new HeartbeatMessageBody(source); }

        @Override
        public HeartbeatMessageBody[] newArray(int size) { return new HeartbeatMessageBody[size]; }
    };
}
