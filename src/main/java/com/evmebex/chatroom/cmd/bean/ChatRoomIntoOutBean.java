/*
 * Carries one user's room entry data: room and user ids, profile fields, entry description texts,
 * highlight lists and nested beans. Gson fills it from JSON through the @SerializedName keys, and
 * Android passes it between components as a Parcelable. Because the class extends VipBean,
 * writeToParcel lets VipBean write its part first and the Parcel constructor lets VipBean read it
 * first. After that, the class's own fields follow in one fixed order that both sides share. The
 * getters and setters store and return values with no checks. clone() gives callers a second
 * instance of the same entry.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.relation.RelationEnterBean;
import com.evmebex.android.vip.JCTX;
import com.evmebex.android.vip.VipBean;

import java.util.List;

public class ChatRoomIntoOutBean extends VipBean implements Cloneable, Parcelable {

    private int animStyle;
    private long messageId;
    @SerializedName("room_id")
    private long roomId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("room_visible")
    private boolean roomVisible;
    @SerializedName("gender")
    private int gender;
    @SerializedName("age")
    private int age;
    private int role;
    private String username;
    private String avatar;
    @SerializedName("fuid")
    private String fuid;
    @SerializedName("enter_desc")
    private String enter_desc;
    /**
     * The online count arrives under "online_num" as a string, not a number, so any caller that
     * needs arithmetic must parse it first.
     */
    @SerializedName("online_num")
    private String onlineCount;
    @SerializedName("jctx")
    private JCTX jinChangTeXiao;
    private int isOpenNoble;
    private String desc;
    private int openType;
    @SerializedName("room_greeting_status")
    private boolean roomGreetingStatus;
    /**
     * Held once but exposed through two accessor pairs, getRelation_content/setRelation_content
     * and getRelationContent/setRelationContent, which all read or write this same field.
     */
    @SerializedName("relation_desc")
    private String relationContent;
    @SerializedName("where_desc")
    private String whereDesc;//房间位置
    @SerializedName("ext_jctx_id")
    private int extJctxId;
    @SerializedName("ext_jctx_content")
    private String extJctxContent;
    @SerializedName("ext_jctx_highlight")
    private List<HighLight> extJctxHighlight;
    /**
     * clickState is not written to the Parcel, so a copy rebuilt through CREATOR starts false
     * whatever the sender had set.
     */
    private boolean clickState = false;//是否可点击
    @SerializedName("jctx_cp_user")
    private HeaterPositionExt jctxCpUser;
    /**
     * highlight and extJctxHighlight both hold HighLight elements and travel as typed lists, so
     * either one can come back null after unparceling.
     */
    private List<HighLight> highlight;
    //传递
    private RelationEnterBean relationEnterBean;

    /**
     * Returns whatever super.clone() builds. This method copies none of the lists or nested beans
     * itself.
     */
    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    //====================================getter=========================================

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnter_desc() {
        return enter_desc;
    }

    public String getExtJctxContent() {
        return extJctxContent;
    }

    public List<HighLight> getExtJctxHighlight() {
        return extJctxHighlight;
    }

    public int getExtJctxId() {
        return extJctxId;
    }

    public String getFuid() {
        return fuid;
    }

    public HeaterPositionExt getJctxCpUser() {
        return jctxCpUser;
    }

    public JCTX getJinChangTeXiao() {
        return jinChangTeXiao;
    }

    public RelationEnterBean getRelationEnterBean() {
        return relationEnterBean;
    }

    public String getRelation_content() {
        return relationContent;
    }

    public int getRole() {
        return role;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public List<HighLight> getHighlight() {
        return highlight;
    }

    public boolean isClickState() {
        return clickState;
    }

    public int getIsOpenNoble() {
        return isOpenNoble;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public int getAnimStyle() {
        return animStyle;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getWhereDesc() {
        return whereDesc;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public boolean isRoomGreetingStatus() {
        return roomGreetingStatus;
    }

    public boolean isRoomVisible() {
        return roomVisible;
    }

    public int getOpenType() {
        return openType;
    }

    public String getRelationContent() {
        return relationContent;
    }

    //====================================setter=========================================

    public void setClickState(boolean clickState) {
        this.clickState = clickState;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnter_desc(String enter_desc) {
        this.enter_desc = enter_desc;
    }

    public void setExtJctxContent(String extJctxContent) {
        this.extJctxContent = extJctxContent;
    }

    public void setExtJctxHighlight(List<HighLight> extJctxHighlight) {
        this.extJctxHighlight = extJctxHighlight;
    }

    public void setExtJctxId(int extJctxId) {
        this.extJctxId = extJctxId;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setJctxCpUser(HeaterPositionExt jctxCpUser) {
        this.jctxCpUser = jctxCpUser;
    }

    public void setJinChangTeXiao(JCTX jinChangTeXiao) {
        this.jinChangTeXiao = jinChangTeXiao;
    }

    public void setRelation_content(String relationContent) {
        this.relationContent = relationContent;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setHighlight(List<HighLight> highlight) {
        this.highlight = highlight;
    }

    public void setRelationEnterBean(RelationEnterBean relationEnterBean) {
        this.relationEnterBean = relationEnterBean;
    }

    public void setIsOpenNoble(int isOpenNoble) {
        this.isOpenNoble = isOpenNoble;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setWhereDesc(String whereDesc) {
        this.whereDesc = whereDesc;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRoomGreetingStatus(boolean roomGreetingStatus) {
        this.roomGreetingStatus = roomGreetingStatus;
    }

    public void setRoomVisible(boolean roomVisible) {
        this.roomVisible = roomVisible;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setRelationContent(String relationContent) {
        this.relationContent = relationContent;
    }

    /**
     * Prints every field, including clickState and relationEnterBean. Nested beans and lists print
     * through their own toString, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "ChatRoomIntoOutBean{" +
                "animStyle=" + animStyle +
                ", messageId=" + messageId +
                ", roomId=" + roomId +
                ", userId='" + userId + '\'' +
                ", roomVisible=" + roomVisible +
                ", gender=" + gender +
                ", age=" + age +
                ", role=" + role +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                ", fuid='" + fuid + '\'' +
                ", enter_desc='" + enter_desc + '\'' +
                ", onlineCount='" + onlineCount + '\'' +
                ", jinChangTeXiao=" + jinChangTeXiao +
                ", isOpenNoble=" + isOpenNoble +
                ", desc='" + desc + '\'' +
                ", openType=" + openType +
                ", roomGreetingStatus=" + roomGreetingStatus +
                ", relationContent='" + relationContent + '\'' +
                ", whereDesc='" + whereDesc + '\'' +
                ", extJctxId=" + extJctxId +
                ", extJctxContent='" + extJctxContent + '\'' +
                ", extJctxHighlight=" + extJctxHighlight +
                ", clickState=" + clickState +
                ", jctxCpUser=" + jctxCpUser +
                ", highlight=" + highlight +
                ", relationEnterBean=" + relationEnterBean +
                '}';
    }

    public ChatRoomIntoOutBean() {
    }

    /**
     * Zero declares that the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format. The Parcel constructor must read the same types in
     * the same order, starting after VipBean's part, so adding, removing or moving a field means
     * changing both methods together. Of the class's fields, only clickState is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.animStyle);
        dest.writeLong(this.messageId);
        dest.writeLong(this.roomId);
        dest.writeString(this.userId);
        // Each boolean goes as one byte, 1 for true and 0 for false.
        dest.writeByte(this.roomVisible ? (byte) 1 : (byte) 0);
        // roomGreetingStatus is written right after roomVisible rather than in declaration order,
        // and the reader expects it in that same position.
        dest.writeByte(this.roomGreetingStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        dest.writeInt(this.role);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeString(this.fuid);
        dest.writeString(this.enter_desc);
        dest.writeString(this.onlineCount);
        // writeParcelable stores the class name before the object, or a null marker, so a null
        // jinChangTeXiao reads back as null.
        dest.writeParcelable(this.jinChangTeXiao, flags);
        dest.writeInt(this.isOpenNoble);
        dest.writeString(this.desc);
        dest.writeInt(this.openType);
        dest.writeString(this.relationContent);
        dest.writeString(this.whereDesc);
        // writeTypedList writes -1 for a null list, and for a non-null list its size followed by
        // each element. On the reading side createTypedArrayList therefore returns null for a null
        // list, not an empty one.
        dest.writeTypedList(this.highlight);
        dest.writeParcelable(this.relationEnterBean, flags);
        dest.writeInt(this.extJctxId);
        dest.writeString(this.extJctxContent);
        dest.writeTypedList(this.extJctxHighlight);
        dest.writeParcelable(this.jctxCpUser, flags);
    }

    /**
     * super(in) must run first so the read position is past VipBean's data before this class's
     * fields are read in writeToParcel's order. A mismatch in type or order shifts every later
     * read onto the wrong bytes.
     */
    public ChatRoomIntoOutBean(Parcel in) {
        super(in);
        this.animStyle = in.readInt();
        this.messageId = in.readLong();
        this.roomId = in.readLong();
        this.userId = in.readString();
        // Only a byte of exactly 1 becomes true, so true is written as 1 and read back as true,
        // and 0 reads as false.
        this.roomVisible = in.readByte() == 1;
        this.roomGreetingStatus = in.readByte() == 1;
        this.gender = in.readInt();
        this.age = in.readInt();
        this.role = in.readInt();
        this.username = in.readString();
        this.avatar = in.readString();
        this.fuid = in.readString();
        this.enter_desc = in.readString();
        this.onlineCount = in.readString();
        // The class loader lets readParcelable find the stored class's CREATOR, and the class name
        // written by writeParcelable decides which type is built.
        this.jinChangTeXiao = in.readParcelable(JCTX.class.getClassLoader());
        this.isOpenNoble = in.readInt();
        this.desc = in.readString();
        this.openType = in.readInt();
        this.relationContent = in.readString();
        this.whereDesc = in.readString();
        // HighLight.CREATOR builds each element. A stored size of -1 yields null instead of a
        // list.
        this.highlight = in.createTypedArrayList(HighLight.CREATOR);
        this.relationEnterBean = in.readParcelable(RelationEnterBean.class.getClassLoader());
        this.extJctxId = in.readInt();
        this.extJctxContent = in.readString();
        this.extJctxHighlight = in.createTypedArrayList(HighLight.CREATOR);
        this.jctxCpUser = in.readParcelable(HeaterPositionExt.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild the bean. createFromParcel hands the Parcel
     * to the reading constructor, and newArray returns an array of the requested size filled with
     * nulls.
     */
    public static final Creator<ChatRoomIntoOutBean> CREATOR = new Creator<ChatRoomIntoOutBean>() {
        @Override
        public ChatRoomIntoOutBean createFromParcel(Parcel source) {
            return new ChatRoomIntoOutBean(source);
        }

        @Override
        public ChatRoomIntoOutBean[] newArray(int size) {
            return new ChatRoomIntoOutBean[size];
        }
    };
}
