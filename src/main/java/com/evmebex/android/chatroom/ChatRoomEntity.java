/*
 * Holds one chat room's data as a bean that Gson fills from JSON, that is passed between Android
 * components as a Parcelable, and that is shown in a multi-type list through MultiItemEntity. Gson
 * reads the annotated keys, some of which have alternate spellings, into private fields, and plain
 * getters and setters expose them. writeToParcel and the Parcel constructor move the same fields
 * in one fixed order, and CREATOR links that constructor to Android's unparceling. The list item
 * type is left out of both paths, so callers set it after building or restoring an entity. Only
 * two accessors derive values: getMaxManage substitutes a default and isNotOpen tests status.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.android.chatroom.newplay.TopicRoomManagerInfo;

import java.util.List;

/**
 * Meets two contracts. MultiItemEntity needs only getItemType. Parcelable needs describeContents,
 * writeToParcel and a public static CREATOR. Gson can use the public no-argument constructor, and
 * CREATOR uses the Parcel constructor.
 */
public class ChatRoomEntity implements MultiItemEntity, Parcelable {

    /**
     * Any of the keys id, room_id or roomID fills this one long field when Gson reads. When Gson
     * writes, it uses only id.
     */
    @SerializedName(value = "id",
            alternate = { "room_id", "roomID" })
    private long id;
    /**
     * Fields with no annotation, such as this one, are matched to a JSON key equal to their Java
     * name under Gson's default naming.
     */
    private String title;

    @SerializedName("n_bg")
    private String n_bg;
    @SerializedName("n_bg_type")
    private int n_bg_type;

    private int template;// 模板类型
    private String t;
    /**
     * Kept as a String, so the server's text is stored as sent and no number parsing happens here.
     */
    @SerializedName(value = "online_cnt")
    private String onlineCount;// 在线人数
    private List<String> tag;
    private int show_red_pack;
    private List<String> tag_urls;
    private int status;
    private int role;
    private int subscribed;
    private String avatar;
    @SerializedName(value = "avatar_big")
    private String avatarBig;
    @SerializedName(value = "caz")
    private String congAiZhi;
    /**
     * Has a getter but no setter, so it changes only when Gson reads JSON or the Parcel
     * constructor runs.
     */
    private boolean has_pwd;
    private String pwd; // 密码
    private int procedure;

    /**
     * Parceled as a nested Parcelable. A null owner is written as null and comes back as null.
     */
    private ChatRoomUserEntity owner;
    /**
     * Parceled with writeList and read back with readArrayList, so the restored value is a new
     * ArrayList of boxed Long values.
     */
    private List<Long> managers;
    private String icon;
    /**
     * Stored raw. getMaxManage replaces zero or a negative number with 12, but toString and
     * writeToParcel use the raw value.
     */
    @SerializedName(value = "max_manage")
    private int maxManage;//允许管理数

    @SerializedName(value = "max_managers_num")
    private int maxManagersNum;//管理员数量上限

    @SerializedName(value = "current_managers_num")
    private int currentManagersNum;//当前管理数

    @SerializedName(value = "max_fieldcontrols_num")
    private int maxFiledControlsNum;//控麦人数上限

    @SerializedName(value = "current_fieldcontrols_num")
    private int currentFieldControlsNum;//控麦人数当前

    @SerializedName(value = "notice_title")
    private String noticeTitle;

    @SerializedName(value = "notice_content")
    private String noticeContent;

    @SerializedName(value = "completion_rate")
    private String orderRate;//完成率


    private long timing;

    private String welcome;

    @SerializedName(value = "template_name")
    private String templateName;

    @SerializedName(value = "presenter_id")
    private int presenterId;


    /**
     * For fields like this one, the Java name differs from the JSON key, so the key is found only
     * in the annotation. The field can be renamed without affecting JSON as long as the annotation
     * value stays.
     */
    @SerializedName(value = "webp_ring_img")
    private String ring;//cp的戒指

    @SerializedName(value = "marriage_time")
    private String marriageTime;//cp时间

    @SerializedName(value = "cp_avatar")
    private String cpAvatar;//大cp对戒icon

    @SerializedName(value = "lcp_avatar")
    private String lcpAvatar;

    @SerializedName(value = "rcp_avatar")
    private String rcpAvatar;

    @SerializedName(value = "fever")
    private String fever;

    @SerializedName(value = "host_name",
            alternate = { "hostName" })
    private String hostName;

    @SerializedName(value = "tag_name")
    private String tagName;//标签名称

    @SerializedName(value = "new_icon")
    private String newIcon;

    /**
     * Accepts either room_model or roomModel from JSON. It is parceled as a nested Parcelable, so
     * RoomModelBean must supply its own Parcelable code.
     */
    @SerializedName(value = "room_model", alternate = {"roomModel"})
    private RoomModelBean roomModel;

    @SerializedName("room_mode")
    private int roomMode;

    @SerializedName("temporary")
    private int temporary;

    /**
     * Parceled with writeTypedList and rebuilt through PlayChatBanner.CREATOR, so every element
     * must be a PlayChatBanner. A null list stays null after the round trip.
     */
    private List<PlayChatBanner> roomBanner;

    /**
     * isChecked, isBanner and isVideo have no annotation, so Gson maps each one to a key spelled
     * like the field. Their accessors drop the is prefix for the setters, as in setChecked.
     */
    private boolean isChecked;
    private boolean isBanner;

    private boolean isVideo;

    /**
     * Returned unchanged by both getwType and rseat.
     */
    private int wType;
    private String fuid;//悬浮框uid
    private String floatUrl;// 悬浮框图片
    private String recm_uid;//推荐的uid

    /**
     * Declared here but written last by writeToParcel, and read last by the Parcel constructor.
     */
    private String recommend_id;

    /**
     * Marked transient, so Gson neither reads nor writes it. writeToParcel also skips it, so it is
     * 0 after either path until setItemType is called.
     */
    private transient int itemType;

    private String topic;//主题房主话题
    private long topic_editor;//主持人id
    private String topic_editor_name;//主持人昵称
    private String topic_editor_avator;//主持人头像

    private String text;//板块文案
    private String extParams;//扩展字段
    /**
     * Parceled as a nested Parcelable between roomMode and notice. A null value survives the round
     * trip as null.
     */
    @SerializedName("managerInfo")
    private TopicRoomManagerInfo managerInfo;

    private String notice;//房间公告

    /**
     * Exposed through getAuthentication rather than an is-prefixed getter. Parceled as a single
     * byte.
     */
    private boolean authentication;//是否是认证主播

    private String hostID;//房主id


    private int lockStatus;//是否被锁
    private boolean reJoin;//是否是重连进房

    private int room_level;

    /**
     * Gson reads this from the key can_send_voice. A missing key leaves it false.
     */
    @SerializedName("can_send_voice")
    private boolean canSendVoice;//是否可以发语音消息

    public int getRoom_level() {
        return room_level;
    }

    public void setRoom_level(int room_level) {
        this.room_level = room_level;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public boolean isReJoin() {
        return reJoin;
    }

    public void setReJoin(boolean reJoin) {
        this.reJoin = reJoin;
    }

    public String getHostID() {
        return hostID;
    }

    public void setHostID(String hostID) {
        this.hostID = hostID;
    }

    public RoomModelBean getRoomModel() {
        return roomModel;
    }

    public void setRoomModel(RoomModelBean roomModel) {
        this.roomModel = roomModel;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public boolean getAuthentication() {
        return authentication;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public TopicRoomManagerInfo getManagerInfo() {
        return managerInfo;
    }

    public void setManagerInfo(TopicRoomManagerInfo managerInfo) {
        this.managerInfo = managerInfo;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTopic_editor_avator() {
        return topic_editor_avator;
    }

    public void setTopic_editor_avator(String topic_editor_avator) {
        this.topic_editor_avator = topic_editor_avator;
    }

    public String getTopic_editor_name() {
        return topic_editor_name;
    }

    public void setTopic_editor_name(String topic_editor_name) {
        this.topic_editor_name = topic_editor_name;
    }

    public long getTopic_editor() {
        return topic_editor;
    }

    public void setTopic_editor(long topic_editor) {
        this.topic_editor = topic_editor;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Multi-item adapters call this to choose a view type. It returns whatever setItemType last
     * stored, or 0 if nothing was stored, including after a Parcel round trip.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getFloatUrl() {
        return floatUrl;
    }

    public void setFloatUrl(String floatUrl) {
        this.floatUrl = floatUrl;
    }

    public String getRecm_uid() {
        return recm_uid;
    }

    public void setRecm_uid(String recm_uid) {
        this.recm_uid = recm_uid;
    }

    public int getwType() {
        return wType;
    }

    public void setwType(int wType) {
        this.wType = wType;
    }

    /**
     * Returns wType, the same value as getwType. Nothing here maps it to another number.
     */
    public int rseat() {
        return wType;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isBanner() {
        return this.isBanner;
    }

    public void setBanner(boolean banner) {
        this.isBanner = banner;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }


    public List<PlayChatBanner> getRoomBanner() {
        return roomBanner;
    }

    public void setRoomBanner(List<PlayChatBanner> roomBanner) {
        this.roomBanner = roomBanner;
    }

    public int getTemporary() {
        return temporary;
    }

    public void setTemporary(int temporary) {
        this.temporary = temporary;
    }

    public int getRoomMode() {
        return roomMode;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getN_bg() {
        return n_bg;
    }

    public void setN_bg(String n_bg) {
        this.n_bg = n_bg;
    }

    public int getN_bg_type() {
        return n_bg_type;
    }

    public void setN_bg_type(int n_bg_type) {
        this.n_bg_type = n_bg_type;
    }

    public boolean isCanSendVoice() {
        return canSendVoice;
    }

    public void setCanSendVoice(boolean canSendVoice) {
        this.canSendVoice = canSendVoice;
    }

    /**
     * True for every status except 2, including the default 0 when the JSON had no status. For
     * example, status 1 gives true and status 2 gives false.
     */
    public boolean isNotOpen(){
        return status != 2;
    }

    public int getProcedure() {
        return procedure;
    }

    public void setProcedure(int procedure) {
        this.procedure = procedure;
    }

    public String getRing() {
        return ring;
    }

    public void setRing(String ring) {
        this.ring = ring;
    }

    public String getMarriageTime() {
        return marriageTime;
    }

    public void setMarriageTime(String marriageTime) {
        this.marriageTime = marriageTime;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public String getLcpAvatar() {
        return lcpAvatar;
    }

    public void setLcpAvatar(String lcpAvatar) {
        this.lcpAvatar = lcpAvatar;
    }

    public String getRcpAvatar() {
        return rcpAvatar;
    }

    public void setRcpAvatar(String rcpAvatar) {
        this.rcpAvatar = rcpAvatar;
    }

    public String getFever() {
        return fever;
    }

    public void setFever(String fever) {
        this.fever = fever;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getPresenterId() {
        return presenterId;
    }

    public void setPresenterId(int presenterId) {
        this.presenterId = presenterId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public long getTiming() {
        return timing;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public String getOrderRate() {
        return orderRate;
    }

    public void setOrderRate(String orderRate) {
        this.orderRate = orderRate;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public int getCurrentFieldControlsNum() {
        return currentFieldControlsNum;
    }

    public void setCurrentFieldControlsNum(int currentFieldControlsNum) {
        this.currentFieldControlsNum = currentFieldControlsNum;
    }

    public int getMaxFiledControlsNum() {
        return maxFiledControlsNum;
    }

    public void setMaxFiledControlsNum(int maxFiledControlsNum) {
        this.maxFiledControlsNum = maxFiledControlsNum;
    }

    public int getCurrentManagersNum() {
        return currentManagersNum;
    }

    public void setCurrentManagersNum(int currentManagersNum) {
        this.currentManagersNum = currentManagersNum;
    }

    public int getMaxManagersNum() {
        return maxManagersNum;
    }

    public void setMaxManagersNum(int maxManagersNum) {
        this.maxManagersNum = maxManagersNum;
    }

    // 未设置（<= 0）时默认 12
    public int getMaxManage() {
        // A stored -3 returns 12 and a stored 5 returns 5. The field itself is never changed, so a
        // Parcel round trip keeps the raw 0 and this getter still returns 12.
        return maxManage <= 0 ? 12 : maxManage;
    }

    public void setMaxManage(int maxManage) {
        this.maxManage = maxManage;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the stored list reference itself, so any change a caller makes to it also changes
     * this entity.
     */
    public List<Long> getManagers() {
        return managers;
    }

    public void setManagers(List<Long> managers) {
        this.managers = managers;
    }

    public ChatRoomUserEntity getOwner() {
        return owner;
    }

    public void setOwner(ChatRoomUserEntity owner) {
        this.owner = owner;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public List<String> getTag_urls() {
        return tag_urls;
    }

    public void setTag_urls(List<String> tag_urls) {
        this.tag_urls = tag_urls;
    }

    /**
     * Reports the flag as Gson or the Parcel constructor set it. The pwd field is stored
     * separately.
     */
    public boolean isHas_pwd() {
        return has_pwd;
    }

    public String getCongAiZhi() {
        return congAiZhi;
    }

    public void setCongAiZhi(String congAiZhi) {
        this.congAiZhi = congAiZhi;
    }

    public String getAvatarBig() {
        return avatarBig;
    }

    public void setAvatarBig(String avatarBig) {
        this.avatarBig = avatarBig;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    public int getShow_red_pack() {
        return show_red_pack;
    }

    public void setShow_red_pack(int show_red_pack) {
        this.show_red_pack = show_red_pack;
    }

    /**
     * Returning zero tells the framework that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints every field with its raw stored value, including itemType and maxManage. A stored 0
     * prints as 0 rather than the 12 from getMaxManage. Nested objects use their own toString, and
     * null fields print as null.
     */
    @Override
    public String toString() {
        return "ChatRoomEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", n_bg='" + n_bg + '\'' +
                ", n_bg_type=" + n_bg_type +
                ", template=" + template +
                ", t='" + t + '\'' +
                ", onlineCount='" + onlineCount + '\'' +
                ", tag=" + tag +
                ", show_red_pack=" + show_red_pack +
                ", tag_urls=" + tag_urls +
                ", status=" + status +
                ", role=" + role +
                ", subscribed=" + subscribed +
                ", avatar='" + avatar + '\'' +
                ", avatarBig='" + avatarBig + '\'' +
                ", congAiZhi='" + congAiZhi + '\'' +
                ", has_pwd=" + has_pwd +
                ", pwd='" + pwd + '\'' +
                ", procedure=" + procedure +
                ", owner=" + owner +
                ", managers=" + managers +
                ", icon='" + icon + '\'' +
                ", maxManage=" + maxManage +
                ", maxManagersNum=" + maxManagersNum +
                ", currentManagersNum=" + currentManagersNum +
                ", maxFiledControlsNum=" + maxFiledControlsNum +
                ", currentFieldControlsNum=" + currentFieldControlsNum +
                ", noticeTitle='" + noticeTitle + '\'' +
                ", noticeContent='" + noticeContent + '\'' +
                ", orderRate='" + orderRate + '\'' +
                ", timing=" + timing +
                ", welcome='" + welcome + '\'' +
                ", templateName='" + templateName + '\'' +
                ", presenterId=" + presenterId +
                ", ring='" + ring + '\'' +
                ", marriageTime='" + marriageTime + '\'' +
                ", cpAvatar='" + cpAvatar + '\'' +
                ", lcpAvatar='" + lcpAvatar + '\'' +
                ", rcpAvatar='" + rcpAvatar + '\'' +
                ", fever='" + fever + '\'' +
                ", hostName='" + hostName + '\'' +
                ", tagName='" + tagName + '\'' +
                ", newIcon='" + newIcon + '\'' +
                ", roomModel=" + roomModel +
                ", roomMode=" + roomMode +
                ", temporary=" + temporary +
                ", roomBanner=" + roomBanner +
                ", isChecked=" + isChecked +
                ", isBanner=" + isBanner +
                ", isVideo=" + isVideo +
                ", wType=" + wType +
                ", fuid='" + fuid + '\'' +
                ", floatUrl='" + floatUrl + '\'' +
                ", recm_uid='" + recm_uid + '\'' +
                ", recommend_id='" + recommend_id + '\'' +
                ", itemType=" + itemType +
                ", topic='" + topic + '\'' +
                ", topic_editor=" + topic_editor +
                ", topic_editor_name='" + topic_editor_name + '\'' +
                ", topic_editor_avator='" + topic_editor_avator + '\'' +
                ", text='" + text + '\'' +
                ", extParams='" + extParams + '\'' +
                ", managerInfo=" + managerInfo +
                ", notice='" + notice + '\'' +
                ", authentication=" + authentication +
                ", hostID='" + hostID + '\'' +
                ", lockStatus=" + lockStatus +
                ", reJoin=" + reJoin +
                ", room_level=" + room_level +
                ", canSendVoice=" + canSendVoice +
                '}';
    }

    public int getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    /**
     * Leaves every field at its Java default: null for references, 0 for numbers, false for
     * booleans. Any key missing from the JSON keeps its default.
     */
    public ChatRoomEntity() {
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Writes fields in one fixed sequence, and the Parcel constructor reads them back one for one.
     * A Parcel carries no field names, so adding, removing or reordering a write without the
     * matching read shifts every later value. flags is passed on to each nested writeParcelable
     * call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.n_bg);
        dest.writeInt(this.n_bg_type);
        dest.writeInt(this.template);
        dest.writeString(this.t);
        dest.writeString(this.onlineCount);
        // writeStringList marks a null list, so createStringArrayList gives back null rather than
        // an empty list. The same holds for tag_urls.
        dest.writeStringList(this.tag);
        dest.writeInt(this.show_red_pack);
        dest.writeStringList(this.tag_urls);
        dest.writeInt(this.status);
        dest.writeInt(this.role);
        dest.writeInt(this.subscribed);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarBig);
        dest.writeString(this.congAiZhi);
        // Booleans are written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.has_pwd ? (byte) 1 : (byte) 0);
        dest.writeString(this.pwd);
        dest.writeInt(this.procedure);
        // Writes the nested object's class name followed by its own data. A null owner is marked
        // as null.
        dest.writeParcelable(this.owner, flags);
        dest.writeList(this.managers);
        dest.writeString(this.icon);
        // Writes the raw field, not getMaxManage, so the default of 12 is never stored in the
        // parcel.
        dest.writeInt(this.maxManage);
        dest.writeInt(this.maxManagersNum);
        dest.writeInt(this.currentManagersNum);
        dest.writeInt(this.maxFiledControlsNum);
        dest.writeInt(this.currentFieldControlsNum);
        dest.writeString(this.noticeTitle);
        dest.writeString(this.noticeContent);
        dest.writeString(this.orderRate);
        dest.writeLong(this.timing);
        dest.writeString(this.welcome);
        dest.writeString(this.templateName);
        dest.writeInt(this.presenterId);
        dest.writeString(this.ring);
        dest.writeString(this.marriageTime);
        dest.writeString(this.cpAvatar);
        dest.writeString(this.lcpAvatar);
        dest.writeString(this.rcpAvatar);
        dest.writeString(this.fever);
        dest.writeString(this.hostName);
        dest.writeString(this.tagName);
        dest.writeString(this.newIcon);
        dest.writeParcelable(this.roomModel, flags);
        dest.writeInt(this.temporary);
        // writeTypedList writes each element's data without a class name, so the reader must
        // supply PlayChatBanner.CREATOR.
        dest.writeTypedList(this.roomBanner);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBanner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.wType);
        dest.writeString(this.fuid);
        dest.writeString(this.floatUrl);
        dest.writeString(this.recm_uid);
        dest.writeString(this.topic);
        dest.writeLong(this.topic_editor);
        dest.writeString(this.topic_editor_name);
        dest.writeString(this.topic_editor_avator);
        dest.writeString(this.text);
        dest.writeString(this.extParams);
        dest.writeByte(this.authentication ? (byte) 1 : (byte) 0);
        dest.writeString(this.hostID);
        dest.writeInt(this.lockStatus);
        // roomMode is written here, after lockStatus, rather than next to temporary where it is
        // declared. The reader takes it from the same position.
        dest.writeInt(this.roomMode);
        dest.writeParcelable(this.managerInfo, flags);
        dest.writeString(this.notice);
        dest.writeByte(this.reJoin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.room_level);
        dest.writeByte(this.canSendVoice ? (byte) 1 : (byte) 0);
        // The last value in the record. It must stay the final read in the constructor.
        dest.writeString(this.recommend_id);
    }

    /**
     * Rebuilds an entity by reading values in exactly the order writeToParcel wrote them. itemType
     * is not read, so it stays 0 until set.
     */
    public ChatRoomEntity(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.n_bg = in.readString();
        this.n_bg_type = in.readInt();
        this.template = in.readInt();
        this.t = in.readString();
        this.onlineCount = in.readString();
        this.tag = in.createStringArrayList();
        this.show_red_pack = in.readInt();
        this.tag_urls = in.createStringArrayList();
        this.status = in.readInt();
        this.role = in.readInt();
        this.subscribed = in.readInt();
        this.avatar = in.readString();
        this.avatarBig = in.readString();
        this.congAiZhi = in.readString();
        this.has_pwd = in.readByte() != 0;
        this.pwd = in.readString();
        this.procedure = in.readInt();
        // Passes the nested class's loader so the named Parcelable class can be resolved while
        // unmarshalling. A value written as null comes back as null.
        this.owner = in.readParcelable(ChatRoomUserEntity.class.getClassLoader());
        // Reads into a new ArrayList. The Long loader is given for resolving element classes, and
        // boxed Long values written by writeList come back as Long.
        this.managers = in.readArrayList(Long.class.getClassLoader());
        this.icon = in.readString();
        this.maxManage = in.readInt();
        this.maxManagersNum = in.readInt();
        this.currentManagersNum = in.readInt();
        this.maxFiledControlsNum = in.readInt();
        this.currentFieldControlsNum = in.readInt();
        this.noticeTitle = in.readString();
        this.noticeContent = in.readString();
        this.orderRate = in.readString();
        this.timing = in.readLong();
        this.welcome = in.readString();
        this.templateName = in.readString();
        this.presenterId = in.readInt();
        this.ring = in.readString();
        this.marriageTime = in.readString();
        this.cpAvatar = in.readString();
        this.lcpAvatar = in.readString();
        this.rcpAvatar = in.readString();
        this.fever = in.readString();
        this.hostName = in.readString();
        this.tagName = in.readString();
        this.newIcon = in.readString();
        this.roomModel = in.readParcelable(RoomModelBean.class.getClassLoader());
        this.temporary = in.readInt();
        // Rebuilds each banner through PlayChatBanner.CREATOR, matching the writeTypedList call. A
        // list written as null comes back as null.
        this.roomBanner = in.createTypedArrayList(PlayChatBanner.CREATOR);
        this.isChecked = in.readByte() != 0;
        this.isBanner = in.readByte() != 0;
        this.isVideo = in.readByte() != 0;
        this.wType = in.readInt();
        this.fuid = in.readString();
        this.floatUrl = in.readString();
        this.recm_uid = in.readString();
        this.topic = in.readString();
        this.topic_editor = in.readLong();
        this.topic_editor_name = in.readString();
        this.topic_editor_avator = in.readString();
        this.text = in.readString();
        this.extParams = in.readString();
        this.authentication = in.readByte() != 0;
        this.hostID = in.readString();
        this.lockStatus = in.readInt();
        // Read at the same position where writeToParcel put roomMode, between lockStatus and
        // managerInfo.
        this.roomMode = in.readInt();
        this.managerInfo = in.readParcelable(TopicRoomManagerInfo.class.getClassLoader());
        this.notice = in.readString();
        this.reJoin = in.readByte() != 0;
        this.room_level = in.readInt();
        this.canSendVoice = in.readByte() != 0;
        this.recommend_id = in.readString();
    }

    /**
     * Android reads this public static field to rebuild entities from a Parcel, for example when
     * one is taken from an Intent extra or a Bundle. createFromParcel hands the Parcel to the
     * constructor above.
     */
    public static final Parcelable.Creator<ChatRoomEntity> CREATOR = new Parcelable.Creator<ChatRoomEntity>() {
        @Override
        public ChatRoomEntity createFromParcel(Parcel source) {
            return new ChatRoomEntity(source);
        }

        @Override
        public ChatRoomEntity[] newArray(int size) {
            // Allocates an array of the requested size with every slot null. Filling the slots is
            // left to the caller.
            return new ChatRoomEntity[size];
        }
    };
}
