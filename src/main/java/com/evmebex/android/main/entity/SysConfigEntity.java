/*
 * Holds the app-wide system configuration that Gson decodes from JSON, and lets it move between
 * Android components as a Parcelable. Gson matches each JSON key to a field, using @SerializedName
 * where present and the field's own name elsewhere. Getters and setters expose the fields, and two
 * helpers turn "1" strings into booleans. writeToParcel and the Parcel constructor must visit the
 * fields in the same order with matching types, because a Parcel stores values without names;
 * CREATOR rebuilds instances from that stream. The nested WeixinConfig follows the same pattern
 * for its three strings.
 */
package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.core.entitys.SplashConfigEntity;
import com.evmebex.android.regroup.bean.dbbean.DBGameNamesBean;
import com.evmebex.android.replay.bean.MasterStoryBean;
import com.evmebex.android.replay.entity.GamDateType;
import com.evmebex.android.replay.entity.QuickMsgEntity;
import com.evmebex.android.replay.entity.SelectBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRelationBean;
import com.evmebex.greendao.model.GameIconEntity;
import com.evmebex.greendao.model.GameYardEntity;
import com.evmebex.user.bean.GameIconInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SysConfigEntity implements Parcelable {
     /**
      * Gson fills this from a JSON array. The Parcel code writes it first, as a typed list.
      */
     private ArrayList<GameIconEntity> user_info_game_bg;
    private GameIconInfoEntity all_icon;
    // 游戏映射
    private DBGameNamesBean game_name;
    // Master story
    private MasterStoryBean play_story;
    // Master price
    private SelectBean play_price;
    private ArrayList<QuickMsgEntity> play_reply;
    private ArrayList<GameYardEntity> game_yard_map;
    // 搜索栏默认提示词
    private String search_word;
    // 帮助反馈的默认输入
    private String feedback_greeting;
    // 未登录用户key  未登录后接口所需的key
    private String un_login_key;
    //第一次绑定完游戏返回
    private String isNativeBindGame;
    /**
     * The JSON key keeps its own spelling. The value stays a string, and isAmrAvaiable reads it as
     * a flag.
     */
    @SerializedName("amr_avaiable")
    private String amrAvaiable;
    //绑定游戏、角色、大区的Tag背景配置
    private BindBg bind_bg;
    private String user_web_h5;
    //接单游戏数组
    private ArrayList<Integer> using_game;
    // vip开通判断
    @SerializedName("open_type")
    private String vipOpenType;
    //语音相关的配置
    @SerializedName("voice_config")
    private VoiceConfigEntity voiceConfig;
    //默认的聊天室背景图
    @SerializedName("chatroom_default_bgs")
    private ChatroomDefaultBgsEntity chatroom_default_bgs;
    //竞拍配置
    @SerializedName("relation")
    private List<AuctionRelationBean> relations;
    //代练游戏类型
    private ArrayList<GamDateType> game_data_type;
    //scheme原生跳转支持的类型列表
    private ArrayList<String> schema_list;
    //系统启动的配置
    private SplashConfigEntity splash_cfg;
    //登录文案
    private String login_note_text;
    //RN相关的配置
    private String rn_config_list;
    private String rn_contrast_map;

    /**
     * An int with no matching JSON key stays 0. Under the 1-means-shown rule in the trailing
     * comment, a missing power_gift therefore reads as hidden; the other three gift flags work the
     * same way.
     */
    @SerializedName("power_gift")
    private int giftPrivilege;//动态礼物图标展示，1显示

    @SerializedName("gift_scrap")
    private int giftScrap;//积分商城图标展示，1显示

    @SerializedName("gift_box")
    private int giftBox;//礼物盒子图标展示，1显示

    @SerializedName("gift_activity")
    private int giftActivity;//活动图标展示，1显示

    /**
     * The value is the nested WeixinConfig type declared at the bottom of this class, filled from
     * the weixin_kefu object.
     */
    @SerializedName("weixin_kefu")
    private WeixinConfig weixinkefu;

    @SerializedName("x_tag")
    private String xTag;

    @SerializedName("x_app")
    private String xApp;


    /**
     * addrs and using_game are written last in the Parcel, after xApp.
     */
    private Map<String,String> addrs;
    /**
     * Returns the map held by the field rather than a copy, so changes made through it show up in
     * this object.
     */
    public Map<String, String> getAddrs() {
        return addrs;
    }
    public void setAddrs(Map<String, String> addrs) {
        this.addrs = addrs;
    }
    public GameIconInfoEntity getAll_icon() {
        return all_icon;
    }

    public void setAll_icon(GameIconInfoEntity all_icon) {
        this.all_icon = all_icon;
    }
    public ArrayList<GameIconEntity> getUser_info_game_bg() {
        return user_info_game_bg;
    }

    public void setUser_info_game_bg(ArrayList<GameIconEntity> user_info_game_bg) {
        this.user_info_game_bg = user_info_game_bg;
    }
    public DBGameNamesBean getGame_name() {
        return game_name;
    }

    public void setGame_name(DBGameNamesBean game_name) {
        this.game_name = game_name;
    }
    public MasterStoryBean getPlay_story() {
        return play_story;
    }

    public void setPlay_story(MasterStoryBean play_story) {
        this.play_story = play_story;
    }
    public SelectBean getPlay_price() {
        return play_price;
    }

    public void setPlay_price(SelectBean play_price) {
        this.play_price = play_price;
    }
    public ArrayList<QuickMsgEntity> getPlay_reply() {
        return play_reply;
    }

    public void setPlay_reply(ArrayList<QuickMsgEntity> play_reply) {
        this.play_reply = play_reply;
    }
    public ArrayList<GameYardEntity> getGame_yard_map() {
        return game_yard_map;
    }

    public void setGame_yard_map(ArrayList<GameYardEntity> game_yard_map) {
        this.game_yard_map = game_yard_map;
    }
    public String getSearch_word() {
        return search_word;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }
    public String getFeedback_greeting() {
        return feedback_greeting;
    }

    public void setFeedback_greeting(String feedback_greeting) {
        this.feedback_greeting = feedback_greeting;
    }
    public String getUn_login_key() {
        return un_login_key;
    }

    public void setUn_login_key(String un_login_key) {
        this.un_login_key = un_login_key;
    }
    public String getIsNativeBindGame() {
        return isNativeBindGame;
    }

    public void setIsNativeBindGame(String isNativeBindGame) {
        this.isNativeBindGame = isNativeBindGame;
    }
    public String getAmrAvaiable() {
        return amrAvaiable;
    }

    public void setAmrAvaiable(String amrAvaiable) {
        this.amrAvaiable = amrAvaiable;
    }
    /**
     * True only for the exact string "1". Null, "0", "true" and " 1" all give false. Calling
     * equals on the literal means a null field cannot throw.
     */
    public boolean isAmrAvaiable() {
        return "1".equals(amrAvaiable);
    }
    public BindBg getBind_bg() {
        return bind_bg;
    }
    public void setBind_bg(BindBg bind_bg) {
        this.bind_bg = bind_bg;
    }
    public String getUser_web_h5() {
        return user_web_h5;
    }

    public void setUser_web_h5(String user_web_h5) {
        this.user_web_h5 = user_web_h5;
    }
    public ArrayList<Integer> getUsing_game() {
        return using_game;
    }

    public void setUsing_game(ArrayList<Integer> using_game) {
        this.using_game = using_game;
    }

    public String getVipOpenType() {
        return vipOpenType;
    }

    public void setVipOpenType(String vipOpenType) {
        this.vipOpenType = vipOpenType;
    }

    /**
     * Follows the same rule as isAmrAvaiable: true only when open_type arrived as exactly "1", so
     * an absent key gives false.
     */
    public boolean isVipOpenType() {
        return "1".equals(vipOpenType);
    }

    public VoiceConfigEntity getVoiceConfig() {
        return voiceConfig;
    }

    public void setVoiceConfig(VoiceConfigEntity voiceConfig) {
        this.voiceConfig = voiceConfig;
    }

    public ChatroomDefaultBgsEntity getChatroom_default_bgs() {
        return chatroom_default_bgs;
    }

    public void setChatroom_default_bgs(ChatroomDefaultBgsEntity chatroom_default_bgs) {
        this.chatroom_default_bgs = chatroom_default_bgs;
    }

    public List<AuctionRelationBean> getRelations() {
        return relations;
    }

    public void setRelations(List<AuctionRelationBean> relations) {
        this.relations = relations;
    }

    public ArrayList<GamDateType> getGame_data_type() {
        return game_data_type;
    }

    public void setGame_data_type(ArrayList<GamDateType> game_data_type) {
        this.game_data_type = game_data_type;
    }

    public ArrayList<String> getSchema_list() {
        return schema_list;
    }

    public void setSchema_list(ArrayList<String> schema_list) {
        this.schema_list = schema_list;
    }

    public SplashConfigEntity getSplash_cfg() {
        return splash_cfg;
    }

    public void setSplash_cfg(SplashConfigEntity splash_cfg) {
        this.splash_cfg = splash_cfg;
    }

    public String getLogin_note_text() {
        return login_note_text;
    }

    public void setLogin_note_text(String login_note_text) {
        this.login_note_text = login_note_text;
    }

    public String getRn_config_list() {
        return rn_config_list;
    }

    public void setRn_config_list(String rn_config_list) {
        this.rn_config_list = rn_config_list;
    }

    public String getRn_contrast_map() {
        return rn_contrast_map;
    }

    public void setRn_contrast_map(String rn_contrast_map) {
        this.rn_contrast_map = rn_contrast_map;
    }

    public int getGiftPrivilege() {
        return giftPrivilege;
    }

    public void setGiftPrivilege(int giftPrivilege) {
        this.giftPrivilege = giftPrivilege;
    }

    public int getGiftScrap() {
        return giftScrap;
    }

    public void setGiftScrap(int giftScrap) {
        this.giftScrap = giftScrap;
    }

    public int getGiftBox() {
        return giftBox;
    }

    public void setGiftBox(int giftBox) {
        this.giftBox = giftBox;
    }

    public int getGiftActivity() {
        return giftActivity;
    }

    public void setGiftActivity(int giftActivity) {
        this.giftActivity = giftActivity;
    }

    public WeixinConfig getWeixinkefu() {
        return weixinkefu;
    }

    public void setWeixinkefu(WeixinConfig weixinkefu) {
        this.weixinkefu = weixinkefu;
    }

    public String getxTag() {
        return xTag;
    }

    public void setxTag(String xTag) {
        this.xTag = xTag;
    }

    public String getxApp() {
        return xApp;
    }

    public void setxApp(String xApp) {
        this.xApp = xApp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the length and then each element's own writeToParcel output. That
        // is why the reading side must pass GameIconEntity.CREATOR.
        dest.writeTypedList(this.user_info_game_bg);
        dest.writeParcelable(this.all_icon, flags);
        dest.writeParcelable(this.game_name, flags);
        dest.writeParcelable(this.play_story, flags);
        dest.writeParcelable(this.play_price, flags);
        dest.writeTypedList(this.play_reply);
        dest.writeTypedList(this.game_yard_map);
        dest.writeString(this.search_word);
        dest.writeString(this.feedback_greeting);
        dest.writeString(this.un_login_key);
        dest.writeString(this.isNativeBindGame);
        dest.writeString(this.amrAvaiable);
        dest.writeParcelable(this.bind_bg, flags);
        dest.writeString(this.user_web_h5);
        dest.writeString(this.vipOpenType);
        dest.writeParcelable(this.voiceConfig, flags);
        dest.writeParcelable(this.chatroom_default_bgs, flags);
        dest.writeTypedList(this.relations);
        dest.writeTypedList(this.game_data_type);
        // A string list is written as a count plus plain strings, so createStringArrayList can
        // rebuild it without a creator.
        dest.writeStringList(this.schema_list);
        dest.writeParcelable(this.splash_cfg, flags);
        dest.writeString(this.login_note_text);
        dest.writeString(this.rn_config_list);
        dest.writeString(this.rn_contrast_map);
        // The four gift flags go out as activity, scrap, box, privilege, not in declaration order.
        // The constructor reads them in this same order; swapping any two here alone would
        // silently exchange their values.
        dest.writeInt(this.giftActivity);
        dest.writeInt(this.giftScrap);
        dest.writeInt(this.giftBox);
        dest.writeInt(this.giftPrivilege);
        // writeParcelable records the class name before the contents, so the reader can find
        // WeixinConfig's CREATOR through the class loader it is given.
        dest.writeParcelable(this.weixinkefu, flags);
        dest.writeString(this.xTag);
        dest.writeString(this.xApp);
        // writeList tags each Integer with its type, so the list can be read back with
        // readArrayList and no creator.
        dest.writeList(this.using_game);
        // writeMap writes the entry count and then each key and value, each tagged by type. A null
        // map is written so that readHashMap returns null.
        dest.writeMap(this.addrs);
    }

    /**
     * Gson builds instances through this no-argument constructor before it fills fields by key.
     */
    public SysConfigEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each typed list needs its
     * element type's CREATOR, and each parcelable needs a class loader that can resolve the class
     * name written with it.
     */
    public SysConfigEntity(Parcel in) {
        this.user_info_game_bg = in.createTypedArrayList(GameIconEntity.CREATOR);
        this.all_icon = in.readParcelable(GameIconInfoEntity.class.getClassLoader());
        this.game_name = in.readParcelable(DBGameNamesBean.class.getClassLoader());
        this.play_story = in.readParcelable(MasterStoryBean.class.getClassLoader());
        this.play_price = in.readParcelable(SelectBean.class.getClassLoader());
        this.play_reply = in.createTypedArrayList(QuickMsgEntity.CREATOR);
        this.game_yard_map = in.createTypedArrayList(GameYardEntity.CREATOR);
        this.search_word = in.readString();
        this.feedback_greeting = in.readString();
        this.un_login_key = in.readString();
        this.isNativeBindGame = in.readString();
        this.amrAvaiable = in.readString();
        this.bind_bg = in.readParcelable(BindBg.class.getClassLoader());
        this.user_web_h5 = in.readString();
        this.vipOpenType = in.readString();
        this.voiceConfig = in.readParcelable(VoiceConfigEntity.class.getClassLoader());
        this.chatroom_default_bgs = in.readParcelable(ChatroomDefaultBgsEntity.class.getClassLoader());
        this.relations = in.createTypedArrayList(AuctionRelationBean.CREATOR);
        this.game_data_type = in.createTypedArrayList(GamDateType.CREATOR);
        this.schema_list = in.createStringArrayList();
        this.splash_cfg = in.readParcelable(SplashConfigEntity.class.getClassLoader());
        this.login_note_text = in.readString();
        this.rn_config_list = in.readString();
        this.rn_contrast_map = in.readString();
        // This mirrors the write order activity, scrap, box, privilege. Declaration order would
        // not match.
        this.giftActivity = in.readInt();
        this.giftScrap = in.readInt();
        this.giftBox = in.readInt();
        this.giftPrivilege = in.readInt();
        this.weixinkefu = in.readParcelable(WeixinConfig.class.getClassLoader());
        this.xTag = in.readString();
        this.xApp = in.readString();
        // readArrayList returns a raw list, assigned here without a type check. The elements come
        // back as Integer because writeList tagged them that way.
        this.using_game = in.readArrayList(SysConfigEntity.class.getClassLoader());
        // readHashMap returns a HashMap of whatever was written, assigned without a type check to
        // the Map<String, String> field.
        this.addrs = in.readHashMap(SysConfigEntity.class.getClassLoader());
    }

    /**
     * Android finds this public static field by its name CREATOR when unparceling.
     * createFromParcel hands off to the Parcel constructor, and newArray only allocates an array
     * whose slots are all null.
     */
    public static final Creator<SysConfigEntity> CREATOR = new Creator<SysConfigEntity>() {
        @Override
        public SysConfigEntity createFromParcel(Parcel source) {
            return new SysConfigEntity(source);
        }

        @Override
        public SysConfigEntity[] newArray(int size) {
            return new SysConfigEntity[size];
        }
    };

    /**
     * 微信客服配置
     */
    public static class WeixinConfig implements Parcelable{

        /**
         * Gson fills these three strings from the weixin_kefu object by field name. An absent key
         * leaves its field null.
         */
        private String appid;
        private String corpid;
        private String url;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getCorpid() {
            return corpid;
        }

        public void setCorpid(String corpid) {
            this.corpid = corpid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "WeixinConfig{" +
                    "appid='" + appid + '\'' +
                    ", corpid='" + corpid + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        /**
         * When SysConfigEntity reads weixinkefu, readParcelable resolves this class by name and
         * calls this creator.
         */
        public static final Parcelable.Creator<WeixinConfig> CREATOR = new Parcelable.Creator<WeixinConfig>() {
            @Override
            public WeixinConfig createFromParcel(Parcel source) {
                return new WeixinConfig(source);
            }

            @Override
            public WeixinConfig[] newArray(int size) {
                return new WeixinConfig[size];
            }
        };

        /**
         * Declaring this constructor removes the implicit no-argument one, so the class has no
         * no-argument constructor. It reads appid, corpid and url in the order writeToParcel
         * writes them.
         */
        public WeixinConfig(Parcel in) {
            this.appid = in.readString();
            this.corpid = in.readString();
            this.url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.appid);
            dest.writeString(this.corpid);
            dest.writeString(this.url);
        }
    }
}
