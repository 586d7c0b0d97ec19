/*
 * Holds voice-feature configuration that Gson fills from JSON, with keys taken from the
 * @SerializedName annotations, and that moves between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the seven fields in the same order.
 * The nested MessageTabBean follows the same rule for its four strings. isMessageTabBeanNull is
 * the one method here with logic: it tells callers whether the first two message tabs are both
 * usable.
 */
package com.evmebex.android.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.voice.entity.VoiceCallTipsBean;

import java.util.List;

public class VoiceConfigEntity implements Parcelable {

    /**
     * Parcel uses this to rebuild instances, and newArray only allocates an empty array of the
     * given size.
     */
    public static final Creator<VoiceConfigEntity> CREATOR = new Creator<VoiceConfigEntity>() {
        @Override
        public VoiceConfigEntity createFromParcel(Parcel in) {
            return new VoiceConfigEntity(in);
        }

        @Override
        public VoiceConfigEntity[] newArray(int size) {
            return new VoiceConfigEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format, so any change must be mirrored in the
        // Parcel constructor or later fields are read from the wrong place.
        dest.writeString(this.activity);
        dest.writeString(this.radioImg);
        dest.writeTypedList(this.messageTab);
        dest.writeString(this.shareBack);
        dest.writeString(this.voiceCallBackground);
        dest.writeStringList(this.matchTips);
        // writeParcelable stores the concrete class name ahead of the data, and a null
        // voiceCallTips is written and read back as null.
        dest.writeParcelable(this.voiceCallTips, flags);
    }

    public VoiceConfigEntity(Parcel in) {
        this.activity = in.readString();
        this.radioImg = in.readString();
        // Rebuilds the tab list with MessageTabBean.CREATOR, matching writeTypedList in
        // writeToParcel.
        this.messageTab = in.createTypedArrayList(MessageTabBean.CREATOR);
        this.shareBack = in.readString();
        this.voiceCallBackground = in.readString();
        this.matchTips = in.createStringArrayList();
        // The class loader of VoiceCallTipsBean is passed so that the class name stored by
        // writeParcelable can be resolved when reading.
        this.voiceCallTips = in.readParcelable(VoiceCallTipsBean.class.getClassLoader());
    }

    private String activity;
    /**
     * 电台背景动图
     */
    @SerializedName("radio_img")
    private String radioImg;
    /**
     * 消息页tab内容
     */
    @SerializedName("message_tab")
    private List<MessageTabBean> messageTab;
    /**
     * 分享背景图
     */
    @SerializedName("share_back")
    private String shareBack;
    /**
     * Read from the JSON key back, not from a key named after the field.
     */
    @SerializedName("back")
    private String voiceCallBackground;
    /**
     * Read from the JSON key text as a list of strings.
     */
    @SerializedName("text")
    private List<String> matchTips;
    @SerializedName("common")
    private VoiceCallTipsBean voiceCallTips;//通话页面提示语

    /**
     * No-argument constructor used when the object is built field by field, as Gson does when one
     * exists.
     */
    public VoiceConfigEntity() {
    }

    public String getActivity() {
        return activity;
    }

    public List<String> getMatchTips() {
        return matchTips;
    }

    public List<MessageTabBean> getMessageTab() {
        return messageTab;
    }

    public String getRadioImg() {
        return radioImg;
    }

    public String getShareBack() {
        return shareBack;
    }

    public String getVoiceCallBackground() {
        return voiceCallBackground;
    }

    public VoiceCallTipsBean getVoiceCallTips() {
        return voiceCallTips;
    }

    /**
     * Returns true unless the list has at least two tabs and the first two are non-null with back
     * values that StringUtils.isEmpty does not treat as empty. Tabs after the second are ignored.
     * For example, a list with one tab gives true, and two tabs where the second back is empty
     * also give true. The result is a boxed Boolean, but it is never null.
     */
    public Boolean isMessageTabBeanNull() {
        if (messageTab != null && messageTab.size() >= 2 && messageTab.get(0) != null && messageTab.get(1) != null && !StringUtils.isEmpty(messageTab.get(0).getBack()) && !StringUtils.isEmpty(messageTab.get(1).getBack())) {
            return false;
        } else {
            return true;
        }
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setMatchTips(List<String> matchTips) {
        this.matchTips = matchTips;
    }

    public void setMessageTab(List<MessageTabBean> messageTab) {
        this.messageTab = messageTab;
    }

    public void setRadioImg(String radioImg) {
        this.radioImg = radioImg;
    }

    public void setShareBack(String shareBack) {
        this.shareBack = shareBack;
    }

    public void setVoiceCallBackground(String voiceCallBackground) {
        this.voiceCallBackground = voiceCallBackground;
    }

    public void setVoiceCallTips(VoiceCallTipsBean voiceCallTips) {
        this.voiceCallTips = voiceCallTips;
    }

    /**
     * One entry of the message page tab list, parcelled as four strings in the order icon, back,
     * title, desc.
     */
    public static class MessageTabBean implements Parcelable {

        public static final Creator<MessageTabBean> CREATOR = new Creator<MessageTabBean>() {
            @Override
            public MessageTabBean createFromParcel(Parcel in) {
                return new MessageTabBean(in);
            }

            @Override
            public MessageTabBean[] newArray(int size) {
                return new MessageTabBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match the read order in the Parcel constructor below.
            dest.writeString(this.icon);
            dest.writeString(this.back);
            dest.writeString(this.title);
            dest.writeString(this.desc);
        }

        public MessageTabBean(Parcel in) {
            this.icon = in.readString();
            this.back = in.readString();
            this.title = in.readString();
            this.desc = in.readString();
        }

        private String icon;
        /**
         * For the first two tabs, isMessageTabBeanNull on the outer class checks this value.
         */
        private String back;
        private String title;
        private String desc;

        public MessageTabBean() {
        }

        public String getBack() {
            return back;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setBack(String back) {
            this.back = back;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
