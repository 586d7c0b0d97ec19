/*
 * Holds a detail record with a caller and an answer User, fee and duration numbers, a tag list and
 * three strings, and lets it travel between Android components as a Parcelable. Each nested User
 * is parcelled inside the record through writeParcelable, so the outer layout and the inner layout
 * must each stay in step with its reader. score_tags lives only in memory: it is neither written
 * nor read, so a copy rebuilt through CREATOR has it null.
 */
package com.evmebex.android.dtd;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.Map;

public class DtdDetailModel extends RichHttpResult implements Parcelable {
    /**
     * Reads in the order writeToParcel writes: two Users, sex, seven longs from hanger_id to
     * tryout, deduct_status, the tag array, then rules, background and topic. A new field has to
     * go in at the same position on both sides.
     */
    public DtdDetailModel(Parcel in) {
        // The class loader lets readParcelable find User.CREATOR; a User written as null comes
        // back as null.
        this.caller = in.readParcelable(User.class.getClassLoader());
        this.answer = in.readParcelable(User.class.getClassLoader());
        this.sex = in.readInt();
        this.hanger_id = in.readLong();
        this.continue_lead = in.readLong();
        this.basic_fee = in.readLong();
        this.basic_duration = in.readLong();
        this.continue_fee = in.readLong();
        this.continue_duration = in.readLong();
        this.tryout = in.readLong();
        this.deduct_status = in.readInt();
        // Pairs with writeStringArray and returns null when a null array was written.
        this.complaint_tags = in.createStringArray();
        this.rules = in.readString();
        this.background = in.readString();
        this.topic = in.readString();
    }

    /**
     * Lets Android rebuild DtdDetailModel instances and arrays from a Parcel.
     */
    public static final Creator<DtdDetailModel> CREATOR =
            new Creator<DtdDetailModel>() {

                @Override
                public DtdDetailModel createFromParcel(Parcel in) {
                    return new DtdDetailModel(in);
                }

                @Override
                public DtdDetailModel[] newArray(int size) {
                    return new DtdDetailModel[size];
                }
            };

    /**
     * Zero means neither this model nor its Users carry file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on so each User is written with the same parcelling flags as its
        // container.
        dest.writeParcelable(this.caller, flags);
        dest.writeParcelable(this.answer, flags);
        dest.writeInt(this.sex);
        dest.writeLong(this.hanger_id);
        dest.writeLong(this.continue_lead);
        dest.writeLong(this.basic_fee);
        dest.writeLong(this.basic_duration);
        dest.writeLong(this.continue_fee);
        dest.writeLong(this.continue_duration);
        dest.writeLong(this.tryout);
        dest.writeInt(this.deduct_status);
        dest.writeStringArray(this.complaint_tags);
        dest.writeString(this.rules);
        dest.writeString(this.background);
        dest.writeString(this.topic);
    }

    /**
     * The order of these declarations is not the parcel order; only writeToParcel and the Parcel
     * constructor set that layout.
     */
    private User caller;
    private User answer;
    private int sex;
    private long hanger_id;
    private long continue_lead;
    private long basic_fee;
    private long basic_duration;
    private long continue_fee;
    private long continue_duration;
    private long tryout;
    private int deduct_status;
    private String[] complaint_tags;
    private String rules;

    private String background;
    private String topic;

    /**
     * Not part of the parcel layout, so its value stays only on the instance it was set on.
     */
    private Map<String, String[]> score_tags;

    public User getAnswer() {
        return answer;
    }

    public String getBackground() {
        return background;
    }

    public long getBasic_duration() {
        return basic_duration;
    }

    public long getBasic_fee() {
        return basic_fee;
    }

    public User getCaller() {
        return caller;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in this model and in
     * anything parcelled from it later.
     */
    public String[] getComplaint_tags() {
        return complaint_tags;
    }

    public long getContinue_duration() {
        return continue_duration;
    }

    public long getContinue_fee() {
        return continue_fee;
    }

    public long getContinue_lead() {
        return continue_lead;
    }

    public int getDeduct_status() {
        return deduct_status;
    }

    public long getHanger_id() {
        return hanger_id;
    }

    public String getRules() {
        return rules;
    }

    /**
     * Null after a parcel round trip unless setScore_tags is called again.
     */
    public Map<String, String[]> getScore_tags() {
        return score_tags;
    }

    public int getSex() {
        return sex;
    }

    public String getTopic() {
        return topic;
    }

    public long getTryout() {
        return tryout;
    }

    public void setAnswer(User answer) {
        this.answer = answer;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBasic_duration(long basic_duration) {
        this.basic_duration = basic_duration;
    }

    public void setBasic_fee(long basic_fee) {
        this.basic_fee = basic_fee;
    }

    public void setCaller(User caller) {
        this.caller = caller;
    }

    /**
     * Keeps the caller's array, not a copy.
     */
    public void setComplaint_tags(String[] complaint_tags) {
        this.complaint_tags = complaint_tags;
    }

    public void setContinue_duration(long continue_duration) {
        this.continue_duration = continue_duration;
    }

    public void setContinue_fee(long continue_fee) {
        this.continue_fee = continue_fee;
    }

    public void setContinue_lead(long continue_lead) {
        this.continue_lead = continue_lead;
    }

    public void setDeduct_status(int deduct_status) {
        this.deduct_status = deduct_status;
    }

    public void setHanger_id(long hanger_id) {
        this.hanger_id = hanger_id;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setScore_tags(Map<String, String[]> score_tags) {
        this.score_tags = score_tags;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTryout(long tryout) {
        this.tryout = tryout;
    }

    /**
     * Small user record nested in the detail, with its own parcel layout of id, name, avatar,
     * gouliang, sex; that order is read back by position and differs from the field order below.
     */
    public static class User implements Parcelable {
        /**
         * Must match writeToParcel read for read, since the parcel holds no field names.
         */
        public User(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.avatar = in.readString();
            this.gouliang = in.readLong();
            this.sex = in.readInt();
        }

        public static final Creator<User> CREATOR =
                new Creator<User>() {

                    @Override
                    public User createFromParcel(Parcel in) {
                        return new User(in);
                    }

                    @Override
                    public User[] newArray(int size) {
                        return new User[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.avatar);
            dest.writeLong(this.gouliang);
            dest.writeInt(this.sex);
        }

        private long id;
        private long gouliang;
        private String name;
        private int sex;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public long getGouliang() {
            return gouliang;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGouliang(long gouliang) {
            this.gouliang = gouliang;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
