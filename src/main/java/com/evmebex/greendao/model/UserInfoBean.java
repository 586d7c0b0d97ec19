/*
 * Keeps a user's profile as plain fields with a getter and setter each. The full constructor sets
 * every field up to alias; the fields from avatars to usernameV2 are filled only by setters or a
 * parcel. writeToParcel writes every field except posSec in one fixed order, and the Parcel
 * constructor reads them back in that order. nobilityInfoJson, decorateInfoJson, chatBubble and
 * vipPlate hold JSON text that the typed getters parse with Gson on each call, giving null when
 * the text is blank or malformed. The three list getters never return null.
 */
package com.evmebex.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.vip.AndroidResource;
import com.evmebex.android.vip.ChatBubble;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.android.vip.NobilityInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile as the server sends it and as the local database (greenDAO table
 * "userinfo_table", UserInfoBeanDao) keeps it. compositeId is the row key.
 */
public class UserInfoBean implements Parcelable {

    /**
     * Values of gender. A bean made with the empty constructor has gender 0, which matches
     * neither.
     */
    public static final int USER_SEX_BOY = 1;
    public static final int USER_SEX_GIRL = 2;

    /**
     * Set only by the full constructor, setCompositeId or a parcel; nothing in this class derives
     * it from user_id.
     */
    private String compositeId;
    private String user_id;
    private String username;
    /**
     * An int to compare with USER_SEX_BOY and USER_SEX_GIRL.
     */
    private int gender;
    private String avatar;
    private String birthday2;
    private String birthday_show;
    private String phone;
    private String gouhao;
    /**
     * Text, not a number; getAge pulls the digits out of it.
     */
    private String user_age;
    private String signature;
    private String backgroud_image;
    private String position;
    private String distance;
    private String privacy;
    private String update_time;
    private String shareurl;
    private String star_birth;
    /**
     * The counts stay strings as given; follow_count, vermicelli_count and agree_count are not
     * parsed in this class.
     */
    private String follow_count;
    private String follow_type;
    private String follow_type_s;
    private String vermicelli_count;
    private String agree_count;
    private String unique_phone;
    /**
     * vipLevel and vipStatus are ints that stay 0 until set.
     */
    private int vipLevel;
    private int vipStatus;
    private String vipIcon;
    /**
     * JSON text that getVipPlateBean parses into an AndroidResource.
     */
    private String vipFrame;
    private String vipPlate;
    private String vipSpeakAnim;
    /**
     * JSON text that getChatBubbleBean parses.
     */
    private String chatBubble;
    private String chatRoomDialogBackground;
    private String chatRoomSeatFrame;
    private String jinChangTeXiao;
    /**
     * nobilityInfoJson and decorateInfoJson are rewritten by setNobilityInfo and setDecorateInfo,
     * which serialize with Gson.
     */
    private String nobilityInfoJson;
    private String decorateInfoJson;
    /**
     * The last constructor argument, and the last of the constructor's fields in the parcel.
     */
    private String alias;

    // Sent by the server with the profile, not columns of the table (they live in the kept JSON).
    private List<String> avatars;
    /**
     * As with avatars, a null list reads back through the getter as an empty one.
     */
    private List<String> game_icons;
    /**
     * Parcelled as an int; 0 until set.
     */
    private int game_star;
    private String badge2;
    private String cate_desc;
    private String user_v_icon;
    private String mark_pic;
    /**
     * Parcelled through UserMarkInfoModel.CREATOR, so that model must stay Parcelable.
     */
    private List<UserMarkInfoModel> mark;
    /**
     * An int flag, 0 until set.
     */
    private int isEditAlias;
    /**
     * Read through getUsernameV2, which falls back to username.
     */
    private String usernameV2;

    /**
     * Leaves every reference null, every int 0 and posSec false.
     */
    public UserInfoBean() {
    }

    /**
     * Arguments are stored as given, in the order the fields are declared. The fields from avatars
     * to usernameV2 are left null or 0.
     */
    public UserInfoBean(String compositeId, String user_id, String username, int gender, String avatar, String birthday2, String birthday_show, String phone, String gouhao, String user_age, String signature, String backgroud_image, String position, String distance, String privacy, String update_time, String shareurl, String star_birth, String follow_count, String follow_type, String follow_type_s, String vermicelli_count, String agree_count, String unique_phone, int vipLevel, int vipStatus, String vipIcon, String vipFrame, String vipPlate, String vipSpeakAnim, String chatBubble, String chatRoomDialogBackground, String chatRoomSeatFrame, String jinChangTeXiao, String nobilityInfoJson, String decorateInfoJson, String alias) {
        this.compositeId = compositeId;
        this.user_id = user_id;
        this.username = username;
        this.gender = gender;
        this.avatar = avatar;
        this.birthday2 = birthday2;
        this.birthday_show = birthday_show;
        this.phone = phone;
        this.gouhao = gouhao;
        this.user_age = user_age;
        this.signature = signature;
        this.backgroud_image = backgroud_image;
        this.position = position;
        this.distance = distance;
        this.privacy = privacy;
        this.update_time = update_time;
        this.shareurl = shareurl;
        this.star_birth = star_birth;
        this.follow_count = follow_count;
        this.follow_type = follow_type;
        this.follow_type_s = follow_type_s;
        this.vermicelli_count = vermicelli_count;
        this.agree_count = agree_count;
        this.unique_phone = unique_phone;
        this.vipLevel = vipLevel;
        this.vipStatus = vipStatus;
        this.vipIcon = vipIcon;
        this.vipFrame = vipFrame;
        this.vipPlate = vipPlate;
        this.vipSpeakAnim = vipSpeakAnim;
        this.chatBubble = chatBubble;
        this.chatRoomDialogBackground = chatRoomDialogBackground;
        this.chatRoomSeatFrame = chatRoomSeatFrame;
        this.jinChangTeXiao = jinChangTeXiao;
        this.nobilityInfoJson = nobilityInfoJson;
        this.decorateInfoJson = decorateInfoJson;
        this.alias = alias;
    }

    public String getCompositeId() {
        return compositeId;
    }

    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
    }

    /**
     * getUser_id and getUserId read the same field, and setUser_id and setUserId both write it.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday2() {
        return birthday2;
    }

    public void setBirthday2(String birthday2) {
        this.birthday2 = birthday2;
    }

    public String getBirthday_show() {
        return birthday_show;
    }

    public void setBirthday_show(String birthday_show) {
        this.birthday_show = birthday_show;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGouhao() {
        return gouhao;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBackgroud_image() {
        return backgroud_image;
    }

    public void setBackgroud_image(String backgroud_image) {
        this.backgroud_image = backgroud_image;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /** Whether the area is kept private (the editor's choice; not stored). */
    private transient boolean posSec;

    /**
     * posSec is transient, so Gson skips it by default. writeToParcel does not write it either, so
     * a copy rebuilt from a parcel has false.
     */
    public void setPosSec(boolean posSec) {
        this.posSec = posSec;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getStar_birth() {
        return star_birth;
    }

    public void setStar_birth(String star_birth) {
        this.star_birth = star_birth;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public String getFollow_type() {
        return follow_type;
    }

    public void setFollow_type(String follow_type) {
        this.follow_type = follow_type;
    }

    public String getFollow_type_s() {
        return follow_type_s;
    }

    public void setFollow_type_s(String follow_type_s) {
        this.follow_type_s = follow_type_s;
    }

    public String getVermicelli_count() {
        return vermicelli_count;
    }

    public void setVermicelli_count(String vermicelli_count) {
        this.vermicelli_count = vermicelli_count;
    }

    public String getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(String agree_count) {
        this.agree_count = agree_count;
    }

    public String getUnique_phone() {
        return unique_phone;
    }

    public void setUnique_phone(String unique_phone) {
        this.unique_phone = unique_phone;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public String getVipFrame() {
        return vipFrame;
    }

    public void setVipFrame(String vipFrame) {
        this.vipFrame = vipFrame;
    }

    public String getVipPlate() {
        return vipPlate;
    }

    public void setVipPlate(String vipPlate) {
        this.vipPlate = vipPlate;
    }

    public String getVipSpeakAnim() {
        return vipSpeakAnim;
    }

    public void setVipSpeakAnim(String vipSpeakAnim) {
        this.vipSpeakAnim = vipSpeakAnim;
    }

    public String getChatBubble() {
        return chatBubble;
    }

    public void setChatBubble(String chatBubble) {
        this.chatBubble = chatBubble;
    }

    public String getChatRoomDialogBackground() {
        return chatRoomDialogBackground;
    }

    public void setChatRoomDialogBackground(String chatRoomDialogBackground) {
        this.chatRoomDialogBackground = chatRoomDialogBackground;
    }

    public String getChatRoomSeatFrame() {
        return chatRoomSeatFrame;
    }

    public void setChatRoomSeatFrame(String chatRoomSeatFrame) {
        this.chatRoomSeatFrame = chatRoomSeatFrame;
    }

    public String getJinChangTeXiao() {
        return jinChangTeXiao;
    }

    public void setJinChangTeXiao(String jinChangTeXiao) {
        this.jinChangTeXiao = jinChangTeXiao;
    }

    public String getNobilityInfoJson() {
        return nobilityInfoJson;
    }

    public void setNobilityInfoJson(String nobilityInfoJson) {
        this.nobilityInfoJson = nobilityInfoJson;
    }

    public String getDecorateInfoJson() {
        return decorateInfoJson;
    }

    public void setDecorateInfoJson(String decorateInfoJson) {
        this.decorateInfoJson = decorateInfoJson;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** The user id (same as getUser_id). */
    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it, ints with readInt. A field
     * added on one side must be added at the same place on the other, or every later read takes
     * the wrong value.
     */
    protected UserInfoBean(Parcel in) {
        compositeId = in.readString();
        user_id = in.readString();
        username = in.readString();
        gender = in.readInt();
        avatar = in.readString();
        birthday2 = in.readString();
        birthday_show = in.readString();
        phone = in.readString();
        gouhao = in.readString();
        user_age = in.readString();
        signature = in.readString();
        backgroud_image = in.readString();
        position = in.readString();
        distance = in.readString();
        privacy = in.readString();
        update_time = in.readString();
        shareurl = in.readString();
        star_birth = in.readString();
        follow_count = in.readString();
        follow_type = in.readString();
        follow_type_s = in.readString();
        vermicelli_count = in.readString();
        agree_count = in.readString();
        unique_phone = in.readString();
        vipLevel = in.readInt();
        vipStatus = in.readInt();
        vipIcon = in.readString();
        vipFrame = in.readString();
        vipPlate = in.readString();
        vipSpeakAnim = in.readString();
        chatBubble = in.readString();
        chatRoomDialogBackground = in.readString();
        chatRoomSeatFrame = in.readString();
        jinChangTeXiao = in.readString();
        nobilityInfoJson = in.readString();
        decorateInfoJson = in.readString();
        alias = in.readString();
        // createStringArrayList returns null for a list written as null, so a null avatars or
        // game_icons stays null through the parcel.
        avatars = in.createStringArrayList();
        game_icons = in.createStringArrayList();
        game_star = in.readInt();
        badge2 = in.readString();
        cate_desc = in.readString();
        user_v_icon = in.readString();
        mark_pic = in.readString();
        // Rebuilds each mark with UserMarkInfoModel.CREATOR; a list written as null comes back
        // null.
        mark = in.createTypedArrayList(UserMarkInfoModel.CREATOR);
        isEditAlias = in.readInt();
        usernameV2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below defines the parcel layout shared with the Parcel constructor.
        dest.writeString(compositeId);
        dest.writeString(user_id);
        dest.writeString(username);
        dest.writeInt(gender);
        dest.writeString(avatar);
        dest.writeString(birthday2);
        dest.writeString(birthday_show);
        dest.writeString(phone);
        dest.writeString(gouhao);
        dest.writeString(user_age);
        dest.writeString(signature);
        dest.writeString(backgroud_image);
        dest.writeString(position);
        dest.writeString(distance);
        dest.writeString(privacy);
        dest.writeString(update_time);
        dest.writeString(shareurl);
        dest.writeString(star_birth);
        dest.writeString(follow_count);
        dest.writeString(follow_type);
        dest.writeString(follow_type_s);
        dest.writeString(vermicelli_count);
        dest.writeString(agree_count);
        dest.writeString(unique_phone);
        dest.writeInt(vipLevel);
        dest.writeInt(vipStatus);
        dest.writeString(vipIcon);
        dest.writeString(vipFrame);
        dest.writeString(vipPlate);
        dest.writeString(vipSpeakAnim);
        dest.writeString(chatBubble);
        dest.writeString(chatRoomDialogBackground);
        dest.writeString(chatRoomSeatFrame);
        dest.writeString(jinChangTeXiao);
        dest.writeString(nobilityInfoJson);
        dest.writeString(decorateInfoJson);
        dest.writeString(alias);
        // The ten fields from avatars on follow the constructor's fields, in the order the Parcel
        // constructor reads them.
        dest.writeStringList(avatars);
        dest.writeStringList(game_icons);
        dest.writeInt(game_star);
        dest.writeString(badge2);
        dest.writeString(cate_desc);
        dest.writeString(user_v_icon);
        dest.writeString(mark_pic);
        dest.writeTypedList(mark);
        dest.writeInt(isEditAlias);
        dest.writeString(usernameV2);
    }

    // ---- the profile's further fields ----

    private static <T> T parse(String json, Class<T> type) {
        // Null, empty or whitespace-only text returns null without calling Gson.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            // A new Gson for each call; nothing is cached, so each getter parses afresh.
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The nobility (title, privileges), from its JSON; null when the user has none. */
    public NobilityInfo getNobilityInfo() {
        // Parses on every call, so edits to the returned object are not kept unless passed back
        // through setNobilityInfo.
        return parse(nobilityInfoJson, NobilityInfo.class);
    }

    public void setNobilityInfo(NobilityInfo info) {
        // Null clears the JSON, which getNobilityInfo then reads as null.
        this.nobilityInfoJson = info == null ? null : new Gson().toJson(info);
    }

    /** The decorations worn (avatar frame, icons, seat frame …), from their JSON; null when none. */
    public DecorateInfo getDecorateInfo() {
        // A fresh parse each call, as in getNobilityInfo; null for blank or malformed JSON.
        return parse(decorateInfoJson, DecorateInfo.class);
    }

    public void setDecorateInfo(DecorateInfo info) {
        this.decorateInfoJson = info == null ? null : new Gson().toJson(info);
    }

    /** The chat bubble, from its JSON (chatBubble); null when none. */
    public ChatBubble getChatBubbleBean() {
        // Parses chatBubble on each call; null when it is blank or malformed.
        return parse(chatBubble, ChatBubble.class);
    }

    /** The VIP name plate, from its JSON (vipPlate); null when none. */
    public AndroidResource getVipPlateBean() {
        // Parses vipPlate on each call; null when it is blank or malformed.
        return parse(vipPlate, AndroidResource.class);
    }

    /** The age in years (user_age), 0 when unknown. */
    public int getAge() {
        // A missing age gives 0, the same as text without digits.
        if (user_age == null) {
            return 0;
        }
        // Drops every non-digit: "25 years" becomes "25" and yields 25, while "unknown" becomes
        // empty and yields 0.
        String digits = user_age.replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            // Reached when the digits exceed int range, for example "12345678901", which also
            // gives 0.
            return 0;
        }
    }

    /** The pictures of the profile (the avatar first). */
    public List<String> getAvatars() {
        // The empty list returned for a null field is new and not stored, so adding to it changes
        // nothing in the bean; setAvatars is the way to store one.
        return avatars == null ? new ArrayList<String>() : avatars;
    }

    public void setAvatars(List<String> avatars) {
        // Stores the list given, not a copy, so later changes by the caller show through the
        // getter.
        this.avatars = avatars;
    }

    public List<String> getGame_icons() {
        // Same as getAvatars: a fresh empty list when unset.
        return game_icons == null ? new ArrayList<String>() : game_icons;
    }

    public void setGame_icons(List<String> game_icons) {
        this.game_icons = game_icons;
    }

    public int getGame_star() {
        return game_star;
    }

    public void setGame_star(int game_star) {
        this.game_star = game_star;
    }

    public String getBadge2() {
        return badge2;
    }

    public void setBadge2(String badge2) {
        this.badge2 = badge2;
    }

    public String getCate_desc() {
        return cate_desc;
    }

    public void setCate_desc(String cate_desc) {
        this.cate_desc = cate_desc;
    }

    public String getUser_v_icon() {
        return user_v_icon;
    }

    public void setUser_v_icon(String user_v_icon) {
        this.user_v_icon = user_v_icon;
    }

    public String getMark_pic() {
        return mark_pic;
    }

    public void setMark_pic(String mark_pic) {
        this.mark_pic = mark_pic;
    }

    public List<UserMarkInfoModel> getMark() {
        // Same rule: a null mark reads as a new empty list that is not kept in the field.
        return mark == null ? new ArrayList<UserMarkInfoModel>() : mark;
    }

    public void setMark(List<UserMarkInfoModel> mark) {
        // Stores the list given, not a copy.
        this.mark = mark;
    }

    /** 1 when the user may still edit the alias. */
    public int getIsEditAlias() {
        return isEditAlias;
    }

    public void setIsEditAlias(int isEditAlias) {
        this.isEditAlias = isEditAlias;
    }

    /** The name shown to others: the server's display name, else the nickname. */
    public String getUsernameV2() {
        // A null or empty usernameV2 falls back to username: with usernameV2 "" and username
        // "abc", the result is "abc".
        return usernameV2 == null || usernameV2.isEmpty() ? username : usernameV2;
    }

    public void setUsernameV2(String usernameV2) {
        this.usernameV2 = usernameV2;
    }

    @Override
    public int describeContents() {
        // 0, since none of the written values is a file descriptor.
        return 0;
    }

    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            // An array of nulls of the requested size.
            return new UserInfoBean[size];
        }
    };
}
