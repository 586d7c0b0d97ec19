/*
 * Models the response to a fight query: BigFightBean extends RichHttpResult and adds one BigFight
 * result. BigFight groups two FightRoom sides, an OverRank, a Spike, a match pattern, a status and
 * start and end times. FightRoom and OverRank each hold a list of FightUser entries. In every
 * type, writeToParcel and the Parcel constructor mirror each other in order, and each parent
 * writes its children through writeParcelable or writeTypedList, so the whole tree crosses a
 * Parcel in one call. FightRoom, FightUser and Spike define value equality over chosen fields.
 */
package com.evmebex.android.dld;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;
import java.util.Objects;

public class BigFightBean extends RichHttpResult implements Parcelable {
    /**
     * This is the only field written to the Parcel; a null result round-trips as null through
     * writeParcelable and readParcelable.
     */
    private BigFight result;

    public BigFight getResult() {
        return result;
    }

    public void setResult(BigFight result) {
        this.result = result;
    }

    /**
     * One fight: the sending and receiving FightRoom, the final ranking, a Spike section and the
     * fight's status codes and times.
     */
    public static class BigFight implements Parcelable {
        private int match_pattern;
        private int status;
        private FightRoom send_info;
        private FightRoom recv_info;
        private OverRank over_rank;
        private long start_time;
        private long end_time;
        /**
         * Public, unlike its sibling fields, so callers can read or replace it without the
         * accessors.
         */
        public Spike spike;

        /**
         * Builds its text from the children's own toString output; a null child prints as "null".
         */
        @Override
        public String toString() {
            return "BigFight{" +
                    "match_pattern=" + match_pattern +
                    ", status=" + status +
                    ", send_info=" + send_info +
                    ", recv_info=" + recv_info +
                    ", over_rank=" + over_rank +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    ", spike=" + spike +
                    '}';
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getMatch_pattern() {
            return match_pattern;
        }

        public OverRank getOver_rank() {
            return over_rank;
        }

        public FightRoom getRecv_info() {
            return recv_info;
        }

        public FightRoom getSend_info() {
            return send_info;
        }

        public Spike getSpike() {
            return spike;
        }

        public long getStart_time() {
            return start_time;
        }

        public int getStatus() {
            return status;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setMatch_pattern(int match_pattern) {
            this.match_pattern = match_pattern;
        }

        public void setOver_rank(OverRank over_rank) {
            this.over_rank = over_rank;
        }

        public void setRecv_info(FightRoom recv_info) {
            this.recv_info = recv_info;
        }

        public void setSend_info(FightRoom send_info) {
            this.send_info = send_info;
        }

        public void setSpike(Spike spike) {
            this.spike = spike;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public BigFight() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must equal the reads in the Parcel constructor: two ints, three
            // parcelables, two longs, then one parcelable.
            dest.writeInt(this.match_pattern);
            dest.writeInt(this.status);
            // writeParcelable stores the class name before the contents, so a null side is written
            // as a marker and read back as null.
            dest.writeParcelable(this.send_info, flags);
            dest.writeParcelable(this.recv_info, flags);
            dest.writeParcelable(this.over_rank, flags);
            dest.writeLong(this.start_time);
            dest.writeLong(this.end_time);
            dest.writeParcelable(this.spike, flags);
        }

        public BigFight(Parcel in) {
            this.match_pattern = in.readInt();
            this.status = in.readInt();
            // The FightRoom class loader lets readParcelable find the nested class whose name was
            // written with it.
            this.send_info = in.readParcelable(FightRoom.class.getClassLoader());
            this.recv_info = in.readParcelable(FightRoom.class.getClassLoader());
            this.over_rank = in.readParcelable(OverRank.class.getClassLoader());
            this.start_time = in.readLong();
            this.end_time = in.readLong();
            this.spike = in.readParcelable(Spike.class.getClassLoader());
        }

        /**
         * BigFightBean's readParcelable rebuilds a BigFight through this creator, after locating
         * it from the stored class name.
         */
        public static final Creator<BigFight> CREATOR = new Creator<BigFight>() {
            @Override
            public BigFight createFromParcel(Parcel source) {
                return new BigFight(source);
            }

            @Override
            public BigFight[] newArray(int size) {
                return new BigFight[size];
            }
        };
    }

    /**
     * One side of the fight: room id, title and image, a brawl value, a streak string, the users
     * in that room and a target string.
     */
    public static class FightRoom implements Parcelable {
        private long brawl_value;
        private long room_id;
        private String room_image;
        private String room_title;
        private String streak;
        private List<FightUser> users;
        private String target;

        public long getBrawl_value() {
            return brawl_value;
        }

        public long getRoom_id() {
            return room_id;
        }

        public String getRoom_image() {
            return room_image;
        }

        public String getRoom_title() {
            return room_title;
        }

        public String getStreak() {
            return streak;
        }

        public String getTarget() {
            return target;
        }

        public List<FightUser> getUsers() {
            return users;
        }

        public void setBrawl_value(long brawl_value) {
            this.brawl_value = brawl_value;
        }

        public void setRoom_id(long room_id) {
            this.room_id = room_id;
        }

        public void setRoom_image(String room_image) {
            this.room_image = room_image;
        }

        public void setRoom_title(String room_title) {
            this.room_title = room_title;
        }

        public void setStreak(String streak) {
            this.streak = streak;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setUsers(List<FightUser> users) {
            this.users = users;
        }

        public FightRoom() {
        }

        @Override
        public String toString() {
            return "FightRoom{" +
                    "brawl_value=" + brawl_value +
                    ", room_id=" + room_id +
                    ", room_image='" + room_image + '\'' +
                    ", room_title='" + room_title + '\'' +
                    ", streak='" + streak + '\'' +
                    ", users=" + users +
                    ", target='" + target + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.brawl_value);
            dest.writeLong(this.room_id);
            dest.writeString(this.room_image);
            dest.writeString(this.room_title);
            dest.writeString(this.streak);
            // A null users list is written as length -1 and read back as null by
            // createTypedArrayList, while an empty list comes back empty.
            dest.writeTypedList(this.users);
            dest.writeString(this.target);
        }

        public FightRoom(Parcel in) {
            this.brawl_value = in.readLong();
            this.room_id = in.readLong();
            this.room_image = in.readString();
            this.room_title = in.readString();
            this.streak = in.readString();
            // Reads the elements with FightUser.CREATOR to match writeTypedList above, and always
            // produces an ArrayList whatever list type was written.
            this.users = in.createTypedArrayList(FightUser.CREATOR);
            this.target = in.readString();
        }

        public static final Creator<FightRoom> CREATOR = new Creator<FightRoom>() {
            @Override
            public FightRoom createFromParcel(Parcel source) {
                return new FightRoom(source);
            }

            @Override
            public FightRoom[] newArray(int size) {
                return new FightRoom[size];
            }
        };

        /**
         * Two rooms are equal when brawl value, room id, image, title, streak and users match.
         * Target is ignored, so rooms that differ only in target compare equal. The check uses
         * instanceof, so a subclass instance can equal a FightRoom.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FightRoom)) return false;
            FightRoom fightRoom = (FightRoom) o;
            // Users are compared with List.equals, which checks the elements pairwise in order
            // through FightUser.equals; the same users in another order are not equal.
            return getBrawl_value() == fightRoom.getBrawl_value() &&
                    getRoom_id() == fightRoom.getRoom_id() &&
                    Objects.equals(getRoom_image(), fightRoom.getRoom_image()) &&
                    Objects.equals(getRoom_title(), fightRoom.getRoom_title()) &&
                    Objects.equals(getStreak(), fightRoom.getStreak()) &&
                    Objects.equals(getUsers(), fightRoom.getUsers());
        }

        @Override
        public int hashCode() {

            // Hashes the same six fields that equals compares and leaves out target, so equal
            // rooms always get equal hashes.
            return Objects.hash(getBrawl_value(), getRoom_id(), getRoom_image(), getRoom_title(), getStreak(), getUsers());
        }
    }

    /**
     * Final ranking of a fight: an integer record plus the ranked users in list order. OverRank
     * has no equals of its own, so two rankings compare by identity.
     */
    public static class OverRank implements Parcelable {
        private int record;
        private List<FightUser> users;

        public int getRecord() {
            return record;
        }

        public List<FightUser> getUsers() {
            return users;
        }

        public void setRecord(int record) {
            this.record = record;
        }

        public void setUsers(List<FightUser> users) {
            this.users = users;
        }

        public OverRank() {
        }

        @Override
        public String toString() {
            return "OverRank{" +
                    "record=" + record +
                    ", users=" + users +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.record);
            // Lists are handled as in FightRoom: a null list goes out as -1 and comes back as
            // null.
            dest.writeTypedList(this.users);
        }

        public OverRank(Parcel in) {
            this.record = in.readInt();
            this.users = in.createTypedArrayList(FightUser.CREATOR);
        }

        public static final Creator<OverRank> CREATOR = new Creator<OverRank>() {
            @Override
            public OverRank createFromParcel(Parcel source) {
                return new OverRank(source);
            }

            @Override
            public OverRank[] newArray(int size) {
                return new OverRank[size];
            }
        };
    }

    /**
     * One participant: a numeric user id with a nickname and a head image string.
     */
    public static class FightUser implements Parcelable {
        private long userID;
        private String nickName;
        private String headImg;

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public long getUserID() {
            return userID;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserID(long userID) {
            this.userID = userID;
        }

        public FightUser() {
        }

        @Override
        public String toString() {
            return "FightUser{" +
                    "userID=" + userID +
                    ", nickName='" + nickName + '\'' +
                    ", headImg='" + headImg + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Unlike FightRoom and Spike, this check requires the exact same class, so a subclass
            // instance never equals a FightUser.
            if (o == null || getClass() != o.getClass()) return false;
            FightUser fightUser = (FightUser) o;
            // All three fields take part, and hashCode below hashes the same three. Two entries
            // with the same id but different nicknames are therefore not equal.
            return getUserID() == fightUser.getUserID() &&
                    Objects.equals(getNickName(), fightUser.getNickName()) &&
                    Objects.equals(getHeadImg(), fightUser.getHeadImg());
        }

        @Override
        public int hashCode() {

            return Objects.hash(getUserID(), getNickName(), getHeadImg());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.userID);
            dest.writeString(this.nickName);
            dest.writeString(this.headImg);
        }

        public FightUser(Parcel in) {
            this.userID = in.readLong();
            this.nickName = in.readString();
            this.headImg = in.readString();
        }

        /**
         * FightRoom and OverRank pass this creator straight to createTypedArrayList, so list
         * elements are rebuilt without any class-name lookup.
         */
        public static final Creator<FightUser> CREATOR = new Creator<FightUser>() {
            @Override
            public FightUser createFromParcel(Parcel source) {
                return new FightUser(source);
            }

            @Override
            public FightUser[] newArray(int size) {
                return new FightUser[size];
            }
        };
    }

    /**
     * Status and timing of a spike phase, with a ruler image string and an escape_diff value.
     */
    public static class Spike implements Parcelable {
        private int status;
        private long start_time;
        private long end_time;
        private String ruler_img;
        private long escape_diff;

        public long getEnd_time() {
            return end_time;
        }

        public long getEscape_diff() {
            return escape_diff;
        }

        public String getRuler_img() {
            return ruler_img;
        }

        public long getStart_time() {
            return start_time;
        }

        public int getStatus() {
            return status;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setEscape_diff(long escape_diff) {
            this.escape_diff = escape_diff;
        }

        public void setRuler_img(String ruler_img) {
            this.ruler_img = ruler_img;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Spike() {
        }

        @Override
        public String toString() {
            return "Spike{" +
                    "status=" + status +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    ", ruler_img='" + ruler_img + '\'' +
                    ", escape_diff='" + escape_diff + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // escape_diff is not compared, so two spikes that differ only there are equal;
            // hashCode leaves it out too, which keeps the two methods consistent.
            if (!(o instanceof Spike)) return false;
            Spike spike = (Spike) o;
            return getStatus() == spike.getStatus() &&
                    getStart_time() == spike.getStart_time() &&
                    getEnd_time() == spike.getEnd_time() &&
                    Objects.equals(getRuler_img(), spike.getRuler_img());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getStatus(), getStart_time(), getEnd_time(), getRuler_img());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the same order the Parcel constructor reads it: int, long, long, string,
            // long.
            dest.writeInt(this.status);
            dest.writeLong(this.start_time);
            dest.writeLong(this.end_time);
            dest.writeString(this.ruler_img);
            dest.writeLong(this.escape_diff);
        }

        public Spike(Parcel in) {
            this.status = in.readInt();
            this.start_time = in.readLong();
            this.end_time = in.readLong();
            this.ruler_img = in.readString();
            this.escape_diff = in.readLong();
        }

        public static final Creator<Spike> CREATOR = new Creator<Spike>() {
            @Override
            public Spike createFromParcel(Parcel source) {
                return new Spike(source);
            }

            @Override
            public Spike[] newArray(int size) {
                return new Spike[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only result is written, so any state inherited from RichHttpResult is not carried
        // through the Parcel.
        dest.writeParcelable(this.result, flags);
    }

    public BigFightBean() {
    }

    /**
     * Reads with BigFight's class loader to match the writeParcelable call above; the stream's
     * stored class name picks BigFight.CREATOR.
     */
    public BigFightBean(Parcel in) {
        this.result = in.readParcelable(BigFight.class.getClassLoader());
    }

    /**
     * The platform's entry point for rebuilding a BigFightBean; arrays from newArray start out
     * filled with nulls.
     */
    public static final Creator<BigFightBean> CREATOR = new Creator<BigFightBean>() {
        @Override
        public BigFightBean createFromParcel(Parcel source) {
            return new BigFightBean(source);
        }

        @Override
        public BigFightBean[] newArray(int size) {
            return new BigFightBean[size];
        }
    };
}
