/*
 * Holds mahjong state as a plain bean with setters and getters: an int status, an MVP user, a
 * countdown, guard values with their display strings, seats, a leader group and a rule string.
 * Parcelable support lets it pass between Android components. Writing a MahjongDetail writes its
 * LeaderGroup, which in turn writes its LvItems list. Reading rebuilds them in the same nested
 * order through each class's CREATOR. Each writeToParcel and its Parcel constructor must handle
 * fields in the same order, because a Parcel stores values by position, not by name.
 */
package com.evmebex.android.mahjong;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.chatroom.Seat;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("ALL")
public class MahjongDetail implements Parcelable {

    private int status;
    private MahJongUser mvp;
    private long countdown;
    /**
     * Parceled with writeTypedList, so every Seat must itself be Parcelable and is rebuilt through
     * Seat.CREATOR; a null list comes back as null.
     */
    private List<Seat> seats;
    private LeaderGroup leader_group;
    /**
     * Parceled as two independent arrays: nothing in this class keeps guard_val and guard_val_str
     * the same length, and either may be null.
     */
    private long[] guard_val;
    private String[] guard_val_str;
    private String play_rule;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMvp(MahJongUser mvp) {
        this.mvp = mvp;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setGuard_val(long[] guard_val) {
        this.guard_val = guard_val;
    }

    public void setGuard_val_str(String[] guard_val_str) {
        this.guard_val_str = guard_val_str;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    public void setLeader_group(LeaderGroup leader_group) {
        this.leader_group = leader_group;
    }

    public void setPlay_rule(String play_rule) {
        this.play_rule = play_rule;
    }

    public int getStatus() {
        return status;
    }

    public MahJongUser getMvp() {
        return mvp;
    }

    public long[] getGuard_val() {
        return guard_val;
    }

    public String[] getGuard_val_str() {
        return guard_val_str;
    }

    public long getCountdown() {
        return countdown;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public LeaderGroup getLeader_group() {
        return leader_group;
    }

    public String getPlay_rule() {
        return play_rule;
    }

    /**
     * A level entry (id, score needed, name) used as the element type of LeaderGroup.lv_items; its
     * equals and hashCode let List.equals compare those lists element by element.
     */
    public static class LvItems implements Parcelable {

        private int lvId;
        private long needScore;
        private String lvName;

        public void setLvId(int lvId) {
            this.lvId = lvId;
        }

        public void setNeedScore(long needScore) {
            this.needScore = needScore;
        }

        public void setLvName(String lvName) {
            this.lvName = lvName;
        }

        public int getLvId() {
            return lvId;
        }

        public long getNeedScore() {
            return needScore;
        }

        public String getLvName() {
            return lvName;
        }

        @Override
        public String toString() {
            return "LvItems{" +
                    "lvId=" + lvId +
                    ", needSource=" + needScore +
                    ", lvName='" + lvName + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes int, long, String in that order; LvItems(Parcel) reads them back in exactly this
         * order, so a new field must be added at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.lvId);
            dest.writeLong(this.needScore);
            dest.writeString(this.lvName);
        }

        public LvItems() {
        }

        public LvItems(Parcel in) {
            this.lvId = in.readInt();
            this.needScore = in.readLong();
            this.lvName = in.readString();
        }

        /**
         * Android finds this public static field by name; LeaderGroup passes it to
         * createTypedArrayList to rebuild lv_items.
         */
        public static final Parcelable.Creator<LvItems> CREATOR = new Parcelable.Creator<LvItems>() {
            @Override
            public LvItems createFromParcel(Parcel source) {
                return new LvItems(source);
            }

            @Override
            public LvItems[] newArray(int size) {
                return new LvItems[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LvItems lvItems = (LvItems) o;

            // Objects.equals accepts null names, so two items with the same id and score and both
            // names null compare equal.
            return lvId == lvItems.lvId
                    && needScore == lvItems.needScore
                    && Objects.equals(lvName, lvItems.lvName);

        }

        @Override
        public int hashCode() {

            // Hashes the same three fields equals compares, so equal items always give equal
            // hashes.
            return Objects.hash(lvId, needScore, lvName);
        }
    }

    /**
     * Groups two users with guard, day and relation values, a level-up flag and a list of LvItems,
     * and is parceled as one nested value inside MahjongDetail.
     */
    public static class LeaderGroup implements Parcelable {

        private MahJongUser user_a;
        private MahJongUser user_b;
        private long room_guard;
        private String room_guard_str;
        private int room_day;
        private long relation_id;
        private String relation_name;
        private String type_colour;
        private int relation_day;
        private String next_day_less;
        private boolean is_lvup;
        private long relation_guard;
        private int status;
        private String lvup_name;
        private String tiron;
        private int item_groud_percent;
        private List<LvItems> lv_items;

        public void setUser_a(MahJongUser user_a) {
            this.user_a = user_a;
        }

        public void setUser_b(MahJongUser user_b) {
            this.user_b = user_b;
        }

        public void setRoom_guard(long room_guard) {
            this.room_guard = room_guard;
        }

        public void setRoom_guard_str(String room_guard_str) {
            this.room_guard_str = room_guard_str;
        }

        public void setRoom_day(int room_day) {
            this.room_day = room_day;
        }

        public void setRelation_id(long relation_id) {
            this.relation_id = relation_id;
        }

        public void setRelation_name(String relation_name) {
            this.relation_name = relation_name;
        }

        public void setType_colour(String type_colour) {
            this.type_colour = type_colour;
        }

        public void setRelation_day(int relation_day) {
            this.relation_day = relation_day;
        }

        public void setNext_day_less(String next_day_less) {
            this.next_day_less = next_day_less;
        }

        public void setIs_lvup(boolean is_lvup) {
            this.is_lvup = is_lvup;
        }

        public void setRelation_guard(long relation_guard) {
            this.relation_guard = relation_guard;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setLvup_name(String lvup_name) {
            this.lvup_name = lvup_name;
        }

        public void setTiron(String tiron) {
            this.tiron = tiron;
        }

        public void setItem_groud_percent(int item_groud_percent) {
            this.item_groud_percent = item_groud_percent;
        }

        public void setLv_items(List<LvItems> lv_items) {
            this.lv_items = lv_items;
        }

        public MahJongUser getUser_a() {
            return user_a;
        }

        public MahJongUser getUser_b() {
            return user_b;
        }

        public long getRoom_guard() {
            return room_guard;
        }

        public String getRoom_guard_str() {
            return room_guard_str;
        }

        public int getRoom_day() {
            return room_day;
        }

        public long getRelation_id() {
            return relation_id;
        }

        public String getRelation_name() {
            return relation_name;
        }

        public String getType_colour() {
            return type_colour;
        }

        public int getRelation_day() {
            return relation_day;
        }

        public String getNext_day_less() {
            return next_day_less;
        }

        public boolean isIs_lvup() {
            return is_lvup;
        }

        public long getRelation_guard() {
            return relation_guard;
        }

        public int getStatus() {
            return status;
        }

        public String getLvup_name() {
            return lvup_name;
        }

        public String getTiron() {
            return tiron;
        }

        public int getItem_groud_percent() {
            return item_groud_percent;
        }

        public List<LvItems> getLv_items() {
            return lv_items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.user_a, flags);
            dest.writeParcelable(this.user_b, flags);
            dest.writeLong(this.room_guard);
            dest.writeString(this.room_guard_str);
            dest.writeInt(this.room_day);
            dest.writeLong(this.relation_id);
            dest.writeString(this.relation_name);
            dest.writeString(this.type_colour);
            dest.writeInt(this.relation_day);
            dest.writeString(this.next_day_less);
            // A boolean is stored as byte 1 or 0 and read back as "!= 0", so any non-zero byte
            // yields true.
            dest.writeByte(this.is_lvup ? (byte) 1 : (byte) 0);
            // writeTypedList writes the element count, or -1 for a null list, then each element's
            // own writeToParcel; createTypedArrayList turns -1 back into null, so a null list and
            // an empty list stay distinct.
            dest.writeTypedList(this.lv_items);
            dest.writeLong(this.relation_guard);
            dest.writeInt(this.status);
            dest.writeString(this.lvup_name);
            dest.writeString(this.tiron);
            dest.writeInt(this.item_groud_percent);
        }

        public LeaderGroup() {
        }

        public LeaderGroup(Parcel in) {
            // The class loader lets readParcelable resolve MahJongUser's CREATOR; a user written
            // as null by writeParcelable is read back as null.
            this.user_a = in.readParcelable(MahJongUser.class.getClassLoader());
            this.user_b = in.readParcelable(MahJongUser.class.getClassLoader());
            this.room_guard = in.readLong();
            this.room_guard_str = in.readString();
            this.room_day = in.readInt();
            this.relation_id = in.readLong();
            this.relation_name = in.readString();
            this.type_colour = in.readString();
            this.relation_day = in.readInt();
            this.next_day_less = in.readString();
            this.is_lvup = in.readByte() != 0;
            this.lv_items = in.createTypedArrayList(LvItems.CREATOR);
            this.relation_guard = in.readLong();
            this.status = in.readInt();
            this.lvup_name = in.readString();
            this.tiron = in.readString();
            this.item_groud_percent = in.readInt();
        }

        public static final Parcelable.Creator<LeaderGroup> CREATOR = new Parcelable.Creator<LeaderGroup>() {
            @Override
            public LeaderGroup createFromParcel(Parcel source) {
                return new LeaderGroup(source);
            }

            @Override
            public LeaderGroup[] newArray(int size) {
                return new LeaderGroup[size];
            }
        };


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LeaderGroup that = (LeaderGroup) o;

            // Equality covers the two users, room_guard, room_day, relation_id, relation_day,
            // relation_guard, is_lvup, relation_name, type_colour, next_day_less and lv_items.
            // room_guard_str, status, lvup_name, tiron and item_groud_percent do not take part, so
            // groups differing only in those compare equal.
            return room_guard == that.room_guard
                    && room_day == that.room_day
                    && relation_id == that.relation_id
                    && relation_day == that.relation_day
                    && relation_guard == that.relation_guard
                    && is_lvup == that.is_lvup
                    && Objects.equals(user_a, that.user_a)
                    && Objects.equals(user_b, that.user_b)

                    && Objects.equals(relation_name, that.relation_name)
                    && Objects.equals(type_colour, that.type_colour)
                    && Objects.equals(next_day_less, that.next_day_less)
                    && Objects.equals(lv_items, that.lv_items);

        }

        @Override
        public int hashCode() {

            // Hashes the same twelve fields that equals compares; a field added to equals must be
            // added here too, to keep equal groups hashing alike.
            return Objects.hash(user_a, user_b, room_guard, room_day, relation_id, relation_name, type_colour, relation_day, relation_guard, next_day_less, is_lvup, lv_items);
        }
    }

    /**
     * Returns 0 because none of these classes writes file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Top-level write order: status, mvp, countdown, guard_val, guard_val_str, seats,
        // leader_group, play_rule. MahjongDetail(Parcel) must read in this order.
        dest.writeInt(this.status);
        dest.writeParcelable(this.mvp, flags);
        dest.writeLong(this.countdown);
        // writeLongArray and writeStringArray write the length, or -1 for null, before the
        // elements; createLongArray and createStringArray return null for -1.
        dest.writeLongArray(this.guard_val);
        dest.writeStringArray(this.guard_val_str);
        dest.writeTypedList(this.seats);
        dest.writeParcelable(this.leader_group, flags);
        dest.writeString(this.play_rule);
    }

    /**
     * Leaves every field at its default (0 or null) until the setters fill it.
     */
    public MahjongDetail() {
    }

    public MahjongDetail(Parcel in) {
        this.status = in.readInt();
        this.mvp = in.readParcelable(MahJongUser.class.getClassLoader());
        this.countdown = in.readLong();
        this.guard_val = in.createLongArray();
        this.guard_val_str = in.createStringArray();
        this.seats = in.createTypedArrayList(Seat.CREATOR);
        // readParcelable reads the class name written by writeParcelable, finds
        // LeaderGroup.CREATOR with this loader, and so runs LeaderGroup(Parcel), which in turn
        // reads the nested lv_items.
        this.leader_group = in.readParcelable(LeaderGroup.class.getClassLoader());
        this.play_rule = in.readString();
    }

    public static final Creator<MahjongDetail> CREATOR = new Creator<MahjongDetail>() {
        @Override
        public MahjongDetail createFromParcel(Parcel source) {
            return new MahjongDetail(source);
        }

        @Override
        public MahjongDetail[] newArray(int size) {
            return new MahjongDetail[size];
        }
    };


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MahjongDetail that = (MahjongDetail) o;

        // Compares status, countdown, mvp, guard_val and leader_group; seats, guard_val_str and
        // play_rule do not affect equality. Arrays.equals compares contents, so two separate
        // arrays {1, 2} are equal where a reference check would say they differ.
        return status == that.status
                && countdown == that.countdown
                && Objects.equals(mvp, that.mvp)
                && Arrays.equals(guard_val, that.guard_val)
                && Objects.equals(leader_group, that.leader_group);
    }

    @Override
    public int hashCode() {


        // Objects.hash would hash an array by identity, so guard_val is hashed apart by content to
        // stay consistent with Arrays.equals. Example: for {1, 2} each long hashes to itself,
        // giving 31 * (31 * 1 + 1) + 2 = 994, which is added to 31 times the Objects.hash value; a
        // null array adds 0.
        return Objects.hash(status, mvp, countdown, leader_group)
                * 31
                + Arrays.hashCode(guard_val);
    }
}
