/*
 * Carries a list of comments across a Parcel by writing the whole object as one Gson JSON string
 * and parsing it back. Each comment is nested inside that string as a JSON object.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

public class MasterCommentBean implements Parcelable {
    /**
     * Gson leaves a null field out of the JSON it writes, so null stays null after a round trip,
     * while an empty list comes back empty.
     */
    private List<MasterCommentInfo> comments;

    public List<MasterCommentInfo> getComments() {
        return comments;
    }

    public void setComments(List<MasterCommentInfo> comments) {
        this.comments = comments;
    }

    public MasterCommentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<MasterCommentBean> CREATOR = new Parcelable.Creator<MasterCommentBean>() {
        @Override
        public MasterCommentBean createFromParcel(Parcel source) {
            // Reads the single string that writeToParcel wrote; Gson rebuilds the items as
            // MasterCommentInfo from the field's generic type.
            return new Gson().fromJson(source.readString(), MasterCommentBean.class);
        }

        @Override
        public MasterCommentBean[] newArray(int size) {
            return new MasterCommentBean[size];
        }
    };
}
