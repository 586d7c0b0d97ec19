/*
 * Holds one recommended user row in the game area. It pairs the viewer's context (logged-in user,
 * game, tag and child tag) with the shown user's id, name, icon, tag, update time and follow
 * state. Instances move between Android components as a Parcelable: writeToParcel writes all
 * thirteen fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Equality and hashing look only at the displayed user fields. Two
 * rows with the same user data but different local or context ids therefore compare equal.
 */
package com.evmebex.android.gamearea.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏区推荐用户
 */
public class RecUserEntity implements Parcelable {

    /**
     * Boxed Long, unlike mixed_item_type, so it can be null. It travels through writeValue and
     * readValue, which carry a type tag and bring a null back as null.
     */
    private Long _id;//本地ID
    private String cur_user_id;//登录用户ID
    private String cur_game_id;//游戏ID
    private String cur_tag_id;//所选分类标签ID
    private String child_tag_id;//所选子分类标签ID
    private int mixed_item_type;//混合项类型
    private Long mixed_id;//混合资料 ID
    private String user_tag;//用户归属的标签
    private String user_id;//用户ID
    private String update_time;//更新时间
    private String user_name;//用户名称
    private String user_icon;//用户头像
    private String follow_type;//是否关注

    /**
     * Takes every field in declaration order, which is also the order writeToParcel and the Parcel
     * constructor use.
     */
    public RecUserEntity(Long _id, String cur_user_id, String cur_game_id, String cur_tag_id, String child_tag_id, int mixed_item_type, Long mixed_id, String user_tag, String user_id, String update_time, String user_name, String user_icon, String follow_type) {
        this._id = _id;
        this.cur_user_id = cur_user_id;
        this.cur_game_id = cur_game_id;
        this.cur_tag_id = cur_tag_id;
        this.child_tag_id = child_tag_id;
        this.mixed_item_type = mixed_item_type;
        this.mixed_id = mixed_id;
        this.user_tag = user_tag;
        this.user_id = user_id;
        this.update_time = update_time;
        this.user_name = user_name;
        this.user_icon = user_icon;
        this.follow_type = follow_type;
    }

    /**
     * Leaves every reference field null and mixed_item_type at 0, so callers fill the object
     * through the setters.
     */
    public RecUserEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel holds no field names,
     * so swapping any two reads would shift every later value into the wrong field. The two Long
     * fields use readValue, so a null written by writeValue comes back as null instead of failing
     * on unboxing.
     */
    public RecUserEntity(Parcel in) {
        _id = (Long) in.readValue(Long.class.getClassLoader());
        cur_user_id = in.readString();
        cur_game_id = in.readString();
        cur_tag_id = in.readString();
        child_tag_id = in.readString();
        mixed_item_type = in.readInt();
        mixed_id = (Long) in.readValue(Long.class.getClassLoader());
        user_tag = in.readString();
        user_id = in.readString();
        update_time = in.readString();
        user_name = in.readString();
        user_icon = in.readString();
        follow_type = in.readString();
    }

    /**
     * Lets the Android framework rebuild single instances and typed arrays from a Parcel.
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<RecUserEntity> CREATOR = new Creator<RecUserEntity>() {
        @Override
        public RecUserEntity createFromParcel(Parcel in) {
            return new RecUserEntity(in);
        }

        @Override
        public RecUserEntity[] newArray(int size) {
            return new RecUserEntity[size];
        }
    };

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCur_user_id() {
        return cur_user_id;
    }

    public void setCur_user_id(String cur_user_id) {
        this.cur_user_id = cur_user_id;
    }

    public String getCur_game_id() {
        return cur_game_id;
    }

    public void setCur_game_id(String cur_game_id) {
        this.cur_game_id = cur_game_id;
    }

    public String getCur_tag_id() {
        return cur_tag_id;
    }

    public void setCur_tag_id(String cur_tag_id) {
        this.cur_tag_id = cur_tag_id;
    }

    public String getChild_tag_id() {
        return child_tag_id;
    }

    public void setChild_tag_id(String child_tag_id) {
        this.child_tag_id = child_tag_id;
    }

    public int getMixed_item_type() {
        return mixed_item_type;
    }

    public void setMixed_item_type(int mixed_item_type) {
        this.mixed_item_type = mixed_item_type;
    }

    public Long getMixed_id() {
        return mixed_id;
    }

    public void setMixed_id(Long mixed_id) {
        this.mixed_id = mixed_id;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getFollow_type() {
        return follow_type;
    }

    public void setFollow_type(String follow_type) {
        this.follow_type = follow_type;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a RecUserEntity. It then
     * compares only user_tag, user_id, update_time, user_name, user_icon and follow_type, each
     * null-safely, where two nulls match. _id, the cur_* ids, child_tag_id and the two mixed
     * fields are ignored, so the same user shown under another game or tag counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecUserEntity that = (RecUserEntity) o;

        if (user_tag != null ? !user_tag.equals(that.user_tag) : that.user_tag != null) return false;
        if (user_id != null ? !user_id.equals(that.user_id) : that.user_id != null) return false;
        if (update_time != null ? !update_time.equals(that.update_time) : that.update_time != null)
            return false;
        if (user_name != null ? !user_name.equals(that.user_name) : that.user_name != null)
            return false;
        if (user_icon != null ? !user_icon.equals(that.user_icon) : that.user_icon != null)
            return false;
        return follow_type != null ? follow_type.equals(that.follow_type) : that.follow_type == null;

    }

    /**
     * Hashes the same six fields as equals, in the same order, using 31 as the multiplier and 0
     * for null; this keeps equal objects on equal hashes. Example: if all six fields are null the
     * result is 0. If only user_tag is non-null with hash h, the result is h times 31 to the fifth
     * power, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        int result = user_tag != null ? user_tag.hashCode() : 0;
        result = 31 * result + (user_id != null ? user_id.hashCode() : 0);
        result = 31 * result + (update_time != null ? update_time.hashCode() : 0);
        result = 31 * result + (user_name != null ? user_name.hashCode() : 0);
        result = 31 * result + (user_icon != null ? user_icon.hashCode() : 0);
        result = 31 * result + (follow_type != null ? follow_type.hashCode() : 0);
        return result;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the Parcel layout that the Parcel constructor depends on. Adding a
     * field means inserting it at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(_id);
        dest.writeString(cur_user_id);
        dest.writeString(cur_game_id);
        dest.writeString(cur_tag_id);
        dest.writeString(child_tag_id);
        dest.writeInt(mixed_item_type);
        dest.writeValue(mixed_id);
        dest.writeString(user_tag);
        dest.writeString(user_id);
        dest.writeString(update_time);
        dest.writeString(user_name);
        dest.writeString(user_icon);
        dest.writeString(follow_type);
    }
}
