/*
 * Holds one banner entry that Gson fills from the id, image, title and target JSON keys, and lets
 * Android pass it between components by flattening it into a Parcel. writeToParcel writes the id
 * as a long, then the three strings. The creator reads them back in that same order, so the writer
 * and the reader must always change together.
 */
package com.evmebex.android.chatroom.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChatRoomMoreBannerBean(@SerializedName("id") val id: Long, //广告ID
                                  @SerializedName("image") val icon: String,
                                  @SerializedName("title") val title: String,
                                  @SerializedName("target") val target: String) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor, so no special contents flag is needed.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel entries carry no names, so this order (id, icon, title, target) is the whole layout;
     * flags is ignored.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(icon)
        out.writeString(title)
        out.writeString(target)
    }

    companion object {
        private class BannerBeanCreator : Parcelable.Creator<ChatRoomMoreBannerBean> {
            override fun createFromParcel(`in`: Parcel): ChatRoomMoreBannerBean {
                // Reads one long, then three strings, mirroring writeToParcel; reading in another
                // order would, for example, put the title into icon.
                return ChatRoomMoreBannerBean(`in`.readLong(), `in`.readString(), `in`.readString(), `in`.readString())
            }

            override fun newArray(size: Int): Array<ChatRoomMoreBannerBean?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomMoreBannerBean> = BannerBeanCreator()
    }
}
