/*
 * Holds one group's record for one user and moves it between Android components as a Parcel. Every
 * field has a plain getter and setter with no checks, so nulls and any int values pass through
 * unchanged. writeToParcel and the Parcel constructor form a pair: one writes the fifteen fields
 * in a fixed order and the other reads them back in that same order. CREATOR calls that
 * constructor when the framework rebuilds an instance.
 */
package com.evmebex.android.regroup.bean.dbbean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class DBGroupBean implements Parcelable {
    /**
     * Stored exactly as set; nothing in this class builds it from group_id and user_id, and
     * changing either of those leaves this value as it was.
     */
    private String groupIdAndUserId;
    private String group_id;
    private String user_id;
    private String gouhao;
    private String title;
    private int member_num;
    /**
     * The constructor and setter keep the caller's list itself, and the getter hands out that same
     * list, so a change made through either reference shows in the bean.
     */
    private List<String> admins;
    private String game_id;
    private String game_name;
    private int role;
    private String alias;
    private int mute;
    private String desc;
    private String update_time;
    private String url;

    public DBGroupBean() {
    }

    /**
     * Copies every argument straight into its field with no null or range checks; admins is kept
     * by reference, not copied.
     */
    public DBGroupBean(String groupIdAndUserId, String group_id, String user_id, String gouhao, String title, int member_num, List<String> admins, String game_id, String game_name, int role, String alias, int mute, String desc, String update_time, String url) {
        this.groupIdAndUserId = groupIdAndUserId;
        this.group_id = group_id;
        this.user_id = user_id;
        this.gouhao = gouhao;
        this.title = title;
        this.member_num = member_num;
        this.admins = admins;
        this.game_id = game_id;
        this.game_name = game_name;
        this.role = role;
        this.alias = alias;
        this.mute = mute;
        this.desc = desc;
        this.update_time = update_time;
        this.url = url;
    }

    public String getGroupIdAndUserId() {
        return groupIdAndUserId;
    }

    public void setGroupIdAndUserId(String groupIdAndUserId) {
        this.groupIdAndUserId = groupIdAndUserId;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public List<String> getAdmins() {
        return admins;
    }

    public void setAdmins(List<String> admins) {
        this.admins = admins;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only content this flag
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format. The Parcel constructor below must read the same
     * types in the same order, and adding, removing or moving a field on one side only shifts
     * every later read onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupIdAndUserId);
        dest.writeString(this.group_id);
        dest.writeString(this.user_id);
        dest.writeString(this.gouhao);
        dest.writeString(this.title);
        dest.writeInt(this.member_num);
        // writeStringList records the size before the strings and writes -1 for a null list, which
        // createStringArrayList turns back into null.
        dest.writeStringList(this.admins);
        dest.writeString(this.game_id);
        dest.writeString(this.game_name);
        dest.writeInt(this.role);
        dest.writeString(this.alias);
        dest.writeInt(this.mute);
        dest.writeString(this.desc);
        dest.writeString(this.update_time);
        dest.writeString(this.url);
    }

    /**
     * Reads back what writeToParcel wrote, field by field in its order; the three ints come back
     * with readInt at the same positions where they were written.
     */
    protected DBGroupBean(Parcel in) {
        this.groupIdAndUserId = in.readString();
        this.group_id = in.readString();
        this.user_id = in.readString();
        this.gouhao = in.readString();
        this.title = in.readString();
        this.member_num = in.readInt();
        // createStringArrayList builds a new ArrayList, so the rebuilt bean does not share its
        // admins list with the bean that was written.
        this.admins = in.createStringArrayList();
        this.game_id = in.readString();
        this.game_name = in.readString();
        this.role = in.readInt();
        this.alias = in.readString();
        this.mute = in.readInt();
        this.desc = in.readString();
        this.update_time = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels the class, so it
     * must keep that name and stay public static final.
     */
    public static final Parcelable.Creator<DBGroupBean> CREATOR = new Parcelable.Creator<DBGroupBean>() {
        @Override
        public DBGroupBean createFromParcel(Parcel source) {
            return new DBGroupBean(source);
        }

        @Override
        public DBGroupBean[] newArray(int size) {
            // The returned array holds only nulls.
            return new DBGroupBean[size];
        }
    };
}
