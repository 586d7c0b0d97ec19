/*
 * Carries a match-mode command's template and procedure numbers on top of the fields of
 * ChatRoomCMDBean. It moves them through a Parcel after the base class's own data, in the order
 * template and then procedure.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoom4MatchProcedureBean extends ChatRoomCMDBean implements Parcelable {

    /**
     * The annotation names the same key as the field, so it pins the JSON key even if the field
     * itself is renamed.
     */
    @SerializedName("template")
    private int template;
    private int procedure;


    public int getProcedure() {
        return procedure;
    }

    public int getTemplate() {
        return template;
    }


    public void setProcedure(int procedure) {
        this.procedure = procedure;
    }

    public void setTemplate(int template) {
        this.template = template;
    }


    public static final Creator<ChatRoom4MatchProcedureBean> CREATOR = new Creator<ChatRoom4MatchProcedureBean>() {
        @Override
        public ChatRoom4MatchProcedureBean createFromParcel(Parcel in) {
            return new ChatRoom4MatchProcedureBean(in);
        }

        @Override
        public ChatRoom4MatchProcedureBean[] newArray(int size) {
            return new ChatRoom4MatchProcedureBean[size];
        }
    };

    public ChatRoom4MatchProcedureBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Swapping these two writes without also swapping the reads would silently exchange the
        // values, because both are plain ints of the same size.
        dest.writeInt(this.template);
        dest.writeInt(this.procedure);
    }

    public ChatRoom4MatchProcedureBean(Parcel in) {
        // Base data is read first, matching the super.writeToParcel call at the start of
        // writeToParcel.
        super(in);
        this.template = in.readInt();
        this.procedure = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
