/*
 * Holds one chat draft's text keyed by compositeId, and can be passed in a Parcel. setCompositeId
 * prefixes the given id with the current user id from AppMaster, while both constructors store the
 * id as given.
 */
package com.evmebex.greendao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.app.AppMaster;

/**
 * 功能描述：聊天草稿
 *
 */
public class ChatDraftEntity implements Parcelable {

    private String compositeId;//改用userid_2和conversationid(会话，对方id)做唯一标识，全局统一
    private String draft;//草稿

    public String getCompositeId() {
        return this.compositeId;
    }

    public void setCompositeId(String compositeId) {
        // With getUserId_2() returning "7", setCompositeId("42") stores "7_42"; calling it on a
        // value that already has the prefix adds it again.
        this.compositeId = AppMaster.getInstance().getUserId_2() + "_" + compositeId;
    }

    public String getDraft() {
        return this.draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }


    public ChatDraftEntity(String compositeId, String draft) {
        // No prefix is added here, so the caller passes the full composite id, such as "7_42".
        this.compositeId = compositeId;
        this.draft = draft;
    }

    public ChatDraftEntity() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.compositeId);
        dest.writeString(this.draft);
    }

    public ChatDraftEntity(Parcel in) {
        this.compositeId = in.readString();
        this.draft = in.readString();
    }

    public static final Parcelable.Creator<ChatDraftEntity> CREATOR = new Parcelable.Creator<ChatDraftEntity>() {
        @Override
        public ChatDraftEntity createFromParcel(Parcel source) {
            return new ChatDraftEntity(source);
        }

        @Override
        public ChatDraftEntity[] newArray(int size) {
            return new ChatDraftEntity[size];
        }
    };
}
