/*
 * Carries a level-up tip made of an image url, an avatar url, a text template and a list of
 * HighLight entries, as the block comment's sample shows, and moves it across Parcel boundaries.
 * The only declared constructor takes a Parcel and must read the four values in the order
 * writeToParcel writes them.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.chatroom.cmd.bean.HighLight;

import java.util.List;

public class VipLevelTipBean implements Parcelable {

    /**
     * img : image url
     * avatar : avatar url
     * text : %u等级达到{level}级
     * highlight : [{"text": "车神","bgcolor": "#e652d6","color": "#fd69f0"}]
     */

    private String img;
    private String avatar;
    private String text;
    private List<HighLight> highlight;

    public String getAvatar() {
        return avatar;
    }

    public List<HighLight> getHighlight() {
        return highlight;
    }

    public String getImg() {
        return img;
    }

    public String getText() {
        return text;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHighlight(List<HighLight> highlight) {
        this.highlight = highlight;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setText(String text) {
        this.text = text;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.avatar);
        dest.writeString(this.text);
        // writeTypedList writes the element count and then each HighLight's own parcel data, using
        // a count of -1 for a null list.
        dest.writeTypedList(this.highlight);
    }

    public VipLevelTipBean(Parcel in) {
        this.img = in.readString();
        this.avatar = in.readString();
        this.text = in.readString();
        // createTypedArrayList reverses writeTypedList through HighLight.CREATOR and returns null
        // for a -1 count, so a null list stays null rather than becoming empty.
        this.highlight = in.createTypedArrayList(HighLight.CREATOR);
    }

    public static final Parcelable.Creator<VipLevelTipBean> CREATOR = new Parcelable.Creator<VipLevelTipBean>() {
        @Override
        public VipLevelTipBean createFromParcel(Parcel source) {
            return new VipLevelTipBean(source);
        }

        @Override
        public VipLevelTipBean[] newArray(int size) {
            return new VipLevelTipBean[size];
        }
    };
}
