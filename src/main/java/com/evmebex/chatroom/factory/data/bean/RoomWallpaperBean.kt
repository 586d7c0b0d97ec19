/*
 * Holds a room's wallpaper list and its current value, both filled by Gson and passed through a
 * Parcel. The outer writeToParcel writes current and the list size, then lets each WallpaperBean
 * write its own fields inline. The outer creator reads the size and calls WallpaperBean's creator
 * that many times, so both levels rely on identical write and read order.
 */
package com.evmebex.chatroom.factory.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * pics has no SerializedName, so Gson matches it by its field name.
 */
data class RoomWallpaperBean(@SerializedName("current")
                             var current: Int = 0,
                             var pics: List<WallpaperBean> = emptyList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(current)
        // The size goes first so the reader knows how many elements follow. With two wallpapers,
        // the parcel holds current, 2, then two blocks of int, string, string, int.
        out.writeInt(pics.size)
        for (temp in pics) {
            temp.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomWallpaperBean> = RoomWallpaperBeanCreator()
    }

    class RoomWallpaperBeanCreator : Parcelable.Creator<RoomWallpaperBean> {
        override fun createFromParcel(parcel: Parcel): RoomWallpaperBean {
            val current = parcel.readInt()
            val picSize = parcel.readInt()
            // picSize presizes the list; a size of 0 yields an empty list, and the loop below does
            // not run.
            val pics = ArrayList<WallpaperBean>(picSize)
            for (index in 0 until picSize) {
                val temp = WallpaperBean.CREATOR.createFromParcel(parcel)
                pics.add(temp)
            }
            return RoomWallpaperBean(
                    current = current,
                    pics = pics
            )
        }

        override fun newArray(size: Int): Array<RoomWallpaperBean?> {
            return arrayOfNulls(size)
        }
    }

    data class WallpaperBean(@SerializedName("pic_id")
                             var picId: Int = 0,
                             @SerializedName("bg")
                             var bg: String = "",
                             @SerializedName("bg_big")
                             var bgBig: String = "",
                             var isChoice: Boolean = false
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(picId)
            out.writeString(bg)
            out.writeString(bgBig)
            // The Boolean is stored as 1 or 0, and the read below turns any nonzero int back into
            // true.
            out.writeInt(if (isChoice) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WallpaperBean> = WallpaperBeanCreator()
        }

        class WallpaperBeanCreator : Parcelable.Creator<WallpaperBean> {
            override fun createFromParcel(parcel: Parcel): WallpaperBean {
                val picId = parcel.readInt()
                val bg = parcel.readString()!!
                val bgBig = parcel.readString()!!
                val isChoice = parcel.readInt() != 0
                return WallpaperBean(
                        picId = picId,
                        bg = bg,
                        bgBig = bgBig,
                        isChoice = isChoice
                )
            }

            override fun newArray(size: Int): Array<WallpaperBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
