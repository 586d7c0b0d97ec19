/*
 * Holds a packet's list of ContentMessage entries and an int flag, which Gson fills from the "M"
 * and "OFF" keys. When parceled, the MessageBody part goes first, then the typed list, then the
 * int. The Parcel constructor reads the same three in the same order, so the two must change
 * together.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a content-message packet: "M" the messages, "OFF" whether they are offline history.
 */
public class ContentMessageListBody extends MessageBody {

    @SerializedName("M")
    private List<ContentMessage> messages;

    @SerializedName("OFF")
    private int offline;

    public ContentMessageListBody() {
    }

    public List<ContentMessage> getMessages() { return messages; }
    public void setMessages(List<ContentMessage> messages) { this.messages = messages; }
    public int getOffline() { return offline; }
    public void setOffline(int offline) { this.offline = offline; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(messages);
        dest.writeInt(offline);
    }

    public ContentMessageListBody(Parcel in) {
        super(in);
        // Starts from an empty list that readTypedList then fills, building each entry through
        // ContentMessage.CREATOR.
        messages = new ArrayList<>();
        in.readTypedList(messages, ContentMessage.CREATOR);
        offline = in.readInt();
    }

    public static final Creator<ContentMessageListBody> CREATOR = new Creator<ContentMessageListBody>() {
        @Override
        public ContentMessageListBody createFromParcel(Parcel source) { return new ContentMessageListBody(source); }

        @Override
        public ContentMessageListBody[] newArray(int size) { return new ContentMessageListBody[size]; }
    };
}
