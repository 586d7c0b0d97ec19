/*
 * Describes the next turn for transfer through a Parcel: an int for the current gamer, an optional
 * tips entry and an optional button. The tips entry holds a kind and a StarePokers list, and the
 * button holds a style int. The outer object writes the int and then each nested object with
 * writeParcelable, which records the class name before the data. That lets readParcelable find the
 * TipsDTO or StareButton CREATOR through their class loaders. Each nested type pairs a Parcel
 * constructor with a writeToParcel in matching order.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StareActNextData implements Parcelable {

    private int curGamer;
    private TipsDTO tips;
    private StareButton button;

    /**
     * Reads curGamer, tips and button in the order writeToParcel writes them; a tips or button
     * value written as null comes back null.
     */
    public StareActNextData(Parcel in) {
        curGamer = in.readInt();
        tips = in.readParcelable(TipsDTO.class.getClassLoader());
        button = in.readParcelable(StareButton.class.getClassLoader());
    }

    public static final Creator<StareActNextData> CREATOR = new Creator<StareActNextData>() {
        @Override
        public StareActNextData createFromParcel(Parcel in) {
            return new StareActNextData(in);
        }

        @Override
        public StareActNextData[] newArray(int size) {
            return new StareActNextData[size];
        }
    };

    public int getCurGamer() {
        return curGamer;
    }

    public void setCurGamer(int curGamer) {
        this.curGamer = curGamer;
    }

    public TipsDTO getTips() {
        return tips;
    }

    public void setTips(TipsDTO tips) {
        this.tips = tips;
    }

    public StareButton getButton() {
        return button;
    }

    public void setButton(StareButton button) {
        this.button = button;
    }

    @Override
    public String toString() {
        return "StareActNextData{" +
                "curGamer=" + curGamer +
                ", tips=" + tips +
                ", button=" + button +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(curGamer);
        // writeParcelable stores the class name ahead of the object's own fields, which is what
        // lets the constructor rebuild it with readParcelable.
        dest.writeParcelable(tips, flags);
        dest.writeParcelable(button, flags);
    }

    /**
     * Tip data made of an int kind and a StarePokers list. The list is written with a length
     * prefix, or -1 when it is null.
     */
    public static class TipsDTO implements Parcelable {

        private int kind;
        private List<StarePokers> pokers;

        /**
         * Reads kind before the list, matching writeToParcel.
         */
        public TipsDTO(Parcel in) {
            kind = in.readInt();
            pokers = in.createTypedArrayList(StarePokers.CREATOR);
        }

        public static final Creator<TipsDTO> CREATOR = new Creator<TipsDTO>() {
            @Override
            public TipsDTO createFromParcel(Parcel in) {
                return new TipsDTO(in);
            }

            @Override
            public TipsDTO[] newArray(int size) {
                return new TipsDTO[size];
            }
        };

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public List<StarePokers> getPokers() {
            return pokers;
        }

        public void setPokers(List<StarePokers> pokers) {
            this.pokers = pokers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(kind);
            dest.writeTypedList(pokers);
        }
    }

    /**
     * Holds only a styleType int, so its parcel form is a single int.
     */
    public static class StareButton implements Parcelable {

        private int styleType;

        public StareButton(Parcel in) {
            styleType = in.readInt();
        }

        public static final Creator<StareButton> CREATOR = new Creator<StareButton>() {
            @Override
            public StareButton createFromParcel(Parcel in) {
                return new StareButton(in);
            }

            @Override
            public StareButton[] newArray(int size) {
                return new StareButton[size];
            }
        };

        public int getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(styleType);
        }
    }
}
