/*
 * Holds one group's details for one user, with a getter and setter for every field and no logic or
 * checks of its own. Unlike DBGroupBean it is not Parcelable and has no groupIdAndUserId or url,
 * but it adds few_members, avg_age, girls, notice, share_url and verify. Counts and flags
 * (member_num, role, mute, verify) are ints, while update_time, avg_age and girls are kept as text
 * and never parsed here.
 */
package com.evmebex.android.regroup.bean.dbbean;

import java.util.List;

/**
 * A group chat the user is in, as stored locally: the group, the user's role and alias in it, its
 * game, members, admins, notice and share link.
 */
public class DBGroupInfoBean {
    private String group_id;
    private String user_id;
    private String gouhao;
    private String title;
    private String update_time;
    private int member_num;
    private String game_id;
    private String game_name;
    private int role;
    private String alias;
    private int mute;
    /**
     * admins and few_members are held by reference: the constructor and setters store the caller's
     * list and the getters return it, so edits on either side are shared.
     */
    private List<String> admins;
    private List<String> few_members;
    /**
     * A caller that needs avg_age or girls as a number must parse the text itself and handle null,
     * empty or non-numeric values, which would make Integer.parseInt throw.
     */
    private String avg_age;
    private String girls;
    private String desc;
    private String notice;
    private String share_url;
    private int verify;

    /**
     * Leaves every String and list null and every int 0 until the setters run.
     */
    public DBGroupInfoBean() {
    }

    /**
     * Takes 19 values in field order, which differs from DBGroupBean's constructor: here
     * update_time is fifth and admins comes after mute. Arguments copied positionally between the
     * two constructors would therefore land in the wrong fields, and with several String slots in
     * a row the compiler would not catch it.
     */
    public DBGroupInfoBean(String group_id, String user_id, String gouhao, String title, String update_time, int member_num, String game_id, String game_name, int role, String alias, int mute, List<String> admins, List<String> few_members, String avg_age, String girls, String desc, String notice, String share_url, int verify) {
        this.group_id = group_id;
        this.user_id = user_id;
        this.gouhao = gouhao;
        this.title = title;
        this.update_time = update_time;
        this.member_num = member_num;
        this.game_id = game_id;
        this.game_name = game_name;
        this.role = role;
        this.alias = alias;
        this.mute = mute;
        this.admins = admins;
        this.few_members = few_members;
        this.avg_age = avg_age;
        this.girls = girls;
        this.desc = desc;
        this.notice = notice;
        this.share_url = share_url;
        this.verify = verify;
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

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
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

    public List<String> getAdmins() {
        return admins;
    }

    public void setAdmins(List<String> admins) {
        this.admins = admins;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when never set.
     */
    public List<String> getFew_members() {
        return few_members;
    }

    public void setFew_members(List<String> few_members) {
        this.few_members = few_members;
    }

    public String getAvg_age() {
        return avg_age;
    }

    public void setAvg_age(String avg_age) {
        this.avg_age = avg_age;
    }

    public String getGirls() {
        return girls;
    }

    public void setGirls(String girls) {
        this.girls = girls;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }
}
