/*
 * Top-level snapshot of a game: the room, the list of gamers and the current action, parcelled in
 * that order. Each nested type goes through its own CREATOR or writeParcelable, so this class only
 * fixes the order of its three parts.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StareBean implements Parcelable {

    public static final Creator<StareBean> CREATOR = new Creator<StareBean>() {
        @Override
        public StareBean createFromParcel(Parcel in) {
            return new StareBean(in);
        }

        @Override
        public StareBean[] newArray(int size) {
            return new StareBean[size];
        }
    };

    private StareRoom gRoom;
    private List<StareGamer> gamers;
    private StareAction action;

    public StareBean() {}

    public StareBean(Parcel in) {
        this.gRoom = in.readParcelable(StareRoom.class.getClassLoader());
        // The typed-list form stores no class names and relies on StareGamer.CREATOR for each
        // element. A list written as null reads back as null.
        this.gamers = in.createTypedArrayList(StareGamer.CREATOR);
        this.action = in.readParcelable(StareAction.class.getClassLoader());
    }

    public StareAction getAction() {
        return action;
    }

    public List<StareGamer> getGamers() {
        return gamers;
    }

    public StareRoom getgRoom() {
        return gRoom;
    }

    public void setAction(StareAction action) {
        this.action = action;
    }

    public void setGamers(List<StareGamer> gamers) {
        this.gamers = gamers;
    }

    public void setgRoom(StareRoom gRoom) {
        this.gRoom = gRoom;
    }

    @Override
    public String toString() {
        return "StareBean{" +
                "gRoom=" + gRoom +
                ", gamers=" + gamers +
                ", action=" + action +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.gRoom, flags);
        // writeTypedList writes the element count first and then each gamer through its own
        // writeToParcel. A null list writes a count of -1.
        dest.writeTypedList(this.gamers);
        dest.writeParcelable(this.action, flags);
    }
}
