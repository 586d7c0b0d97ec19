/*
 * Holds one group member's record and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor write and read the thirteen fields in one fixed order,
 * so a field added to one must be added at the same position in the other. setUsername is the only
 * place that derives a value: besides storing the name, it recomputes name_cn as a one-letter
 * index key. The full-argument and Parcel constructors store name_cn exactly as given, with no
 * derivation.
 */
package com.evmebex.android.regroup.bean.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.util.text.spell.convert.SpellConverter;

import java.util.List;

public class DBGroupMemberBean implements Parcelable {

    /**
     * Boxed so it can be null before a value is assigned; writeValue and readValue carry that null
     * across the parcel, which writeLong could not.
     */
    private Long id;

    private String user_id;
    private String cur_user_id;
    private String group_id;
    private String gouhao;
    private String username;
    private List<String> game_ids;
    private String update_time;
    private int gender;
    private int role;
    private String alias;
    private String join_date;
    /**
     * Index key for the member: an uppercase letter A-Z or "#" when set through setUsername, but
     * setName_cn and the constructors store any value without checking it.
     */
    private String name_cn;


    public static final Creator<DBGroupMemberBean> CREATOR = new Creator<DBGroupMemberBean>() {
        @Override
        public DBGroupMemberBean createFromParcel(Parcel in) {
            return new DBGroupMemberBean(in);
        }

        @Override
        public DBGroupMemberBean[] newArray(int size) {
            return new DBGroupMemberBean[size];
        }
    };

    public String getAlias() {
        return alias;
    }

    public String getCur_user_id() {
        return cur_user_id;
    }


    public List<String> getGame_ids() {
        return game_ids;
    }

    public int getGender() {
        return gender;
    }

    public String getGouhao() {
        return gouhao;
    }

    public String getGroup_id() {
        return group_id;
    }

    public Long getId() {
        return id;
    }

    public String getJoin_date() {
        return join_date;
    }

    public String getName_cn() {
        return name_cn;
    }

    public int getRole() {
        return role;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCur_user_id(String cur_user_id) {
        this.cur_user_id = cur_user_id;
    }

    public void setGame_ids(List<String> game_ids) {
        this.game_ids = game_ids;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJoin_date(String join_date) {
        this.join_date = join_date;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
        // A null name leaves name_cn as it was; only a non-null name recomputes it.
        if (username != null) {
            // index letter taken from the first character of the converted name, "#" when it is not A-Z
            String spell = SpellConverter.convert(username.trim());
            String s = "";
            // A null or empty conversion leaves s as "", which fails the match below and yields
            // "#". For example, if the converted text is "wang", s is "W" and name_cn becomes "W";
            // if it begins with "9" or "_", name_cn becomes "#".
            if (spell != null && spell.length() > 0) {
                s = spell.substring(0, 1).toUpperCase();
            }
            // The pattern must match the whole string, so only a single uppercase ASCII letter
            // passes; toUpperCase above has already turned "w" into "W".
            if(s.matches("[A-Z]")){
                this.name_cn = s.toUpperCase();
            }else{
                this.name_cn = "#";
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.user_id);
        dest.writeString(this.cur_user_id);
        dest.writeString(this.group_id);
        dest.writeString(this.gouhao);
        dest.writeString(this.username);
        // A null list is written as a marker that createStringArrayList turns back into null, so
        // game_ids keeps the difference between null and empty.
        dest.writeStringList(this.game_ids);
        dest.writeString(this.update_time);
        dest.writeInt(this.gender);
        dest.writeInt(this.role);
        dest.writeString(this.alias);
        dest.writeString(this.join_date);
        dest.writeString(this.name_cn);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later field.
     */
    public DBGroupMemberBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.user_id = in.readString();
        this.cur_user_id = in.readString();
        this.group_id = in.readString();
        this.gouhao = in.readString();
        this.username = in.readString();
        this.game_ids = in.createStringArrayList();
        this.update_time = in.readString();
        this.gender = in.readInt();
        this.role = in.readInt();
        this.alias = in.readString();
        this.join_date = in.readString();
        this.name_cn = in.readString();
    }

    public DBGroupMemberBean(Long id, String user_id, String cur_user_id, String group_id, String gouhao, String username, List<String> game_ids, String update_time, int gender, int role, String alias, String join_date, String name_cn) {
        this.id = id;
        this.user_id = user_id;
        this.cur_user_id = cur_user_id;
        this.group_id = group_id;
        this.gouhao = gouhao;
        this.username = username;
        this.game_ids = game_ids;
        this.update_time = update_time;
        this.gender = gender;
        this.role = role;
        this.alias = alias;
        this.join_date = join_date;
        this.name_cn = name_cn;
    }

    /**
     * Leaves the references null and gender and role at 0; setUsername must run to get a derived
     * name_cn.
     */
    public DBGroupMemberBean() {
    }

}
