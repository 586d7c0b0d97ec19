/*
 * Carries one room card that Gson parses: the room id plus eight optional strings for the title,
 * popularity text, images, tag, user name and jump address. Every string is nullable, so a missing
 * JSON key or a null written to the Parcel stays null instead of failing. writeToParcel writes the
 * long id first, then the eight strings in declaration order. MoreBeanCreator reads them back in
 * exactly that sequence, so adding a field means changing the constructor, the writer and the
 * reader together.
 */
package com.evmebex.android.chatroom.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChatRoomMoreBean(@SerializedName("id") val roomId: Long, //房间ID
                            @SerializedName("room_title") val title: String?,   //房间标题
                            @SerializedName("power_format") val powerFormat: String?, //人气值格式化
                            @SerializedName("p_window_img_b") val pWindowImg: String?, //封面大图
                            @SerializedName("right_tag_img_b") val rightTagImgB: String?, //右上角标签
                            @SerializedName("room_avatar") val roomAvatar: String?,   //房间头像
                            @SerializedName("room_tag_text") val roomTagText: String?,//房间标签文本
                            @SerializedName("username") val username: String?, //用户名
                            @SerializedName("jump_url") val jumpUrl: String? //点击跳转地址
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only position maps each value back to its field; swapping rightTagImgB and roomAvatar here
     * would swap them on the other side unless the reader changes too.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(roomId)
        out.writeString(title)
        out.writeString(powerFormat)
        out.writeString(pWindowImg)
        out.writeString(rightTagImgB)
        out.writeString(roomAvatar)
        out.writeString(roomTagText)
        out.writeString(username)
        out.writeString(jumpUrl)
    }

    companion object {

        private class MoreBeanCreator : Parcelable.Creator<ChatRoomMoreBean> {
            override fun createFromParcel(`in`: Parcel): ChatRoomMoreBean {
                // The nine reads follow writeToParcel, one long and then eight strings, and are
                // passed to the constructor by position.
                return ChatRoomMoreBean(`in`.readLong(), `in`.readString(), `in`.readString(),
                        `in`.readString(), `in`.readString(), `in`.readString(),
                        `in`.readString(), `in`.readString(), `in`.readString())
            }

            override fun newArray(size: Int): Array<ChatRoomMoreBean?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomMoreBean> = MoreBeanCreator()
    }
}
