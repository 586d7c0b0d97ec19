/*
 * Holds text, intro, max_num, min_num, ygb, d_ygb, enough and a list of UnderCoverProps items, and
 * parcels them by hand. Gson fills the annotated fields from their keys and fills enough from its
 * field name, since it has no annotation. The parcel layout differs from the declaration order:
 * enough is written before props, and the Parcel constructor reads in that same written order. Any
 * change must therefore follow writeToParcel, not the field list. Each prop item parcels its own
 * id, name, price, icon and animation.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnderCoverRule implements Parcelable {
    @SerializedName("text")
    private String text;
    @SerializedName("max_num")
    private int max_num;
    @SerializedName("min_num")
    private int min_num;
    @SerializedName("intro")
    private String intro;
    @SerializedName("ygb")
    private int ygb;
    @SerializedName("d_ygb")
    private int d_ygb;
    @SerializedName("props")
    private List<UnderCoverProps> props;
    private int enough;

    public int getD_ygb() {
        return d_ygb;
    }

    public int getEnough() {
        return enough;
    }

    public String getIntro() {
        return intro;
    }

    public int getMax_num() {
        return max_num;
    }

    public int getMin_num() {
        return min_num;
    }

    public List<UnderCoverProps> getProps() {
        return props;
    }

    public String getText() {
        return text;
    }

    public int getYgb() {
        return ygb;
    }

    public void setD_ygb(int d_ygb) {
        this.d_ygb = d_ygb;
    }

    public void setEnough(int enough) {
        this.enough = enough;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public void setMin_num(int min_num) {
        this.min_num = min_num;
    }

    public void setProps(List<UnderCoverProps> props) {
        this.props = props;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setYgb(int ygb) {
        this.ygb = ygb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
        parcel.writeInt(max_num);
        parcel.writeInt(min_num);
        parcel.writeString(intro);
        parcel.writeInt(ygb);
        parcel.writeInt(d_ygb);
        // enough is written ahead of props even though it is declared after them; the reader at
        // UnderCoverRule(Parcel) follows this order.
        parcel.writeInt(enough);
        // A null props list is written as a marker and read back as null; elements are written
        // without class names.
        parcel.writeTypedList(props);
    }

    public UnderCoverRule() {
    }

    /**
     * Reads strings and ints alternately, exactly as written: a string, two ints, a string, three
     * ints, then the list.
     */
    public UnderCoverRule(Parcel in) {
        text = in.readString();
        max_num = in.readInt();
        min_num = in.readInt();
        intro = in.readString();
        ygb = in.readInt();
        d_ygb = in.readInt();
        enough = in.readInt();
        // Each element is rebuilt through UnderCoverProps.CREATOR, so that class's reader has to
        // match its writer.
        props = in.createTypedArrayList(UnderCoverProps.CREATOR);
    }

    public static final Creator<UnderCoverRule> CREATOR = new Creator<UnderCoverRule>() {
        @Override
        public UnderCoverRule createFromParcel(Parcel parcel) {
            return new UnderCoverRule(parcel);
        }

        @Override
        public UnderCoverRule[] newArray(int i) {
            return new UnderCoverRule[i];
        }
    };

    /**
     * One item in props: the key id fills the field Id, and price is a long, unlike the int values
     * elsewhere in this class.
     */
    public static class UnderCoverProps implements Parcelable {
        @SerializedName("id")
        private int Id;
        @SerializedName("name")
        private String name;
        @SerializedName("price")
        private long price;
        @SerializedName("icon")
        private String icon;
        @SerializedName("animation")
        private String animation;

        public String getAnimation() {
            return animation;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return Id;
        }

        public String getName() {
            return name;
        }

        public long getPrice() {
            return price;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * The field Id and the parameter id differ only in case, so the assignment needs no this.
         * qualifier.
         */
        public void setId(int id) {
            Id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(Id);
            parcel.writeString(name);
            // price uses writeLong to match its long type; the reader uses readLong at the same
            // position.
            parcel.writeLong(price);
            parcel.writeString(icon);
            parcel.writeString(animation);
        }

        public UnderCoverProps() {
        }

        /**
         * Reads an int, a string, a long and two strings, mirroring writeToParcel; misreading the
         * long as an int would shift the icon and animation reads.
         */
        public UnderCoverProps(Parcel in) {
            Id = in.readInt();
            name = in.readString();
            price = in.readLong();
            icon = in.readString();
            animation = in.readString();
        }

        public static final Creator<UnderCoverProps> CREATOR = new Creator<UnderCoverProps>() {
            @Override
            public UnderCoverProps createFromParcel(Parcel parcel) {
                return new UnderCoverProps(parcel);
            }

            @Override
            public UnderCoverProps[] newArray(int i) {
                return new UnderCoverProps[i];
            }
        };
    }
}
