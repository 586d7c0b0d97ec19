package com.evmebex.pay.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * EventBus event: an order message from IM that the top screen shows as a popup (its content code,
 * e.g. "6031", and the message content JSON). Carried in Intents while a pay page is open, and
 * cloned when it is handed on after the page closes.
 */
public class EventPlayPushPopup implements Parcelable, Cloneable {
    private String contentCode;
    private String content;

    public EventPlayPushPopup(String contentCode, String content) {
        this.contentCode = contentCode;
        this.content = content;
    }

    public String getContentCode() { return contentCode; }
    public void setContentCode(String contentCode) { this.contentCode = contentCode; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentCode);
        dest.writeString(content);
    }

    protected EventPlayPushPopup(Parcel in) {
        contentCode = in.readString();
        content = in.readString();
    }

    public static final Creator<EventPlayPushPopup> CREATOR = new Creator<EventPlayPushPopup>() {
        @Override
        public EventPlayPushPopup createFromParcel(Parcel in) { return new EventPlayPushPopup(in); }

        @Override
        public EventPlayPushPopup[] newArray(int size) { return new EventPlayPushPopup[size]; }
    };
}
