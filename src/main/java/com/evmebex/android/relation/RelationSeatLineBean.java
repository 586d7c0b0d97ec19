/*
 * Carries a list of seat lines on top of BaseRelationBean's room id, parcelled as room_id followed
 * by the typed list. Each SeatLine holds an id, an icon, an lv_id and two Line ends, and each Line
 * holds a single seat id. SeatLine and Line declare only Parcel constructors.
 */
package com.evmebex.android.relation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RelationSeatLineBean extends BaseRelationBean {
  private List<SeatLine> seat_lines;

    public List<SeatLine> getSeat_lines() {
        return seat_lines;
    }

    public void setSeat_lines(List<SeatLine> seat_lines) {
        this.seat_lines = seat_lines;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes room_id before the list because the Parcel constructor reads super(in) first.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.seat_lines);
    }

    public RelationSeatLineBean() {
    }

    public RelationSeatLineBean(Parcel in) {
        super(in);
        // Rebuilds each element through SeatLine.CREATOR; a null list written by writeTypedList
        // comes back as null.
        this.seat_lines = in.createTypedArrayList(SeatLine.CREATOR);
    }

    public static final Parcelable.Creator<RelationSeatLineBean> CREATOR = new Parcelable.Creator<RelationSeatLineBean>() {
        @Override
        public RelationSeatLineBean createFromParcel(Parcel source) {
            return new RelationSeatLineBean(source);
        }

        @Override
        public RelationSeatLineBean[] newArray(int size) {
            return new RelationSeatLineBean[size];
        }
    };


    public static class  SeatLine implements Parcelable{
        private String id;
        private Line left;
        private Line right;

        private String icon;
        /**
         * Primitive, so it is 0 when unset; the boxed getter and setter wrap it.
         */
        private long lv_id;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Long getLv_id() {
            return lv_id;
        }

        /**
         * Unboxes its argument, so passing null throws NullPointerException; getLv_id never
         * returns null.
         */
        public void setLv_id(Long lv_id) {
            this.lv_id = lv_id;
        }

        public String getId() {
            return id;
        }

        public Line getLeft() {
            return left;
        }

        public Line getRight() {
            return right;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLeft(Line left) {
            this.left = left;
        }

        public void setRight(Line right) {
            this.right = right;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            // left and right are written with their class names so readParcelable can rebuild them
            // as Line; a null end is written as a null marker and read back as null.
            dest.writeParcelable(this.left, flags);
            dest.writeParcelable(this.right, flags);
           dest.writeString(this.icon);
           dest.writeLong(this.lv_id);
        }

        /**
         * Reads id, both Lines, icon and lv_id in the order writeToParcel writes them, so icon and
         * lv_id must stay after the two Lines.
         */
        public SeatLine(Parcel in) {
            this.id = in.readString();
            this.left = in.readParcelable(Line.class.getClassLoader());
            this.right = in.readParcelable(Line.class.getClassLoader());
            this.icon=in.readString();
            this.lv_id=in.readLong();
        }

        public static final Parcelable.Creator<SeatLine> CREATOR = new Parcelable.Creator<SeatLine>() {
            @Override
            public SeatLine createFromParcel(Parcel source) {
                return new SeatLine(source);
            }

            @Override
            public SeatLine[] newArray(int size) {
                return new SeatLine[size];
            }
        };
    }

  /**
   * One end of a seat line, holding only the seat id; it parcels that single string.
   */
  public static class  Line implements Parcelable{
       private String seat_id;

        public String getSeat_id() {
            return seat_id;
        }

        public void setSeat_id(String seat_id) {
            this.seat_id = seat_id;
        }

         @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.seat_id);
        }

        public Line(Parcel in) {
            this.seat_id = in.readString();
        }

        public static final Parcelable.Creator<Line> CREATOR = new Parcelable.Creator<Line>() {
            @Override
            public Line createFromParcel(Parcel source) {
                return new Line(source);
            }

            @Override
            public Line[] newArray(int size) {
                return new Line[size];
            }
        };
    }


}
