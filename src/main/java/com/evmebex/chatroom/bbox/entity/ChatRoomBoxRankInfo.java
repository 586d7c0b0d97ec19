/*
 * Holds a ranking response with three parts: the caller's own entry, a ranked list of entries and
 * a list of rewards, and lets all three travel through an Android Parcel. Rank and Rewards each
 * write their fields in a fixed order and read them back in that same order through their CREATOR.
 * The outer writeToParcel writes my_rank with writeParcelable and the two lists with
 * writeTypedList. The private constructor, reached through CREATOR, reads them back with the
 * matching calls.
 */
package com.evmebex.chatroom.bbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class ChatRoomBoxRankInfo extends RichHttpResult implements Parcelable {

    /**
     * Single entry parceled with writeParcelable, so a null value survives the round trip and
     * comes back as null.
     */
    private Rank my_rank;

    /**
     * writeTypedList writes a length of -1 for a null list, and createTypedArrayList then returns
     * null, so null and empty lists stay distinct after unparceling.
     */
    private List<Rank> rank;

    private List<Rewards> rewards;

    public Rank getMy_rank() {
        return my_rank;
    }

    public List<Rank> getRank() {
        return rank;
    }

    public List<Rewards> getRewards() {
        return rewards;
    }

    public static class Rank implements Parcelable{
        /**
         * user_name : bbb
         * gou_liang : 0
         * rank : 1
         */


        private String user_id;
        private String user_name;
        private String user_photo;
        /**
         * Held as a long, so counts beyond the int range are kept; it is parceled with writeLong
         * and read back with readLong.
         */
        private long gou_liang;
        private int rank;

        public long getGou_liang() {
            return gou_liang;
        }

        public int getRank() {
            return rank;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_photo() {
            return user_photo;
        }

        /**
         * Builds Rank objects from a Parcel; the outer class passes it to createTypedArrayList,
         * which creates each list element through createFromParcel.
         */
        public static final Creator<Rank> CREATOR = new Creator<Rank>() {
            @Override
            public Rank createFromParcel(Parcel in) {
                return new Rank(in);
            }

            @Override
            public Rank[] newArray(int size) {
                return new Rank[size];
            }
        };

        /**
         * Reads in the exact order writeToParcel writes: three strings, then a long, then an int.
         * Changing the order on only one side shifts every later field; for example, reading
         * gou_liang before user_photo would consume string bytes as a long.
         */
        public Rank(Parcel in) {
            user_id = in.readString();
            user_name = in.readString();
            user_photo = in.readString();
            gou_liang = in.readLong();
            rank = in.readInt();
        }


        @Override
        public int describeContents() {
            // Zero, since none of the parceled fields is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(user_id);
            dest.writeString(user_name);
            dest.writeString(user_photo);
            dest.writeLong(gou_liang);
            dest.writeInt(rank);
        }
    }

    public static class Rewards implements Parcelable{
        /**
         * level_desc : 二等奖
         * gift_name : gift name
         * gift_price : 价值99个币
         * gift_id : 3390298735788032
         */

        private String level_desc;
        private String gift_name;
        private String gift_img;
        private String gift_price;
        /**
         * A long because ids such as the sample 3390298735788032 exceed the int maximum of
         * 2147483647.
         */
        private long gift_id;

        public long getGift_id() {
            return gift_id;
        }

        public String getGift_img() {
            return gift_img;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_price() {
            return gift_price;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        /**
         * These setters let callers fill in or change a Rewards after it is created; none of them
         * checks its argument.
         */
        public void setGift_id(long gift_id) {
            this.gift_id = gift_id;
        }

        public void setGift_img(String gift_img) {
            this.gift_img = gift_img;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public void setGift_price(String gift_price) {
            this.gift_price = gift_price;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }


        /**
         * Lists all five fields for logging; null strings appear as null through string
         * concatenation, e.g. level_desc='null'.
         */
        @Override
        @NonNull
        public String toString() {
            return "Rewards{" +
                    "level_desc='" + level_desc + '\'' +
                    ", gift_name='" + gift_name + '\'' +
                    ", gift_img='" + gift_img + '\'' +
                    ", gift_price='" + gift_price + '\'' +
                    ", gift_id=" + gift_id +
                    '}';
        }

        public static final Creator<Rewards> CREATOR = new Creator<Rewards>() {
            @Override
            public Rewards createFromParcel(Parcel in) {
                return new Rewards(in);
            }

            @Override
            public Rewards[] newArray(int size) {
                return new Rewards[size];
            }
        };

        /**
         * Field order here must match writeToParcel below: four strings, then gift_id as a long.
         */
        public Rewards(Parcel in) {
            level_desc = in.readString();
            gift_name = in.readString();
            gift_img = in.readString();
            gift_price = in.readString();
            gift_id = in.readLong();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(level_desc);
            dest.writeString(gift_name);
            dest.writeString(gift_img);
            dest.writeString(gift_price);
            dest.writeLong(gift_id);
        }
    }

    public void setMy_rank(Rank my_rank) {
        this.my_rank = my_rank;
    }

    public void setRank(List<Rank> rank) {
        this.rank = rank;
    }

    public void setRewards(List<Rewards> rewards) {
        this.rewards = rewards;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class name, which readParcelable later uses to find the
        // CREATOR.
        dest.writeParcelable(my_rank, flags);
        dest.writeTypedList(rank);
        dest.writeTypedList(rewards);
    }

    /**
     * Mirrors writeToParcel: my_rank first, then the rank list, then the rewards list.
     */
    private ChatRoomBoxRankInfo(Parcel in) {
        // The class loader lets readParcelable resolve the Rank class name that writeParcelable
        // recorded.
        my_rank = in.readParcelable(Rank.class.getClassLoader());
        rank = in.createTypedArrayList(Rank.CREATOR);
        rewards = in.createTypedArrayList(Rewards.CREATOR);
    }

    /**
     * Android uses this to rebuild the outer object, and it hands the Parcel to the private
     * constructor.
     */
    public static final Creator<ChatRoomBoxRankInfo> CREATOR = new Creator<ChatRoomBoxRankInfo>() {
        @Override
        public ChatRoomBoxRankInfo createFromParcel(Parcel in) {
            return new ChatRoomBoxRankInfo(in);
        }

        @Override
        public ChatRoomBoxRankInfo[] newArray(int size) {
            return new ChatRoomBoxRankInfo[size];
        }
    };
}
