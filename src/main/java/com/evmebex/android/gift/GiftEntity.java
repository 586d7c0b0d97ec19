/*
 * Holds one gift's definition, which is many scalar and string fields, several of them in plain
 * and _https pairs, and moves it between JSON, a string-based stored form and Android Parcels. The
 * scope codes, action codes and ext configs each exist twice: once as a list and once as a JSON
 * string twin (dbScope, dbActions, dbExtList). dbInit fills the strings from the lists, while the
 * list getters parse the strings lazily whenever the list is null. The typed config getters first
 * check actionList for a specific action code and then search the ext list for the matching
 * GiftConfigBase subtype. writeToParcel and the Parcel constructor must keep the same field order,
 * and clone returns a shallow copy that shares its lists with the original.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.lib.framework.ZString;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ListUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物实体类
 */
public class GiftEntity implements Parcelable {
    public static final int SCOPE_CHAT_ROOM = 0;//直播间

    public static final int SCOPE_SHORT_VIDEO = 1;//短视频

    public static final int SCOPE_VIDEO_LIVE = 2;//视频直播

    public static final int ORDINARY_GIFT = 1;

    /**
     * 豪华礼物
     */
    public static final int FULL_GIFT = 2;

    public static final int GIFT_SUCCESS = 1;

    public static final int GIFT_WAIT = 3;

    private int weights;//权重

    private long gid;     // 礼物id

    private long mid;

    private String name;  // 礼物名称

    private String apng;        // 礼物动效-欢迎区
    private String apng_https;  // 礼物动效欢迎区-https

    @Deprecated
    private String tbl;
    private String tbl_https;

    private String pre;
    private String pre_https;

    private String wear;
    private String wear_https;

    private String sl;          // 礼物动效-动画图标
    private String sl_https;    // 礼物动效-动画图标

    private String mp4;
    private String mp4_https;

    private String zip_v2;      // 新礼物动效
    private String zip_v2_hash; // 新礼物动效校验
    private String old_zip_v2_hash;

    private String audio;
    private String audio_https;

    private long gou_liang;     // 勾量价格

    private String gl_text;

    private String gl_text_2;

    private float play_time;

    private long price_type;

    @Deprecated
    private int type;

    private int format;

    private long fileSize;

    private int gift_status;

    private String old_version;

    private int status;

    /**
     * JSON text of scopeList in the stored form; dbInit fills it from the list and getScopeList
     * parses it back. The Expose flags only take effect when the Gson instance is built to require
     * Expose annotations.
     */
    @Expose(deserialize = false, serialize = false)
    private String dbScope;

    /**
     * JSON text of actionList, kept in step with the list the same way as dbScope.
     */
    @Expose(deserialize = false, serialize = false)
    private String dbActions;

    /**
     * Filled from the JSON key ext; while it is null, getExtList rebuilds it from dbExtList.
     */
    @SerializedName("ext")
    private List<GiftActionConfig> extList;     // 礼物配置

    private int priority;
    private String src;
    private String oss;
    private String update_time; // 礼物更新时间
    private String version;
    /**
     * Scope codes from the JSON key scope; null until set, deserialized, unparcelled or parsed
     * from dbScope.
     */
    @SerializedName("scope")
    private List<Integer> scopeList;

    private String pg_use_type;
    private String pg_use_time;
    private String pg_use_large;
    private String pg_use_view;
    private int pg_use_num;
    private String pg_use_num_txt;
    private String pg_user_link_id;

    private String desc;
    private long m_id;

    private long luck_num;

    private String super_img;
    private String super_img_https;
    /**
     * Action codes from the JSON key actions; every typed config getter tests this list for one
     * code before searching extList.
     */
    @SerializedName("actions")
    private List<Integer> actionList;
    /**
     * clone deep-copies this only when it holds a GiftEntity; any other object is shared between
     * original and copy.
     */
    private Object extInfo;           // 备用

    private String animate_https;      // 新礼物https-svga资源

    private String expired_time;

    private boolean isSelect;          // 是否勾选 - 多个宝箱赠送

    private boolean isEditModel;       // 是否处于编辑状态 - 多个宝箱赠送

    private int editNum;               // 编辑状态的礼物数量 - 多个宝箱赠送

    private String subscript;          // 礼物赠送数量  -  多个宝箱赠送 （如：x1，x10，x99，x520，x1314）
    /**
     * JSON text of extList; getExtList parses it only while extList is null.
     */
    @Expose(deserialize = false, serialize = false)
    private String dbExtList;
    private boolean canSend;      //是否可以显示赠送控件
    private boolean isChecked;
    @Expose(deserialize = false, serialize = false)
    private ConfigLimit configLimit;
    @Expose(deserialize = false, serialize = false)
    private ConfigLevel configLevel;
    @Expose(deserialize = false, serialize = false)
    private ConfigFans configFans;
    /**
     * getConfigPrivilege returns this field whenever it is non-null and skips the extList search;
     * clone also carries it over to the copy.
     */
    @Expose(deserialize = false, serialize = false)
    private ConfigPrivilege configPrivilege;
    @Expose(deserialize = false, serialize = false)
    private ConfigAssemble configAssemble;

    private String marquee;             //图片连击地址
    @SerializedName("tags")
    private List<GiftTag> tags;
    /**
     * Parcelled with writeList, so after the Parcel constructor runs this list is never null.
     */
    @Expose(deserialize = false, serialize = false)
    @SerializedName("numbers")
    private List<BatchGift> numbers;
    /**
     * Written as a nested Parcelable; PriceInfo keeps its own field order for that.
     */
    @SerializedName("price_info")
    private PriceInfo priceInfo; //特殊礼物不展示价格，只展示对应的文案和icon

    /**
     * Required by Parcelable; it rebuilds an entity through the Parcel constructor, which has to
     * read in writeToParcel's order.
     */
    public static final Parcelable.Creator<GiftEntity> CREATOR = new Parcelable.Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel source) {
            return new GiftEntity(source);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            return new GiftEntity[size];
        }
    };

    /**
     * clone uses this and assigns fields afterwards; until then every field holds its Java
     * default.
     */
    public GiftEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving one
     * read without the matching write shifts every later value onto the wrong field.
     */
    public GiftEntity(Parcel in) {
        gid = in.readLong();
        name = in.readString();
        mid = in.readLong();
        src = in.readString();
        weights = in.readInt();
        priority = in.readInt();
        apng = in.readString();
        apng_https = in.readString();
        tbl = in.readString();
        tbl_https = in.readString();
        pre = in.readString();
        pre_https = in.readString();
        sl = in.readString();
        sl_https = in.readString();
        mp4 = in.readString();
        mp4_https = in.readString();
        zip_v2 = in.readString();
        zip_v2_hash = in.readString();
        audio = in.readString();
        audio_https = in.readString();
        oss = in.readString();
        // writeValue stores a type tag before the number, so this field has to be read with
        // readValue rather than readLong; the cast then unboxes the value to long.
        gou_liang = (Long) in.readValue(long.class.getClassLoader());
        price_type = in.readLong();
        gl_text = in.readString();
        gl_text_2 = in.readString();
        play_time = in.readFloat();
        type = in.readInt();
        giftType = in.readInt();
        format = in.readInt();
        update_time = in.readString();
        version = in.readString();
        old_version = in.readString();
        old_zip_v2_hash = in.readString();
        // Uses the same writeValue and readValue pairing as gou_liang.
        fileSize = (Long) in.readValue(long.class.getClassLoader());
        gift_status = in.readInt();
        dbScope = in.readString();
        // readList fills fresh lists, so after unparcelling scopeList and actionList are non-null
        // even when they are empty. From then on getScopeList and getActionList no longer fall
        // back to the db strings.
        scopeList = new ArrayList<>();
        in.readList(scopeList, Integer.class.getClassLoader());
        dbActions = in.readString();
        actionList = new ArrayList<>();
        in.readList(actionList, Integer.class.getClassLoader());
        pg_use_type = in.readString();
        pg_use_time = in.readString();
        pg_use_large = in.readString();
        pg_use_view = in.readString();
        pg_use_num = in.readInt();
        pg_use_num_txt = in.readString();
        pg_user_link_id = in.readString();
        desc = in.readString();
        animate_https = in.readString();
        expired_time = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        isSelect = in.readByte() != 0;
        isEditModel = in.readByte() != 0;
        editNum = in.readInt();
        subscript = in.readString();
        isPk = in.readByte() != 0;
        m_id = in.readLong();
        luck_num = in.readLong();
        super_img = in.readString();
        super_img_https = in.readString();
        // Reads with PriceInfo's class loader so that its CREATOR can be found.
        priceInfo = in.readParcelable(PriceInfo.class.getClassLoader());
        numbers = new ArrayList<>();
        in.readList(numbers, BatchGift.class.getClassLoader());
        marquee = in.readString();
    }

    /**
     * Fills each db string from its list only when the string is null or blank per StringUtils, so
     * a string already stored is kept even if the list now differs. Call it before storing so the
     * three strings reflect the lists. A null list is handed to the GSON helper as it is.
     */
    public void dbInit() {
        if (null == dbScope || StringUtils.isEmptyOrNullStr(dbScope)) {
            dbScope = GSON.create().json(scopeList);
        }
        if (null == dbActions || StringUtils.isEmptyOrNullStr(dbActions)) {
            dbActions = GSON.create().json(actionList);
        }
        if (null == dbExtList || StringUtils.isEmptyOrNullStr(dbExtList)) {
            dbExtList = GSON.create().json(extList);
        }
    }

    /**
     * Identity is the gift id alone: two entities with the same gid are equal whatever their other
     * fields hold. A subclass instance never equals a plain GiftEntity, because getClass must
     * match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GiftEntity that = (GiftEntity) o;

        return gid == that.gid;

    }

    /**
     * Built from gid only, so it stays consistent with equals. For gid 5 the product is 155 before
     * ValueOf.toInt converts the boxed Long.
     */
    @Override
    public int hashCode() {
        return ValueOf.toInt(Long.valueOf(gid * 31L));
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getWeights() {
        return weights;
    }

    public void setWeights(int weights) {
        this.weights = weights;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getApng() {
        return apng;
    }

    public void setApng(String apng) {
        this.apng = apng;
    }

    public String getApng_https() {
        return apng_https;
    }

    public void setApng_https(String apng_https) {
        this.apng_https = apng_https;
    }

    @Deprecated
    public String getTbl() {
        return tbl;
    }

    @Deprecated
    public void setTbl(String tbl) {
        this.tbl = tbl;
    }

    @Deprecated
    public String getTbl_https() {
        return tbl_https;
    }

    @Deprecated
    public void setTbl_https(String tbl_https) {
        this.tbl_https = tbl_https;
    }

    @Deprecated
    public String getPre() {
        return pre;
    }

    @Deprecated
    public void setPre(String pre) {
        this.pre = pre;
    }

    @Deprecated
    public String getPre_https() {
        return pre_https;
    }

    @Deprecated
    public void setPre_https(String pre_https) {
        this.pre_https = pre_https;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getSl_https() {
        return sl_https;
    }

    public void setSl_https(String sl_https) {
        this.sl_https = sl_https;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getMp4_https() {
        return mp4_https;
    }

    public void setMp4_https(String mp4_https) {
        this.mp4_https = mp4_https;
    }

    public String getZip_v2() {
        return zip_v2;
    }

    public void setZip_v2(String zip_v2) {
        this.zip_v2 = zip_v2;
    }

    public String getZip_v2_hash() {
        return zip_v2_hash;
    }

    public void setZip_v2_hash(String zip_v2_hash) {
        this.zip_v2_hash = zip_v2_hash;
    }

    public String getOld_zip_v2_hash() {
        return old_zip_v2_hash;
    }

    public void setOld_zip_v2_hash(String old_zip_v2_hash) {
        this.old_zip_v2_hash = old_zip_v2_hash;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_https() {
        return audio_https;
    }

    public void setAudio_https(String audio_https) {
        this.audio_https = audio_https;
    }

    public String getOss() {
        return oss;
    }

    public void setOss(String oss) {
        this.oss = oss;
    }

    public long getGou_liang() {
        return gou_liang;
    }

    public void setGou_liang(long gou_liang) {
        this.gou_liang = gou_liang;
    }

    public String getGl_text() {
        return gl_text;
    }

    public void setGl_text(String gl_text) {
        this.gl_text = gl_text;
    }

    public String getGl_text_2() {
        return gl_text_2;
    }

    public void setGl_text_2(String gl_text_2) {
        this.gl_text_2 = gl_text_2;
    }

    public float getPlay_time() {
        return play_time;
    }

    public void setPlay_time(float play_time) {
        this.play_time = play_time;
    }

    @Deprecated
    public int getType() {
        return type;
    }

    @Deprecated
    public void setType(int type) {
        this.type = type;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOld_version() {
        return old_version;
    }

    public void setOld_version(String old_version) {
        this.old_version = old_version;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getGift_status() {
        return gift_status;
    }

    public void setGift_status(int gift_status) {
        this.gift_status = gift_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDBScope() {
        return dbScope;
    }

    /**
     * Stores the string and immediately reparses it into scopeList, replacing any earlier list.
     * setDbScope, by contrast, stores only the string.
     */
    public void setDBScope(String scope) {
        dbScope = scope;
        scopeList = GSON.create().data(dbScope).getSync(
                new TypeToken<List<Integer>>() {
                }.getType());
    }

    /**
     * Parses dbScope the first time the list is needed and caches the result. When both the list
     * and the string are null, a new empty list is returned on each call and is not stored, so
     * adding to it changes nothing.
     */
    public List<Integer> getScopeList() {
        if (scopeList == null && dbScope != null) {
            scopeList = GSON.create().data(dbScope).getSync(
                    new TypeToken<List<Integer>>() {
                    }.getType());
        }
        return scopeList == null ? new ArrayList<>() : scopeList;
    }

    public void setScopeList(List<Integer> scopeList) {
        this.scopeList = scopeList;
    }

    public String getDBActions() {
        return dbActions;
    }

    /**
     * Works like setDBScope for the action codes: the string is stored and actionList is rebuilt
     * from it.
     */
    public void setDBActions(String actions) {
        dbActions = actions;
        actionList = GSON.create().data(dbActions).getSync(
                new TypeToken<List<Integer>>() {
                }.getType());
    }

    /**
     * Parses dbActions lazily in the same way as getScopeList and never returns null.
     */
    public List<Integer> getActionList() {
        if (actionList == null && dbActions != null) {
            actionList = GSON.create().data(dbActions).getSync(
                    new TypeToken<List<Integer>>() {
                    }.getType());
        }
        return actionList == null ? new ArrayList<>() : actionList;
    }

    public void setActionList(List<Integer> actionList) {
        this.actionList = actionList;
    }

    public String getPg_use_type() {
        return pg_use_type;
    }

    public void setPg_use_type(String pg_use_type) {
        this.pg_use_type = pg_use_type;
    }

    public String getPg_use_time() {
        return pg_use_time;
    }

    public void setPg_use_time(String pg_use_time) {
        this.pg_use_time = pg_use_time;
    }

    public String getPg_use_large() {
        return pg_use_large;
    }

    public void setPg_use_large(String pg_use_large) {
        this.pg_use_large = pg_use_large;
    }

    public String getPg_use_view() {
        return pg_use_view;
    }

    public void setPg_use_view(String pg_use_view) {
        this.pg_use_view = pg_use_view;
    }

    public int getPg_use_num() {
        return pg_use_num;
    }

    public void setPg_use_num(int pg_use_num) {
        this.pg_use_num = pg_use_num;
    }

    public String getPg_use_num_txt() {
        return pg_use_num_txt;
    }

    public void setPg_use_num_txt(String pg_use_num_txt) {
        this.pg_use_num_txt = pg_use_num_txt;
    }

    public String getPg_user_link_id() {
        return pg_user_link_id;
    }

    public void setPg_user_link_id(String pg_user_link_id) {
        this.pg_user_link_id = pg_user_link_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDbScope() {
        return dbScope;
    }

    /**
     * Only stores the string and leaves scopeList at its current value; getScopeList reparses only
     * while that list is null.
     */
    public void setDbScope(String dbScope) {
        this.dbScope = dbScope;
    }

    public String getDbActions() {
        return dbActions;
    }

    /**
     * Only stores the string and leaves actionList at its current value.
     */
    public void setDbActions(String dbActions) {
        this.dbActions = dbActions;
    }

    public String getDbExtList() {
        return dbExtList;
    }

    /**
     * Only stores the string; extList is rebuilt from it only while extList is null.
     */
    public void setDbExtList(String dbExtList) {
        this.dbExtList = dbExtList;
    }

    public String getAnimate_https() {
        return animate_https;
    }

    public void setAnimate_https(String animate_https) {
        this.animate_https = animate_https;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isEditModel() {
        return isEditModel;
    }

    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
    }

    public int getEditNum() {
        return editNum;
    }

    public void setEditNum(int editNum) {
        this.editNum = editNum;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public long getPrice_type() {
        return price_type;
    }

    public void setPrice_type(long price_type) {
        this.price_type = price_type;
    }

    public Object getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Object extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * On a call where extList is null and dbExtList is present, this parses the JSON, runs prase
     * on each config and caches the list. A list that arrives non-null, through setExtList or
     * JSON, is returned without prase being called here. The ternary in the loop covers the parser
     * yielding null.
     */
    public List<GiftActionConfig> getExtList() {
        if (extList == null && null != dbExtList) {
            extList = GSON.create().data(dbExtList).getSync(new TypeToken<List<GiftActionConfig>>() {
            }.getType());
            for (GiftActionConfig giftActionConfig : extList == null ? new ArrayList<GiftActionConfig>() : extList) {
                giftActionConfig.prase();
            }
        }
        return extList == null ? new ArrayList<>() : extList;
    }

    public void setExtList(List<GiftActionConfig> extList) {
        this.extList = extList;
    }

    public long getM_id() {
        return m_id;
    }

    public void setM_id(long m_id) {
        this.m_id = m_id;
    }

    public long getLuck_num() {
        return luck_num;
    }

    public void setLuck_num(long luck_num) {
        this.luck_num = luck_num;
    }

    public String getSuper_img() {
        return super_img;
    }

    public void setSuper_img(String super_img) {
        this.super_img = super_img;
    }

    public String getSuper_img_https() {
        return super_img_https;
    }

    public void setSuper_img_https(String super_img_https) {
        this.super_img_https = super_img_https;
    }

    public boolean isCanSend() {
        return canSend;
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getWear() {
        return wear;
    }

    public void setWear(String wear) {
        this.wear = wear;
    }

    public String getWear_https() {
        return wear_https;
    }

    public void setWear_https(String wear_https) {
        this.wear_https = wear_https;
    }

    /**
     * Parcelled and copied by clone alongside the deprecated type field.
     */
    private int giftType;

    /**
     * Searches only when actionList contains code 11 and extList is non-empty, and returns the
     * first ext config whose base is a ConfigLimit, or null. Both getters it calls may parse the
     * db strings on first use.
     */
    public ConfigLimit getConfigLimit() {
        List<GiftActionConfig> list = getExtList();
        List<Integer> actionList = getActionList();
        if (null != actionList && actionList.contains(11) && !ListUtils.isNullOrEmpty(list)) {
            for (GiftActionConfig config : list) {
                GiftConfigBase configBase = config.getConfigBase();
                if (null != configBase && configBase instanceof ConfigLimit) {
                    return (ConfigLimit) configBase;
                }
            }
        }
        return null;
    }

    public void setConfigLimit(ConfigLimit configLimit) {
        this.configLimit = configLimit;
    }

    /**
     * Runs the same search, gated on action code 18, for ConfigLevel. With actions [8, 11] and an
     * ext list of a ConfigLevel followed by a ConfigLimit, this returns null because 18 is absent,
     * while getConfigLimit returns the ConfigLimit.
     */
    public ConfigLevel getConfigLevel() {
        List<GiftActionConfig> list = getExtList();
        List<Integer> actionList = getActionList();
        if (null != actionList && actionList.contains(18) && !ListUtils.isNullOrEmpty(list)) {
            for (GiftActionConfig config : list) {
                GiftConfigBase configBase = config.getConfigBase();
                if (null != configBase && configBase instanceof ConfigLevel) {
                    return (ConfigLevel) configBase;
                }
            }
        }
        return null;
    }

    public void setConfigLevel(ConfigLevel configLevel) {
        this.configLevel = configLevel;
    }

    /**
     * Gated on action code 19; returns the first ConfigFans base found, or null.
     */
    public ConfigFans getConfigFans() {
        List<GiftActionConfig> list = getExtList();
        List<Integer> actionList = getActionList();
        if (null != actionList && actionList.contains(19) && !ListUtils.isNullOrEmpty(list)) {
            for (GiftActionConfig config : list) {
                GiftConfigBase configBase = config.getConfigBase();
                if (null != configBase && configBase instanceof ConfigFans) {
                    return (ConfigFans) configBase;
                }
            }
        }

        return null;
    }

    public void setConfigFans(ConfigFans configFans) {
        this.configFans = configFans;
    }

    /**
     * Gated on action code 8 or 9 (VIP and nobility gifts). Returns the stored field when one was
     * set, else the first ConfigPrivilege in extList.
     */
    public ConfigPrivilege getConfigPrivilege() {
        List<Integer> actionList = getActionList();
        // The search runs only while the field is null; when no config matches, the null field
        // itself is returned.
        if (configPrivilege == null && null != actionList && (actionList.contains(8) || actionList.contains(9))) {
            // getExtList never returns null, so this loop needs no null check.
            for (GiftActionConfig config : getExtList()) {
                if (config.getConfigBase() instanceof ConfigPrivilege) {
                    return (ConfigPrivilege) config.getConfigBase();
                }
            }
        }
        return configPrivilege;
    }

    public void setConfigPrivilege(ConfigPrivilege configPrivilege) {
        this.configPrivilege = configPrivilege;
    }

    /**
     * Gated on action code 25. The class has no ConfigShoot field or setter, so the result always
     * comes from extList.
     */
    public ConfigShoot getConfigShoot() {
        List<GiftActionConfig> list = getExtList();
        List<Integer> actionList = getActionList();
        if (null != actionList && actionList.contains(25) && !ListUtils.isNullOrEmpty(list)) {
            for (GiftActionConfig config : list) {
                GiftConfigBase configBase = config.getConfigBase();
                if (null != configBase && configBase instanceof ConfigShoot) {
                    return (ConfigShoot) configBase;
                }
            }
        }
        return null;
    }

    /**
     * Gated on action code 40; returns the first ConfigAssemble base found, or null.
     */
    public ConfigAssemble getConfigAssemble() {
        List<GiftActionConfig> list = getExtList();
        List<Integer> actionList = getActionList();
        if (null != actionList && actionList.contains(40) && !ListUtils.isNullOrEmpty(list)) {
            for (GiftActionConfig config : list) {
                GiftConfigBase configBase = config.getConfigBase();
                if (null != configBase && configBase instanceof ConfigAssemble) {
                    return (ConfigAssemble) configBase;
                }
            }
        }

        return null;
    }

    public void setConfigAssemble(ConfigAssemble configAssemble) {
        this.configAssemble = configAssemble;
    }

    /**
     * Gated on action code 44; like getConfigShoot, it has no backing field and always derives its
     * result from extList.
     */
    public ConfigVipLevel getConfigVipLevel() {
        List<GiftActionConfig> list = getExtList();
        List<Integer> actionList = getActionList();
        if (null != actionList && actionList.contains(44) && !ListUtils.isNullOrEmpty(list)) {
            for (GiftActionConfig config : list) {
                GiftConfigBase configBase = config.getConfigBase();
                if (null != configBase && configBase instanceof ConfigVipLevel) {
                    return (ConfigVipLevel) configBase;
                }
            }
        }

        return null;
    }

    public String getMarquee() {
        return marquee;
    }

    public void setMarquee(String marquee) {
        this.marquee = marquee;
    }

    /**
     * Parcelled as a single byte right after subscript.
     */
    private boolean isPk;

    public boolean isPk() {
        return isPk;
    }

    public void setPk(boolean pk) {
        isPk = pk;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    /**
     * Returns the stored list as it is, which may be null; only the Parcel constructor guarantees
     * a list here.
     */
    public List<BatchGift> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<BatchGift> numbers) {
        this.numbers = numbers;
    }

    public List<GiftTag> getTags() {
        return tags;
    }

    public void setTags(List<GiftTag> tags) {
        this.tags = tags;
    }

    /**
     * Forces the lazy parsing of actionList and extList up front, so later config lookups reuse
     * the cached lists; scopeList is left untouched.
     */
    public void parse(){
        getActionList();
        getExtList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them, so any new field must go
     * at the same position on both sides. Only the fields written here survive a Parcel round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.gid);
        dest.writeString(this.name);
        dest.writeLong(this.mid);
        dest.writeString(this.src);
        dest.writeInt(this.weights);
        dest.writeInt(this.priority);
        dest.writeString(this.apng);
        dest.writeString(this.apng_https);
        dest.writeString(this.tbl);
        dest.writeString(this.tbl_https);
        dest.writeString(this.pre);
        dest.writeString(this.pre_https);
        dest.writeString(this.sl);
        dest.writeString(this.sl_https);
        dest.writeString(this.mp4);
        dest.writeString(this.mp4_https);
        dest.writeString(this.zip_v2);
        dest.writeString(this.zip_v2_hash);
        dest.writeString(this.audio);
        dest.writeString(this.audio_https);
        dest.writeString(this.oss);
        // Boxed through writeValue, so the reader must use readValue for this field.
        dest.writeValue(this.gou_liang);
        dest.writeLong(this.price_type);
        dest.writeString(this.gl_text);
        dest.writeString(this.gl_text_2);
        dest.writeFloat(this.play_time);
        dest.writeInt(this.type);
        dest.writeInt(this.giftType);
        dest.writeInt(this.format);
        dest.writeString(this.update_time);
        dest.writeString(this.version);
        dest.writeString(this.old_version);
        dest.writeString(this.old_zip_v2_hash);
        dest.writeValue(this.fileSize);
        dest.writeInt(this.gift_status);
        dest.writeString(this.dbScope);
        // writeList writes each element with a type tag; the reader refills a new ArrayList using
        // Integer's class loader.
        dest.writeList(this.scopeList);
        dest.writeString(this.dbActions);
        dest.writeList(this.actionList);
        dest.writeString(this.pg_use_type);
        dest.writeString(this.pg_use_time);
        dest.writeString(this.pg_use_large);
        dest.writeString(this.pg_use_view);
        dest.writeInt(this.pg_use_num);
        dest.writeString(this.pg_use_num_txt);
        dest.writeString(this.pg_user_link_id);
        dest.writeString(this.desc);
        dest.writeString(this.animate_https);
        dest.writeString(this.expired_time);
        dest.writeByte((byte) (this.isSelect ? 1 : 0));
        dest.writeByte((byte) (this.isEditModel ? 1 : 0));
        dest.writeInt(this.editNum);
        dest.writeString(this.subscript);
        dest.writeByte((byte) (this.isPk ? 1 : 0));
        dest.writeLong(this.m_id);
        dest.writeLong(this.luck_num);
        dest.writeString(this.super_img);
        dest.writeString(this.super_img_https);
        // flags are passed on to PriceInfo; a null priceInfo is written as null and reads back as
        // null.
        dest.writeParcelable(this.priceInfo, flags);
        dest.writeList(this.numbers);
        dest.writeString(this.marquee);
    }

    @Override
    public String toString() {
        // Produces gid, a space and name, for example 12 Rose for gid 12 and name Rose.
        return ZString.get()
                .p(gid)
                .p(" ")
                .p(name)
                .string();
    }

    @Override
    public GiftEntity clone() {
        // Builds the copy with the no-arg constructor rather than Object.clone. The copy is
        // shallow: scopeList, actionList, extList, numbers, priceInfo and configPrivilege are
        // shared, so changing one of those lists changes both entities. The copy gets only the
        // fields assigned below; any other field keeps its Java default.
        GiftEntity entity = new GiftEntity();
        entity.gid = gid;
        entity.name = name;
        entity.mid = mid;
        entity.src = src;
        entity.weights = weights;
        entity.priority = priority;
        entity.apng = apng;
        entity.apng_https = apng_https;
        entity.tbl = tbl;
        entity.tbl_https = tbl_https;
        entity.pre = pre;
        entity.pre_https = pre_https;
        entity.sl = sl;
        entity.sl_https = sl_https;
        entity.mp4 = mp4;
        entity.mp4_https = mp4_https;
        entity.zip_v2 = zip_v2;
        entity.zip_v2_hash = zip_v2_hash;
        entity.audio = audio;
        entity.audio_https = audio_https;
        entity.oss = oss;
        entity.gou_liang = gou_liang;
        entity.gl_text = gl_text;
        entity.gl_text_2 = gl_text_2;
        entity.play_time = play_time;
        entity.type = type;
        entity.giftType = giftType;
        entity.format = format;
        entity.update_time = update_time;
        entity.version = version;
        entity.old_version = old_version;
        entity.old_zip_v2_hash = old_zip_v2_hash;
        entity.fileSize = fileSize;
        entity.gift_status = gift_status;
        entity.dbScope = dbScope;
        entity.scopeList = scopeList;
        entity.dbActions = dbActions;
        entity.actionList = actionList;
        entity.pg_use_type = pg_use_type;
        entity.pg_use_time = pg_use_time;
        entity.pg_use_large = pg_use_large;
        entity.pg_use_view = pg_use_view;
        entity.pg_use_num = pg_use_num;
        entity.pg_use_num_txt = pg_use_num_txt;
        entity.pg_user_link_id = pg_user_link_id;
        entity.desc = desc;
        entity.configPrivilege = configPrivilege;
        entity.canSend = canSend;
        entity.extList = extList;
        entity.animate_https = animate_https;
        entity.expired_time = expired_time;
        // A nested GiftEntity is cloned recursively, so the copy does not share it with the
        // original.
        if (extInfo instanceof GiftEntity) {
            entity.extInfo = ((GiftEntity) extInfo).clone();
        } else {
            entity.extInfo = extInfo;
        }
        entity.isSelect = isSelect;
        entity.isEditModel = isEditModel;
        entity.editNum = editNum;
        entity.subscript = subscript;
        entity.m_id = m_id;
        entity.luck_num = luck_num;
        entity.super_img = super_img;
        entity.super_img_https = super_img_https;
        entity.priceInfo = priceInfo;
        entity.numbers = numbers;
        entity.marquee = marquee;
        return entity;
    }

    /**
     * 价格说明
     */
    public static class PriceInfo implements Parcelable {

        private String icon;
        private String text;
        private String newText;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getNewText() {
            return newText;
        }

        public String getText() {
            return text;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNewText(String newText) {
            this.newText = newText;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order icon, text, newText, desc must match the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeString(this.text);
            dest.writeString(this.newText);
            dest.writeString(this.desc);
        }

        /**
         * Reads the four strings in the same order writeToParcel writes them.
         */
        public PriceInfo(Parcel in) {
            this.icon = in.readString();
            this.text = in.readString();
            this.newText = in.readString();
            this.desc = in.readString();
        }

        /**
         * Lets readParcelable in GiftEntity's Parcel constructor rebuild the nested price info.
         */
        public static final Creator<PriceInfo> CREATOR = new Creator<PriceInfo>() {
            @Override
            public PriceInfo createFromParcel(Parcel source) {
                return new PriceInfo(source);
            }

            @Override
            public PriceInfo[] newArray(int size) {
                return new PriceInfo[size];
            }
        };
    }

    /**
     * Takes the stored string forms dbScope, dbActions and dbExtList instead of lists. scopeList,
     * actionList and extList therefore stay null here, and their getters parse them on first
     * access.
     */
    public GiftEntity(long gid, long mid, String name, String src, int weights, int priority, String apng, String apng_https, String tbl, String tbl_https, String pre, String pre_https, String wear, String wear_https, String sl, String sl_https, String mp4, String mp4_https, String zip_v2, String zip_v2_hash, String marquee, String audio, String audio_https, String oss, long gou_liang, long price_type, String gl_text, String gl_text_2, float play_time, int type, int giftType, int format, String update_time, String version, String old_version, String old_zip_v2_hash, long fileSize, int gift_status, int status, String dbScope, String dbActions, String pg_use_type, String pg_use_time, String pg_use_large, String pg_use_view, int pg_use_num, String pg_use_num_txt, String pg_user_link_id, String desc, String dbExtList, String super_img, String super_img_https) {
        this.gid = gid;
        this.mid = mid;
        this.name = name;
        this.src = src;
        this.weights = weights;
        this.priority = priority;
        this.apng = apng;
        this.apng_https = apng_https;
        this.tbl = tbl;
        this.tbl_https = tbl_https;
        this.pre = pre;
        this.pre_https = pre_https;
        this.wear = wear;
        this.wear_https = wear_https;
        this.sl = sl;
        this.sl_https = sl_https;
        this.mp4 = mp4;
        this.mp4_https = mp4_https;
        this.zip_v2 = zip_v2;
        this.zip_v2_hash = zip_v2_hash;
        this.marquee = marquee;
        this.audio = audio;
        this.audio_https = audio_https;
        this.oss = oss;
        this.gou_liang = gou_liang;
        this.price_type = price_type;
        this.gl_text = gl_text;
        this.gl_text_2 = gl_text_2;
        this.play_time = play_time;
        this.type = type;
        this.giftType = giftType;
        this.format = format;
        this.update_time = update_time;
        this.version = version;
        this.old_version = old_version;
        this.old_zip_v2_hash = old_zip_v2_hash;
        this.fileSize = fileSize;
        this.gift_status = gift_status;
        this.status = status;
        this.dbScope = dbScope;
        this.dbActions = dbActions;
        this.pg_use_type = pg_use_type;
        this.pg_use_time = pg_use_time;
        this.pg_use_large = pg_use_large;
        this.pg_use_view = pg_use_view;
        this.pg_use_num = pg_use_num;
        this.pg_use_num_txt = pg_use_num_txt;
        this.pg_user_link_id = pg_user_link_id;
        this.desc = desc;
        this.dbExtList = dbExtList;
        this.super_img = super_img;
        this.super_img_https = super_img_https;
    }


}
