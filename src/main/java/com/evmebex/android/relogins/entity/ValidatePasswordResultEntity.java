/*
 * Moves the server's account answer between Android components as a Parcel. Strings and ints go
 * across directly and userinfo goes as a nested Parcelable. user_game_history, typed only as
 * Object, is turned into JSON text with Gson on the way out and parsed back on the way in. The
 * Parcel constructor reads the fourteen values in exactly the order writeToParcel writes them, and
 * CREATOR calls that constructor.
 */
package com.evmebex.android.relogins.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.greendao.model.UserInfoBean;
import com.google.gson.Gson;

/**
 * The server's answer about an account: a login (token, user, whether it is new: first "1"),
 * a phone check (use_type "1": the number has a password) or a bind check (the accounts a phone
 * is already bound or registered to).
 */
public class ValidatePasswordResultEntity implements Parcelable {
    /**
     * use_type and first are Strings, so a check for "1" has to compare text, not an int.
     */
    private String use_type;
    private String first;
    private String token;
    private String access_token;
    private String password;
    private UserInfoBean userinfo;
    private int is_show_auth_page;
    private int is_show_skip_button;
    /**
     * Holds whatever value was set. After unparceling it holds whatever Gson built from the JSON
     * text (maps, lists, strings, booleans or numbers), not the caller's original classes.
     */
    private Object user_game_history;
    private String bind_user_id;
    private String bind_user_username;
    private String bind_user_unique_phone;
    private String register_user_username;
    private String register_user_unique_phone;

    public ValidatePasswordResultEntity() {
    }

    /**
     * Declared before writeToParcel but must mirror it: reading starts at the parcel's current
     * position, so the values have to be consumed in the written order.
     */
    protected ValidatePasswordResultEntity(Parcel in) {
        use_type = in.readString();
        first = in.readString();
        token = in.readString();
        access_token = in.readString();
        password = in.readString();
        // The class loader lets the nested user be found by the class name that writeParcelable
        // stored; a null user reads back as null.
        userinfo = in.readParcelable(UserInfoBean.class.getClassLoader());
        is_show_auth_page = in.readInt();
        is_show_skip_button = in.readInt();
        String history = in.readString();
        // Parsing into Object gives Gson's generic forms, so a round trip changes types. For
        // example, a map written as {"count":2} comes back as a map whose count is the Double 2.0,
        // and a list of beans comes back as a list of maps. A null string stays null.
        user_game_history = history == null ? null : new Gson().fromJson(history, Object.class);
        bind_user_id = in.readString();
        bind_user_username = in.readString();
        bind_user_unique_phone = in.readString();
        register_user_username = in.readString();
        register_user_unique_phone = in.readString();
    }

    /** The game history (any JSON value) travels as its JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format; the Parcel constructor must match it line
        // for line, with the same read method for each type.
        dest.writeString(use_type);
        dest.writeString(first);
        dest.writeString(token);
        dest.writeString(access_token);
        dest.writeString(password);
        dest.writeParcelable(userinfo, flags);
        dest.writeInt(is_show_auth_page);
        dest.writeInt(is_show_skip_button);
        // A missing history is written as a null string, which the reader turns back into null;
        // any other value becomes JSON text. A new Gson is made per call, so writes share no
        // state.
        dest.writeString(user_game_history == null ? null : new Gson().toJson(user_game_history));
        dest.writeString(bind_user_id);
        dest.writeString(bind_user_username);
        dest.writeString(bind_user_unique_phone);
        dest.writeString(register_user_username);
        dest.writeString(register_user_unique_phone);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when it unparcels the class, so it must stay public static
     * final and named CREATOR.
     */
    public static final Creator<ValidatePasswordResultEntity> CREATOR = new Creator<ValidatePasswordResultEntity>() {
        @Override
        public ValidatePasswordResultEntity createFromParcel(Parcel in) {
            return new ValidatePasswordResultEntity(in);
        }

        @Override
        public ValidatePasswordResultEntity[] newArray(int size) {
            return new ValidatePasswordResultEntity[size];
        }
    };

    public String getUse_type() {
        return use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public int getIs_show_auth_page() {
        return is_show_auth_page;
    }

    public void setIs_show_auth_page(int is_show_auth_page) {
        this.is_show_auth_page = is_show_auth_page;
    }

    public int getIs_show_skip_button() {
        return is_show_skip_button;
    }

    public void setIs_show_skip_button(int is_show_skip_button) {
        this.is_show_skip_button = is_show_skip_button;
    }

    public Object getUser_game_history() {
        return user_game_history;
    }

    public void setUser_game_history(Object user_game_history) {
        this.user_game_history = user_game_history;
    }

    public String getBind_user_id() {
        return bind_user_id;
    }

    public void setBind_user_id(String bind_user_id) {
        this.bind_user_id = bind_user_id;
    }

    public String getBind_user_username() {
        return bind_user_username;
    }

    public void setBind_user_username(String bind_user_username) {
        this.bind_user_username = bind_user_username;
    }

    public String getBind_user_unique_phone() {
        return bind_user_unique_phone;
    }

    public void setBind_user_unique_phone(String bind_user_unique_phone) {
        this.bind_user_unique_phone = bind_user_unique_phone;
    }

    public String getRegister_user_username() {
        return register_user_username;
    }

    public void setRegister_user_username(String register_user_username) {
        this.register_user_username = register_user_username;
    }

    public String getRegister_user_unique_phone() {
        return register_user_unique_phone;
    }

    public void setRegister_user_unique_phone(String register_user_unique_phone) {
        this.register_user_unique_phone = register_user_unique_phone;
    }
}
