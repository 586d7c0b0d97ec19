/*
 * Models a login request body that adds a version, an auth type, a channel and a login payload to
 * the sequence-numbered MessageBody, with Gson mapping them to the short JSON keys V, AT, PN and
 * AP. The payload is held twice: as the LoginPayload object and as its JSON text in payloadStr,
 * and the setter for either one rebuilds the other through Gson. Both the body and the nested
 * payload are Parcelable, writing fields in a fixed order that their Parcel constructors read back
 * in the same order.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LoginMessageBody extends MessageBody {

    /**
     * Nested payload with the user id, a timestamp string and a cookie under JSON keys ID, CT and
     * COOKIE; setPayload turns it into the text stored in payloadStr.
     */
    public static class LoginPayload implements Parcelable {

        @SerializedName("ID")
        private long userId;
        @SerializedName("CT")
        private String timestamp;
        @SerializedName("COOKIE")
        private String cookie;

        public String getCookie() {
            return cookie;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public long getUserId() {
            return userId;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public LoginPayload() {
        }

        /*-------------------Parcelable----------------------*/

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // LoginPayload(Parcel) must read in this same order: the long id, then timestamp, then
            // cookie.
            dest.writeLong(this.userId);
            dest.writeString(this.timestamp);
            dest.writeString(this.cookie);
        }

        public LoginPayload(Parcel in) {
            this.userId = in.readLong();
            this.timestamp = in.readString();
            this.cookie = in.readString();
        }

        public static final Creator<LoginPayload> CREATOR = new Creator<LoginPayload>() {
            @Override
            public LoginPayload createFromParcel(Parcel source) {
                return new LoginPayload(source);
            }

            @Override
            public LoginPayload[] newArray(int size) {
                return new LoginPayload[size];
            }
        };
    }

    @SerializedName("V")
    private String version;
    @SerializedName("AT")
    private int    authType;
    @SerializedName("AP")
    private String payloadStr;
    @SerializedName("PN")
    private String       channel;
    /**
     * Has no SerializedName, so Gson writes and reads it under its field name, payload, alongside
     * the AP string.
     */
    private LoginPayload payload;

    public int getAuthType() {
        return authType;
    }

    public String getChannel() {
        return channel;
    }

    public LoginPayload getPayload() {
        return payload;
    }

    public String getPayloadStr() {
        return payloadStr;
    }

    public String getVersion() {
        return version;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPayload(LoginPayload payload) {
        this.payload = payload;
        // A null payload clears the object but leaves whatever payloadStr held before.
        if (payload == null) {
            return;
        }
        this.payloadStr = new Gson().toJson(payload);
    }

    public void setPayloadStr(String payloadStr) {
        this.payloadStr = payloadStr;
        try {
            // Gson returns null for a null or empty string, and malformed JSON lands in the catch,
            // so in all three cases payload becomes null while payloadStr keeps the given text.
            this.payload = new Gson().fromJson(payloadStr, LoginPayload.class);
        } catch (Exception e) {
            this.payload = null;
            e.printStackTrace();
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /*--------------------Parcelable-------------------*/

    public LoginMessageBody() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base seq goes first to match super(in) in the Parcel constructor, and the other five
        // fields follow in the order that constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.version);
        dest.writeInt(this.authType);
        dest.writeString(this.payloadStr);
        dest.writeString(this.channel);
        dest.writeParcelable(this.payload, flags);
    }

    public LoginMessageBody(Parcel in) {
        super(in);
        this.version = in.readString();
        this.authType = in.readInt();
        this.payloadStr = in.readString();
        this.channel = in.readString();
        // readParcelable needs LoginPayload's class loader to find its CREATOR; a payload written
        // as null reads back as null.
        this.payload = in.readParcelable(LoginPayload.class.getClassLoader());
    }

    public static final Creator<LoginMessageBody> CREATOR = new Creator<LoginMessageBody>() {
        @Override
        public LoginMessageBody createFromParcel(Parcel source) {
            return new LoginMessageBody(source);
        }

        @Override
        public LoginMessageBody[] newArray(int size) {
            return new LoginMessageBody[size];
        }
    };
}
