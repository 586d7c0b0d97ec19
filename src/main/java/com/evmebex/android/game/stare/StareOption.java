/*
 * Holds five int settings (mode, player count, score, scene and multiple) and parcels them as five
 * ints in that order. The no-arg constructor and setters build an option set to send. The Parcel
 * constructor at the end of the class rebuilds one by reading the same five ints in the same
 * order.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

public class StareOption implements Parcelable {

    public static final Creator<StareOption> CREATOR = new Creator<StareOption>() {
        @Override
        public StareOption createFromParcel(Parcel in) {
            return new StareOption(in);
        }

        @Override
        public StareOption[] newArray(int size) {
            return new StareOption[size];
        }
    };

    private int mode;
    private int playerCount;
    private int score;
    private int scene;
    private int multiple;

    /**
     * All five settings start at 0 until they are set.
     */
    public StareOption() {}

    public int getMode() {
        return mode;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public int getScene() {
        return scene;
    }

    public int getScore() {
        return score;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "StareOption{" +
                "mode=" + mode +
                ", playerCount=" + playerCount +
                ", score=" + score +
                ", scene=" + scene +
                ", multiple=" + multiple +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel keeps no field names, so only position links a write to its read. If score were
        // written before playerCount here but not in the constructor, a playerCount of 3 and a
        // score of 100 would arrive as a playerCount of 100 and a score of 3.
        dest.writeInt(this.mode);
        dest.writeInt(this.playerCount);
        dest.writeInt(this.score);
        dest.writeInt(this.scene);
        dest.writeInt(this.multiple);
    }

    /**
     * Although this constructor sits after writeToParcel, it must read the fields in the same
     * order: mode, playerCount, score, scene, multiple.
     */
    public StareOption(Parcel in) {
        this.mode = in.readInt();
        this.playerCount = in.readInt();
        this.score = in.readInt();
        this.scene = in.readInt();
        this.multiple = in.readInt();
    }
}
