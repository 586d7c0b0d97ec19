/*
 * Carries one relation message, with an aid, a title, a content string, a list of HighlightBean
 * items and an isClick int, between components as a Parcelable. The only constructor reads from a
 * Parcel, so each field is read back in the order writeToParcel writes it.
 */
package com.evmebex.android.relation;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.HighlightBean;

import java.util.List;

public class RelationMsgBean implements Parcelable {

    private int aid;
    private String title;
    private String content;
    private List<HighlightBean> highlight;
    private int isClick;

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<HighlightBean> getHighlight() {
        return highlight;
    }

    public void setHighlight(List<HighlightBean> highlight) {
        this.highlight = highlight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.aid);
        dest.writeString(this.title);
        dest.writeString(this.content);
        // writeTypedList writes each HighlightBean through its own writeToParcel; a null list is
        // written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.highlight);
        dest.writeInt(this.isClick);
    }

    public RelationMsgBean(Parcel in) {
        this.aid = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.highlight = in.createTypedArrayList(HighlightBean.CREATOR);
        // isClick is read after the list, matching its position at the end of writeToParcel.
        this.isClick=in.readInt();
    }

    public static final Parcelable.Creator<RelationMsgBean> CREATOR = new Parcelable.Creator<RelationMsgBean>() {
        @Override
        public RelationMsgBean createFromParcel(Parcel source) {
            return new RelationMsgBean(source);
        }

        @Override
        public RelationMsgBean[] newArray(int size) {
            return new RelationMsgBean[size];
        }
    };
}
