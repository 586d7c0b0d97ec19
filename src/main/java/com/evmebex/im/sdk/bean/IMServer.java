/*
 * Holds the host and port for a user connection and for a device connection, plus retry state.
 * fail() counts a failed attempt and success() zeroes the count, and both clear the
 * connect-delayed flag, which only setConnectDelayed turns on. The whole state, failCount and the
 * flag included, passes through a Parcel in one fixed order.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IMServer implements Parcelable {
    private String userHost;
    private String deviceHost;
    private int userPort;
    private int devicePort;

    /**
     * Failures since the last success() or resetFailCount(); for example, three fail() calls give
     * 3, and a following success() brings it back to 0.
     */
    private int  failCount;
    private boolean connectDelayed;

    public IMServer(){

    }

    public void fail(){
        ++this.failCount;
       this.connectDelayed = false;
    }

    /**
     * @return 返回设备域名
     */
    public String getDeviceHost(){
        return this.deviceHost;
    }

    public int getDevicePort(){
        return this.devicePort;
    }

    public int getFailCount(){
        return this.failCount;
    }

    public String getUserHost(){
        return this.userHost;
    }

    public int getUserPort(){
        return this.userPort;
    }

    public boolean isConnectDelayed(){
        return this.connectDelayed;
    }

    /**
     * Zeroes only the count and leaves connectDelayed as it is, unlike success().
     */
    public void resetFailCount(){
        this.failCount =0;
    }

    public void setConnectDelayed(boolean connectDelayed){
        this.connectDelayed = connectDelayed;
    }

    public void setDeviceHost(String deviceHost){
        this.deviceHost = deviceHost;
    }

    public void setDevicePort(int devicePort){
        this.devicePort = devicePort;
    }

    public void setUserHost(String userHost){
        this.userHost = userHost;
    }

    public void setUserPort(int userPort){
        this.userPort  =userPort;
    }

    public void success(){
        this.failCount = 0;
        this.connectDelayed = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userHost);
        dest.writeString(this.deviceHost);
        dest.writeInt(this.userPort);
        dest.writeInt(this.devicePort);
        dest.writeInt(this.failCount);
        // The boolean is written as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.connectDelayed ? (byte) 1 : (byte) 0);
    }

    public IMServer(Parcel in) {
        this.userHost = in.readString();
        this.deviceHost = in.readString();
        this.userPort = in.readInt();
        this.devicePort = in.readInt();
        this.failCount = in.readInt();
        this.connectDelayed = in.readByte() != 0;
    }

    public static final Creator<IMServer> CREATOR = new Creator<IMServer>() {
        @Override
        public IMServer createFromParcel(Parcel source) {
            return new IMServer(source);
        }

        @Override
        public IMServer[] newArray(int size) {
            return new IMServer[size];
        }
    };
}
