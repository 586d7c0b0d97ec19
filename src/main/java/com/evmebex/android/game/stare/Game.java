/*
 * Bundles four int settings of a game so they can be passed in a Parcel, written and read back in
 * the fixed order mode, multiple, score, scene.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

public class Game implements Parcelable {

    private int mode;
    private int multiple;
    private int score;
    private int scene;


    /**
     * This is the only constructor. It consumes four ints in the same order writeToParcel writes
     * them, so the two must always change together.
     */
    public Game(Parcel in) {
        mode = in.readInt();
        multiple = in.readInt();
        score = in.readInt();
        scene = in.readInt();
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "Game{" +
                "mode=" + mode +
                ", multiple=" + multiple +
                ", score=" + score +
                ", scene=" + scene +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a fixed-width int, so one instance always takes four int slots in the
        // Parcel, and reordering these lines silently swaps values on the reading side.
        dest.writeInt(mode);
        dest.writeInt(multiple);
        dest.writeInt(score);
        dest.writeInt(scene);
    }
}
