/*
 * Groups a PublishData object and a Play object and passes both through a Parcel as nested
 * Parcelables, publish first and then play.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveConfig implements Parcelable {
    private PublishData publish;

    private Play play;

    public PublishData getPublish() {
        return publish;
    }

    public Play getPlay() {
        return play;
    }

    public void setPublish(PublishData publish) {
        this.publish = publish;
    }

    public void setPlay(Play play) {
        this.play = play;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name before its fields and accepts null, so
        // either part may be absent.
        dest.writeParcelable(this.publish, flags);
        dest.writeParcelable(this.play, flags);
    }

    public LiveConfig() {
    }

    public LiveConfig(Parcel in) {
        // Reads in write order; each class's own loader resolves the class name stored for it.
        this.publish = in.readParcelable(PublishData.class.getClassLoader());
        this.play = in.readParcelable(Play.class.getClassLoader());
    }

    public static final Creator<LiveConfig> CREATOR = new Creator<LiveConfig>() {
        @Override
        public LiveConfig createFromParcel(Parcel source) {
            return new LiveConfig(source);
        }

        @Override
        public LiveConfig[] newArray(int size) {
            return new LiveConfig[size];
        }
    };
}
