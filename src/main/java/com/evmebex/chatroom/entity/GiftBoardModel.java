/*
 * Holds a list of gift boards, each with a scope, a name and a list of NewGifts entries, and moves
 * the whole tree through an Android Parcel by nesting writeTypedList calls. The outer list writes
 * each GiftBoard, and each GiftBoard writes its own NewGifts list. Each level's Parcel constructor
 * reads its fields in exactly the order its writeToParcel wrote them, so each write/read pair must
 * change together. GiftBoard.getMd5 derives its value from the text of the NewGifts entries.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.utils.MD5Util;

import java.util.List;

public class GiftBoardModel implements Parcelable {

    /**
     * Null until it is set or read from a Parcel. writeTypedList writes a null list as a marker,
     * and createTypedArrayList turns that marker back into null, not into an empty list.
     */
    private List<GiftBoard> list;

    public List<GiftBoard> getList() {
        return list;
    }

    public void setList(List<GiftBoard> list) {
        this.list = list;
    }

    /**
     * Only scope, name and new_gifts are written to a Parcel, so a board rebuilt from a Parcel has
     * no md5 field value; getMd5 still works because it recomputes from new_gifts.
     */
    public static class GiftBoard implements Parcelable {
        private int scope;
        private String name;
        private String md5;
        private List<NewGifts> new_gifts;

        /**
         * Joins every entry through List.toString, which calls each NewGifts.toString, and passes
         * that text to MD5Util.getMD5String. A change to any printed field or to the entry order
         * changes the result. A null or empty list returns "" instead of hashing the text "[]".
         * The field set by setMd5 is not read here.
         */
        public String getMd5() {
            if(new_gifts != null && new_gifts.size() != 0){
                return MD5Util.getMD5String(getNew_gifts().toString());
            }
            return "";
        }

        public void setMd5(String md5) {
            this.md5 = md5;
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
            // Write order is scope, name, new_gifts; the GiftBoard(Parcel) constructor reads in
            // the same order.
            dest.writeInt(this.scope);
            dest.writeString(this.name);
            dest.writeTypedList(this.new_gifts);
        }

        public GiftBoard() {
        }

        public GiftBoard(Parcel in) {
            this.scope = in.readInt();
            this.name = in.readString();
            // Builds each entry through NewGifts.CREATOR, and returns null when the writer's list
            // was null.
            this.new_gifts = in.createTypedArrayList(NewGifts.CREATOR);
        }

        public static final Creator<GiftBoard> CREATOR = new Creator<GiftBoard>() {
            public GiftBoard createFromParcel(Parcel source) {
                return new GiftBoard(source);
            }

            public GiftBoard[] newArray(int size) {
                return new GiftBoard[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written; each GiftBoard writes itself through its own writeToParcel.
        dest.writeTypedList(this.list);
    }

    public GiftBoardModel() {
    }

    public GiftBoardModel(Parcel in) {
        // Rebuilds each board through GiftBoard.CREATOR, which in turn reads that board's NewGifts
        // list.
        this.list = in.createTypedArrayList(GiftBoard.CREATOR);
    }

    public static final Creator<GiftBoardModel> CREATOR = new Creator<GiftBoardModel>() {
        public GiftBoardModel createFromParcel(Parcel source) {
            return new GiftBoardModel(source);
        }

        public GiftBoardModel[] newArray(int size) {
            return new GiftBoardModel[size];
        }
    };

    /**
     * Per-gift state inside a board. Its toString output is the input that GiftBoard.getMd5
     * hashes.
     */
    public static class NewGifts implements Parcelable{
        private long gift_id;
        private int scope;//对应上边scope
        private int sub_tag_id;//子tagid
        private long sub_tag_timestamp;//tgag变换的时间戳
        private long red_point_mark;//小红点标记
        private long red_point_mark_update;//小红点标记跟新时间戳
        private int selected;//是否选中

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

        /**
         * Lists all seven fields in a fixed order, so adding, removing or reordering a field here
         * changes the value of every board's getMd5.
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

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The types alternate as long, int, int, long, long, long, int. The constructor below
            // must read the same types in the same sequence, or every later field is misread.
            out.writeLong(this.gift_id);
            out.writeInt(this.scope);
            out.writeInt(this.sub_tag_id);
            out.writeLong(this.sub_tag_timestamp);
            out.writeLong(this.red_point_mark);
            out.writeLong(this.red_point_mark_update);
            out.writeInt(this.selected);
        }

        /**
         * Reads back the seven fields in write order; this is the only constructor, so CREATOR is
         * the path used to rebuild entries.
         */
        public NewGifts(Parcel in) {
            this.gift_id = in.readLong();
            this.scope = in.readInt();
            this.sub_tag_id  = in.readInt();
            this.sub_tag_timestamp  = in.readLong();
            this.red_point_mark  = in.readLong();
            this.red_point_mark_update  = in.readLong();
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


        @Override
        public int describeContents () {
            return 0;
        }
    }

}
