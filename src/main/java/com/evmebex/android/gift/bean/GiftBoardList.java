/*
 * Carries a list of gift boards and an optional buff across an Android Parcel, using three nested
 * Parcelable types. GiftBoard holds a name, a scope and a list of NewGifts entries, and derives a
 * hash from that list. NewGifts holds per-gift numbers and marks, and GiftBuff holds display text,
 * icons and an end time. Each type writes its fields in writeToParcel and reads them back in the
 * same order in its Parcel constructor, and its CREATOR calls that constructor. The outer class
 * writes its GiftBoard list as a typed list, and each GiftBoard writes its NewGifts the same way,
 * so a change to any write order must be mirrored in the matching constructor.
 */
package com.evmebex.android.gift.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.utils.MD5Util;

import java.util.List;

/**
 * @description 版位信息列表
 */
public class GiftBoardList implements Parcelable {

    /**
     * May be null; writeTypedList then writes a -1 length and createTypedArrayList reads it back
     * as null, so readers must null-check after a round trip.
     */
    private List<GiftBoard> list;

    /**
     * May be null; writeParcelable then writes a null marker and readParcelable returns null on
     * the other side.
     */
    private GiftBuff buff;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public GiftBoardList() {
    }

    public GiftBuff getBuff() {
        return buff;
    }

    public List<GiftBoard> getList() {
        return list;
    }

    public void setBuff(GiftBuff buff) {
        this.buff = buff;
    }

    public void setList(List<GiftBoard> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and the buff second; the Parcel constructor below reads them in this
        // order, and swapping either side would misread every byte after the first field.
        dest.writeTypedList(this.list);
        dest.writeParcelable(this.buff, flags);
    }

    public GiftBoardList(Parcel in) {
        this.list = in.createTypedArrayList(GiftBoard.CREATOR);
        // writeParcelable stores the class name ahead of the data, so readParcelable needs a class
        // loader that can resolve GiftBuff; the loader of GiftBuff itself is passed for that.
        this.buff = in.readParcelable(GiftBuff.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<GiftBoardList> CREATOR = new Creator<GiftBoardList>() {
        @Override
        public GiftBoardList createFromParcel(Parcel source) {
            return new GiftBoardList(source);
        }

        @Override
        public GiftBoardList[] newArray(int size) {
            return new GiftBoardList[size];
        }
    };

    /**
     * One gift entry inside a board, with seven primitive fields. Its only declared constructor
     * takes a Parcel, and its toString output is what GiftBoard.getMd5 hashes.
     */
    public static class NewGifts implements Parcelable {

        private long gift_id;
        private int scope;
        private int sub_tag_id;
        private long sub_tag_timestamp;
        private long red_point_mark;
        private long red_point_mark_update;
        private int selected;

        public long getGift_id() {
            return gift_id;
        }

        public long getRed_point_mark() {
            return red_point_mark;
        }

        public long getRed_point_mark_update() {
            return red_point_mark_update;
        }

        public int getScope() {
            return scope;
        }

        public int getSelected() {
            return selected;
        }

        public int getSub_tag_id() {
            return sub_tag_id;
        }

        public long getSub_tag_timestamp() {
            return sub_tag_timestamp;
        }

        public void setGift_id(long gift_id) {
            this.gift_id = gift_id;
        }

        public void setRed_point_mark(long red_point_mark) {
            this.red_point_mark = red_point_mark;
        }

        public void setRed_point_mark_update(long red_point_mark_update) {
            this.red_point_mark_update = red_point_mark_update;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public void setSub_tag_id(int sub_tag_id) {
            this.sub_tag_id = sub_tag_id;
        }

        public void setSub_tag_timestamp(long sub_tag_timestamp) {
            this.sub_tag_timestamp = sub_tag_timestamp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is long, int, int, long, long, long, int; the Parcel constructor reads
            // the same sequence, and a mismatch would shift every later value.
            dest.writeLong(this.gift_id);
            dest.writeInt(this.scope);
            dest.writeInt(this.sub_tag_id);
            dest.writeLong(this.sub_tag_timestamp);
            dest.writeLong(this.red_point_mark);
            dest.writeLong(this.red_point_mark_update);
            dest.writeInt(this.selected);
        }

        public NewGifts(Parcel in) {
            this.gift_id = in.readLong();
            this.scope = in.readInt();
            this.sub_tag_id = in.readInt();
            this.sub_tag_timestamp = in.readLong();
            this.red_point_mark = in.readLong();
            this.red_point_mark_update = in.readLong();
            this.selected = in.readInt();
        }

        public static final Creator<NewGifts> CREATOR = new Creator<NewGifts>() {
            @Override
            public NewGifts createFromParcel(Parcel source) {
                return new NewGifts(source);
            }

            @Override
            public NewGifts[] newArray(int size) {
                return new NewGifts[size];
            }
        };

        /**
         * GiftBoard.getMd5 hashes the list's toString, which joins these strings, so adding,
         * removing or reformatting a field here changes every board hash even when the data is the
         * same.
         */
        @Override
        public String toString() {
            return "NewGifts{" +
                    "gift_id=" + gift_id +
                    ", scope=" + scope +
                    ", sub_tag_id=" + sub_tag_id +
                    ", sub_tag_timestamp=" + sub_tag_timestamp +
                    ", red_point_mark=" + red_point_mark +
                    ", red_point_mark_update=" + red_point_mark_update +
                    ", selected=" + selected +
                    '}';
        }
    }

    /**
     * A named board with a scope and its list of gift entries; its hash follows the contents of
     * that list.
     */
    public static class GiftBoard implements Parcelable {

        private String name;
        private int scope;
        private List<NewGifts> new_gifts;
        /**
         * Set only through setMd5; getMd5 computes its result from new_gifts and does not read
         * this field, and writeToParcel does not write it.
         */
        private String md5;

        public GiftBoard(){}

        /**
         * Returns an empty string when new_gifts is null or empty. Otherwise it hashes
         * List.toString, for example "[NewGifts{gift_id=5, scope=1, ...}]". The hash is recomputed
         * on each call and changes with any field of any entry or with the order of the entries.
         */
        public String getMd5() {
            if (new_gifts == null || new_gifts.size() == 0) {
                return "";
            }
            return MD5Util.getMD5String(getNew_gifts().toString());
        }

        public String getName() {
            return name;
        }

        public List<NewGifts> getNew_gifts() {
            return new_gifts;
        }

        public int getScope() {
            return scope;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNew_gifts(List<NewGifts> new_gifts) {
            this.new_gifts = new_gifts;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes scope, then name, then the typed list; the Parcel constructor reads them in
            // this order, and md5 is not carried.
            dest.writeInt(this.scope);
            dest.writeString(this.name);
            dest.writeTypedList(this.new_gifts);
        }

        public GiftBoard(Parcel in) {
            this.scope = in.readInt();
            this.name = in.readString();
            this.new_gifts = in.createTypedArrayList(NewGifts.CREATOR);
        }

        public static final Creator<GiftBoard> CREATOR = new Creator<GiftBoard>() {
            @Override
            public GiftBoard createFromParcel(Parcel source) {
                return new GiftBoard(source);
            }

            @Override
            public GiftBoard[] newArray(int size) {
                return new GiftBoard[size];
            }
        };
    }

    /**
     * Display data for a buff: an id, a name, icons, dialog text, an end time and a target string.
     * It is parceled field by field.
     */
    public static class GiftBuff implements Parcelable {

        private int id;
        private String name;
        private String icon;
        private String dialog_icon;
        private String dialog_content;
        private long end_time;
        private String target;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDialog_icon() {
            return dialog_icon;
        }

        public String getDialog_content() {
            return dialog_content;
        }

        public long getEnd_time() {
            return end_time;
        }

        public String getTarget() {
            return target;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setDialog_icon(String dialogIcon) {
            this.dialog_icon = dialogIcon;
        }

        public void setDialog_content(String dialogContent) {
            this.dialog_content = dialogContent;
        }

        public void setEnd_time(long endTime) {
            this.end_time = endTime;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is int, four strings, long, string; the Parcel constructor must read in
            // exactly this sequence.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeString(this.dialog_icon);
            dest.writeString(this.dialog_content);
            dest.writeLong(this.end_time);
            dest.writeString(this.target);
        }

        public GiftBuff(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.icon = in.readString();
            this.dialog_icon = in.readString();
            this.dialog_content = in.readString();
            this.end_time = in.readLong();
            this.target = in.readString();
        }

        public static final Creator<GiftBuff> CREATOR = new Creator<GiftBuff>() {
            @Override
            public GiftBuff createFromParcel(Parcel source) {
                return new GiftBuff(source);
            }

            @Override
            public GiftBuff[] newArray(int size) {
                return new GiftBuff[size];
            }
        };
    }




}
