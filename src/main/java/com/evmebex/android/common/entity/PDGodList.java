/*
 * Response object that adds a pd_id, a game id and a list of GodInOrder entries to the HttpResult
 * it extends. It parcels both the inherited state and its own fields.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.retrofit.HttpResult;

import java.util.ArrayList;

public class PDGodList extends HttpResult implements Parcelable{
    private String pd_id;
    @SerializedName("game_id")
    private long gameId;
    @SerializedName("gods")
    private ArrayList<GodInOrder> gods;

    public PDGodList() {
    }

    public long getGameId() {
        return gameId;
    }

    public ArrayList<GodInOrder> getGods() {
        return gods;
    }

    public String getPd_id() {
        return pd_id;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setGods(ArrayList<GodInOrder> gods) {
        this.gods = gods;
    }

    public void setPd_id(String pd_id) {
        this.pd_id = pd_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its state first. The Parcel constructor's super(in) call reads
        // that state before this class reads gameId, so the two halves stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.gameId);
        // This class's own fields go in the order gameId, gods, pd_id, which differs from the
        // declaration order. The constructor reads them the same way and rebuilds gods with
        // GodInOrder.CREATOR.
        dest.writeTypedList(this.gods);
        dest.writeString(this.pd_id);
    }

    public PDGodList(Parcel in) {
        super(in);
        this.gameId = in.readLong();
        this.gods = in.createTypedArrayList(GodInOrder.CREATOR);
        this.pd_id = in.readString();
    }

    public static final Creator<PDGodList> CREATOR = new Creator<PDGodList>() {
        @Override
        public PDGodList createFromParcel(Parcel source) {
            return new PDGodList(source);
        }

        @Override
        public PDGodList[] newArray(int size) {
            return new PDGodList[size];
        }
    };
}
