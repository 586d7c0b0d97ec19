/*
 * Holds a result payload: win_side, can_vote, a nested UnderCoverResultWord and a list of
 * UnderCoverResultSide entries. None of the top-level fields carries @SerializedName, so Gson
 * matches them by field name, while the nested word object takes its wId from the key id.
 * Parcelling delegates: the word object goes through writeParcelable and the list through
 * writeTypedList, each using the nested type's own writeToParcel and CREATOR. Both sides handle
 * the four fields in the same order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnderCoverResult implements Parcelable {
    private String win_side;
    private int can_vote;
    private UnderCoverResultWord words;
    private List<UnderCoverResultSide> result;

    public int getCan_vote() {
        return can_vote;
    }

    public List<UnderCoverResultSide> getResult() {
        return result;
    }

    public String getWin_side() {
        return win_side;
    }

    public UnderCoverResultWord getWords() {
        return words;
    }

    public void setCan_vote(int can_vote) {
        this.can_vote = can_vote;
    }

    public void setResult(List<UnderCoverResultSide> result) {
        this.result = result;
    }

    public void setWin_side(String win_side) {
        this.win_side = win_side;
    }

    public void setWords(UnderCoverResultWord words) {
        this.words = words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(win_side);
        parcel.writeInt(can_vote);
        // writeParcelable stores the class name along with the data and accepts null, so a null
        // words object comes back as null.
        parcel.writeParcelable(words,i);
        // A typed list stores no class name per element, which is why the reader has to supply
        // UnderCoverResultSide.CREATOR; a null list is read back as null.
        parcel.writeTypedList(result);
    }

    public UnderCoverResult() {
    }

    public UnderCoverResult(Parcel in) {
        win_side = in.readString();
        can_vote = in.readInt();
        // The class loader resolves the class name that writeParcelable stored for words.
        words = in.readParcelable(UnderCoverResultWord.class.getClassLoader());
        result = in.createTypedArrayList(UnderCoverResultSide.CREATOR);
    }

    public static final Creator<UnderCoverResult> CREATOR = new Creator<UnderCoverResult>() {
        @Override
        public UnderCoverResult createFromParcel(Parcel parcel) {
            return new UnderCoverResult(parcel);
        }

        @Override
        public UnderCoverResult[] newArray(int i) {
            return new UnderCoverResult[i];
        }
    };

    /**
     * Holds an int id (JSON key id, kept in wId) plus farmer and spy strings, and parcels them as
     * one int followed by two strings.
     */
    public static class UnderCoverResultWord implements Parcelable {
        @SerializedName("id")
        private int wId;
        private String farmer;
        private String spy;

        public String getFarmer() {
            return farmer;
        }

        public String getSpy() {
            return spy;
        }

        public int getwId() {
            return wId;
        }

        public void setFarmer(String farmer) {
            this.farmer = farmer;
        }

        public void setSpy(String spy) {
            this.spy = spy;
        }

        public void setwId(int wId) {
            this.wId = wId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(wId);
            parcel.writeString(farmer);
            parcel.writeString(spy);
        }

        public UnderCoverResultWord() {
        }

        public static final Creator<UnderCoverResultWord> CREATOR = new Creator<UnderCoverResultWord>() {
            @Override
            public UnderCoverResultWord createFromParcel(Parcel parcel) {
                return new UnderCoverResultWord(parcel);
            }

            @Override
            public UnderCoverResultWord[] newArray(int i) {
                return new UnderCoverResultWord[i];
            }
        };

        /**
         * Reads the int and then the two strings in write order; swapping the farmer and spy reads
         * would exchange the words without any error.
         */
        public UnderCoverResultWord(Parcel in) {
            wId = in.readInt();
            farmer = in.readString();
            spy = in.readString();
        }

    }
}
