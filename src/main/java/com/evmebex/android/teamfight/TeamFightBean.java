/*
 * Carries the state of one team match in a room: its ids, status, winner, timing, the two sides'
 * counts and the players. It moves this state between Android components through a Parcel. The
 * Parcel constructor and writeToParcel walk the same nine fields in the same order, with the
 * players nested through Player.CREATOR. toString prints those fields for logging. Player stores
 * its flag as a single byte in the Parcel and turns it back into a boolean on read.
 */
package com.evmebex.android.teamfight;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class TeamFightBean extends RichHttpResult implements Parcelable {
    private long room_id;
    private String pk_id;
    private int status;
    private int winner;
    private long start_time;
    private long duration;
    private long left_pk_num;
    private long right_pk_num;
    private List<Player> players;

    /**
     * The read order is long, string, two ints, four longs, then the typed list, which mirrors
     * writeToParcel. A new field has to be added at the same position on both sides, or every
     * field after it is misread.
     */
    public TeamFightBean(Parcel in) {
        room_id = in.readLong();
        pk_id = in.readString();
        status = in.readInt();
        winner = in.readInt();
        start_time = in.readLong();
        duration = in.readLong();
        left_pk_num = in.readLong();
        right_pk_num = in.readLong();
        // Yields null when the players list was written as null.
        players = in.createTypedArrayList(Player.CREATOR);
    }

    public static final Creator<TeamFightBean> CREATOR = new Creator<TeamFightBean>() {
        @Override
        public TeamFightBean createFromParcel(Parcel in) {
            return new TeamFightBean(in);
        }

        @Override
        public TeamFightBean[] newArray(int size) {
            return new TeamFightBean[size];
        }
    };

    public long getDuration() {
        return duration;
    }

    public long getLeft_pk_num() {
        return left_pk_num;
    }

    public String getPk_id() {
        return pk_id;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public long getRight_pk_num() {
        return right_pk_num;
    }

    public long getRoom_id() {
        return room_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public int getWinner() {
        return winner;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLeft_pk_num(long left_pk_num) {
        this.left_pk_num = left_pk_num;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public void setRight_pk_num(long right_pk_num) {
        this.right_pk_num = right_pk_num;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    /**
     * players is printed through the list's toString, which calls Player.toString for each
     * element.
     */
    @Override
    public String toString() {
        return "TeamFightBean{" +
                "room_id=" + room_id +
                ", pk_id='" + pk_id + '\'' +
                ", status=" + status +
                ", winner=" + winner +
                ", start_time=" + start_time +
                ", duration=" + duration +
                ", left_pk_num=" + left_pk_num +
                ", right_pk_num=" + right_pk_num +
                ", players=" + players +
                '}';
    }

    /**
     * Writes only the fields declared in this class. Nothing from RichHttpResult is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(room_id);
        dest.writeString(pk_id);
        dest.writeInt(status);
        dest.writeInt(winner);
        dest.writeLong(start_time);
        dest.writeLong(duration);
        dest.writeLong(left_pk_num);
        dest.writeLong(right_pk_num);
        dest.writeTypedList(players);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Player implements Parcelable {
        private long user_id;
        private String pk_num_desc;
        private boolean is_mvp;

        /**
         * is_mvp arrives as one byte, and any non-zero value reads as true.
         */
        public Player(Parcel in) {
            user_id = in.readLong();
            pk_num_desc = in.readString();
            is_mvp = in.readByte() != 0;
        }

        public static final Creator<Player> CREATOR = new Creator<Player>() {
            @Override
            public Player createFromParcel(Parcel in) {
                return new Player(in);
            }

            @Override
            public Player[] newArray(int size) {
                return new Player[size];
            }
        };

        public String getPk_num_desc() {
            return pk_num_desc;
        }

        public long getUser_id() {
            return user_id;
        }

        public boolean isIs_mvp() {
            return is_mvp;
        }

        public void setIs_mvp(boolean is_mvp) {
            this.is_mvp = is_mvp;
        }

        public void setPk_num_desc(String pk_num_desc) {
            this.pk_num_desc = pk_num_desc;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            return "Player{" +
                    "user_id=" + user_id +
                    ", pk_num_desc=" + pk_num_desc +
                    ", is_mvp=" + is_mvp +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(user_id);
            dest.writeString(pk_num_desc);
            // true is written as 1 and false as 0, which matches the != 0 test in the Parcel
            // constructor.
            dest.writeByte((byte) (is_mvp ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
