/*
 * Carries the outcome of a game through a Parcel: an over type, a per-player result list and
 * whether another game follows. The outer writeToParcel emits the int, then the typed result list,
 * then a flag byte. Each ActGameOverResults in that list writes its uid, win, score and scoreText.
 * The Parcel constructors read everything back in the same sequence through the nested CREATOR.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StareActGameOverData implements Parcelable {

    private int overType;
    private List<ActGameOverResults> results;
    private boolean hasNext;

    /**
     * 是否有下局
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }


    public int getOverType() {
        return overType;
    }

    public void setOverType(int overType) {
        this.overType = overType;
    }

    public List<ActGameOverResults> getResults() {
        return results;
    }

    public void setResults(List<ActGameOverResults> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "StareActGameOverData{" +
                "overType=" + overType +
                ", results=" + results +
                ", hasNext=" + hasNext +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is int, list, byte. The hasNext byte sits after the whole variable-length list, so
        // it is found only after every result has been read back completely.
        dest.writeInt(overType);
        dest.writeTypedList(results);
        dest.writeByte((byte) (hasNext ? 1 : 0));
    }

    /**
     * Reads int, list, byte in writeToParcel's order. results is null only if it was written as a
     * null list; an empty list stays empty.
     */
    public StareActGameOverData(Parcel in) {
        overType = in.readInt();
        results = in.createTypedArrayList(ActGameOverResults.CREATOR);
        // Any nonzero byte means true.
        hasNext = in.readByte() != 0;
    }

    public static final Creator<StareActGameOverData> CREATOR = new Creator<StareActGameOverData>() {
        @Override
        public StareActGameOverData createFromParcel(Parcel in) {
            return new StareActGameOverData(in);
        }

        @Override
        public StareActGameOverData[] newArray(int size) {
            return new StareActGameOverData[size];
        }
    };

    /**
     * One player's row in results, keyed by uid. win and score are plain ints, and scoreText is a
     * string that may be null.
     */
    public static class ActGameOverResults implements Parcelable {

        private long uid;
        private int win;
        private int score;
        private String scoreText;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public int getWin() {
            return win;
        }

        public void setWin(int win) {
            this.win = win;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getScoreText() {
            return scoreText;
        }

        public void setScoreText(String scoreText) {
            this.scoreText = scoreText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(uid);
            dest.writeInt(win);
            dest.writeInt(score);
            dest.writeString(scoreText);
        }

        /**
         * Reads uid, win, score and scoreText in the order writeToParcel writes them.
         */
        public ActGameOverResults(Parcel in) {
            uid = in.readLong();
            win = in.readInt();
            score = in.readInt();
            scoreText = in.readString();
        }

        /**
         * The outer constructor's createTypedArrayList calls this once per element to build each
         * result.
         */
        public static final Creator<ActGameOverResults> CREATOR = new Creator<ActGameOverResults>() {
            @Override
            public ActGameOverResults createFromParcel(Parcel in) {
                return new ActGameOverResults(in);
            }

            @Override
            public ActGameOverResults[] newArray(int size) {
                return new ActGameOverResults[size];
            }
        };
    }
}
