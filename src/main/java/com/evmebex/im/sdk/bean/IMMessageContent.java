package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Set;

/**
 * Structured content of a chat message (file, image, voice), sent as JSON in the payload content.
 * Fields named by getLocalJSONFields() only matter on this device and are left out of what is sent.
 */
public class IMMessageContent implements Parcelable {

    public IMMessageContent() {
    }

    /** Field names kept out of the message that is sent. */
    public Set<String> getLocalJSONFields() {
        return Collections.emptySet();
    }

    /** The JSON that goes to the other side: every field but the local ones. */
    public String buildStringMessage() {
        Gson gson = new Gson();
        JsonElement tree = gson.toJsonTree(this);
        if (tree.isJsonObject()) {
            JsonObject object = tree.getAsJsonObject();
            for (String local : getLocalJSONFields()) {
                object.remove(local);
            }
        }
        return gson.toJson(tree);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public IMMessageContent(Parcel in) {
    }

    public static final Creator<IMMessageContent> CREATOR = new Creator<IMMessageContent>() {
        @Override
        public IMMessageContent createFromParcel(Parcel source) {
            return new IMMessageContent(source);
        }

        @Override
        public IMMessageContent[] newArray(int size) {
            return new IMMessageContent[size];
        }
    };
}
