/*
 * Adds local storage state to a content message: an ORM-assigned row id, the send status, the
 * direction, the illegal flag and the unfiltered payload. In a Parcel these values follow the
 * parent's fields, and each enum is written as its ordinal, with -1 standing for null.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A chat message kept in the IM database: the content message plus its local row id, its
 * direction and its send state. The server's answer to a send can flag the text as illegal
 * ("ill") and give back the unfiltered payload.
 */
@Table("chat_message")
public class ChatContentMessage extends ContentMessage {

    /**
     * Parcels carry ordinals, so reordering or inserting constants changes which status a
     * parcelled value reads back as.
     */
    public enum ChatMessageStatus {
        Sending,
        SendSuccess,
        SendFail,
        SendILL,
        Unacked,
        Acked
    }

    public enum ChatMessageDirect {
        Send,
        Receive
    }

    /**
     * Assigned by the ORM on insert; it stays 0 until the row is saved.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private ChatMessageStatus status;
    private ChatMessageDirect direct;
    @SerializedName("ill")
    private boolean ill;
    @SerializedName("P_nofilter")
    private String payloadStrNofilter;

    public ChatContentMessage() {
    }

    /**
     * Replaces the parent's fixed 0 with this row's id.
     */
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public ChatMessageStatus getStatus() { return status; }
    public void setStatus(ChatMessageStatus status) { this.status = status; }
    public ChatMessageDirect getDirect() { return direct; }
    public void setDirect(ChatMessageDirect direct) { this.direct = direct; }
    public boolean isIll() { return ill; }
    public void setIll(boolean ill) { this.ill = ill; }
    public String getPayloadStrNofilter() { return payloadStrNofilter; }
    public void setPayloadStrNofilter(String payloadStrNofilter) { this.payloadStrNofilter = payloadStrNofilter; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        // A null status is written as -1; SendFail, for example, is written as 2.
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeInt(direct == null ? -1 : direct.ordinal());
        // The flag travels as one byte, 1 or 0.
        dest.writeByte(ill ? (byte) 1 : (byte) 0);
        dest.writeString(payloadStrNofilter);
    }

    /**
     * The reads must mirror writeToParcel exactly: parent fields, then id, status, direct, ill and
     * the unfiltered payload.
     */
    protected ChatContentMessage(Parcel in) {
        super(in);
        id = in.readLong();
        int s = in.readInt();
        // A negative value restores null; an ordinal past the end of values() throws
        // ArrayIndexOutOfBoundsException.
        status = s < 0 ? null : ChatMessageStatus.values()[s];
        int d = in.readInt();
        direct = d < 0 ? null : ChatMessageDirect.values()[d];
        ill = in.readByte() != 0;
        payloadStrNofilter = in.readString();
    }

    public static final Creator<ChatContentMessage> CREATOR = new Creator<ChatContentMessage>() {
        @Override
        public ChatContentMessage createFromParcel(Parcel in) { return new ChatContentMessage(in); }

        @Override
        public ChatContentMessage[] newArray(int size) { return new ChatContentMessage[size]; }
    };
}
