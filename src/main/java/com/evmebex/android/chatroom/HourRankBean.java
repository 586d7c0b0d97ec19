/*
 * Carries an hourly ranking panel: a few display strings, an expansion type, an expiry value and a
 * list of ranked rooms held as nested RankInfo objects. Both classes are Parcelables whose Parcel
 * constructor reads values in the same order writeToParcel writes them. The outer list is written
 * and rebuilt through RankInfo's CREATOR. Neither class declares a no-argument constructor, so
 * Java code that creates one directly needs a Parcel; the setters then replace single values.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HourRankBean implements Parcelable {

    private int expansion_type;
    private String expansion_title;
    private int expired_time;
    private String jump_url;
    private String rank_desc;
    private String heat_desc;
    /**
     * This list is written with writeTypedList and read back with createTypedArrayList. A null
     * list therefore stays null across a parcel round trip, and an empty list comes back empty.
     */
    private List<RankInfo> room_rank_infos;

    /**
     * Reads an int, a string, an int, three strings, then the typed list, which is the same
     * sequence writeToParcel uses. Reordering either side shifts every later value.
     */
    public HourRankBean(Parcel in) {
        expansion_type = in.readInt();
        expansion_title = in.readString();
        expired_time = in.readInt();
        jump_url = in.readString();
        rank_desc = in.readString();
        heat_desc = in.readString();
        // RankInfo.CREATOR builds each element by calling the RankInfo Parcel constructor.
        room_rank_infos = in.createTypedArrayList(RankInfo.CREATOR);
    }

    public int getExpansion_type() {
        return expansion_type;
    }

    public String getExpansion_title() {
        return expansion_title;
    }

    public int getExpired_time() {
        return expired_time;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getRank_desc() {
        return rank_desc;
    }

    public String getHeat_desc() {
        return heat_desc;
    }

    public List<RankInfo> getRoom_rank_infos() {
        return room_rank_infos;
    }

    public void setExpansion_type(int expansion_type) {
        this.expansion_type = expansion_type;
    }

    public void setExpansion_title(String expansion_title) {
        this.expansion_title = expansion_title;
    }

    public void setExpired_time(int expired_time) {
        this.expired_time = expired_time;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setRank_desc(String rank_desc) {
        this.rank_desc = rank_desc;
    }

    public void setHeat_desc(String heat_desc) {
        this.heat_desc = heat_desc;
    }

    public void setRoom_rank_infos(List<RankInfo> room_rank_infos) {
        this.room_rank_infos = room_rank_infos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the HourRankBean(Parcel) constructor field for field.
        dest.writeInt(this.expansion_type);
        dest.writeString(this.expansion_title);
        dest.writeInt(this.expired_time);
        dest.writeString(this.jump_url);
        dest.writeString(this.rank_desc);
        dest.writeString(this.heat_desc);
        // writeTypedList writes the element count, then the output of each RankInfo's own
        // writeToParcel.
        dest.writeTypedList(this.room_rank_infos);
    }

    /**
     * Android uses this to rebuild HourRankBean from a Parcel and to allocate arrays of it.
     */
    public static final Creator<HourRankBean> CREATOR = new Creator<HourRankBean>() {
        @Override
        public HourRankBean createFromParcel(Parcel source) {
            return new HourRankBean(source);
        }

        @Override
        public HourRankBean[] newArray(int size) {
            return new HourRankBean[size];
        }
    };

    /**
     * One ranked room inside room_rank_infos, parceled as two ints and four strings.
     */
    public static class RankInfo implements Parcelable {
        private int room_id;
        private String room_title;
        private String room_avatar;
        private String heat_desc;
        private int rank;
        private String jump_url;

        /**
         * Read order is room_id, room_title, room_avatar, heat_desc, rank, jump_url, and
         * writeToParcel below follows the same order.
         */
        public RankInfo(Parcel in) {
            room_id = in.readInt();
            room_title = in.readString();
            room_avatar = in.readString();
            heat_desc = in.readString();
            rank = in.readInt();
            jump_url = in.readString();
        }

        public int getRoom_id() {
            return room_id;
        }

        public String getRoom_title() {
            return room_title;
        }

        public String getRoom_avatar() {
            return room_avatar;
        }

        public String getHeat_desc() {
            return heat_desc;
        }

        public int getRank() {
            return rank;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public void setRoom_title(String room_title) {
            this.room_title = room_title;
        }

        public void setRoom_avatar(String room_avatar) {
            this.room_avatar = room_avatar;
        }

        public void setHeat_desc(String heat_desc) {
            this.heat_desc = heat_desc;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.room_id);
            dest.writeString(this.room_title);
            dest.writeString(this.room_avatar);
            dest.writeString(this.heat_desc);
            dest.writeInt(this.rank);
            dest.writeString(this.jump_url);
        }

        /**
         * Passed to createTypedArrayList in the outer constructor to build each list element.
         */
        public static final Creator<RankInfo> CREATOR = new Creator<RankInfo>() {
            @Override
            public RankInfo createFromParcel(Parcel source) {
                return new RankInfo(source);
            }

            @Override
            public RankInfo[] newArray(int size) {
                return new RankInfo[size];
            }
        };
    }
}
