/*
 * Immutable host-and-port pair for a socket endpoint, with a flag telling whether the user
 * supplied it. The constructors trim the host and reject an empty host or a non-positive port;
 * fromJSON reads the JSON form that toString writes, and the class is also Parcelable.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.evmebex.android.lib.utils.StringUtils;

public final class SocketHost implements Parcelable {
    public static SocketHost fromJSON(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }

        // Gson fills the final fields without running a constructor, so the parsed host is neither
        // trimmed nor checked.
        SocketHost host = new Gson().fromJson(json, SocketHost.class);
        // Rebuild through the constructor so the host gets trimmed
        if (host != null && !StringUtils.isEmpty(host.getHost()) && host.getPort() > 0) {
            host = new SocketHost(host.getHost(), host.getPort(), host.isUserHost());
        }

        return host;
    }

    private final String host;
    private final int port;
    private final boolean userHost;

    public SocketHost(String host, int port) {
        this(host, port, false);
    }

    /**
     * Example: " a.b " with port 80 stores "a.b"; a null host, "   " or port 0 throws
     * IllegalArgumentException.
     */
    public SocketHost(String host, int port, boolean userHost) {
        if (host != null) {
            host = host.trim();
            if (!host.isEmpty() && port > 0){
                this.host = host;
                this.port = port;
                this.userHost = userHost;
                return;
            }
        }
        throw new IllegalArgumentException("Host or port is not correct.");
    }

    public final String getHost() {
        return host;
    }

    public final int getPort() {
        return port;
    }

    /**
     * Compares exactly and case-sensitively without trimming the argument, so "a.b " does not
     * match a stored "a.b".
     */
    public final boolean isSame(String host, int port) {
        return this.host != null
                && this.host.equals(host)
                && this.port == port;
    }

    public final boolean isUserHost() {
        return userHost;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    // Parcelable code
    public SocketHost(Parcel in) {
        // Reads host, port, then the flag byte in the order writeToParcel wrote them; this path
        // skips the constructor's checks.
        this.host = in.readString();
        this.port = in.readInt();
        this.userHost = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.host);
        dest.writeInt(this.port);
        dest.writeByte((byte) (this.userHost ? 1 : 0));
    }

    public static final Creator<SocketHost> CREATOR = new Creator<SocketHost>() {
        @Override
        public SocketHost createFromParcel(Parcel source) {
            return new SocketHost(source);
        }

        @Override
        public SocketHost[] newArray(int size) {
            return new SocketHost[size];
        }
    };
}
