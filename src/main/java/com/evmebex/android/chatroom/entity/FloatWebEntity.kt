/*
 * Wraps a single URL from the "url" JSON key so it can travel inside a Bundle or Intent.
 * Parcelling writes only that one string, and the creator rebuilds the object from exactly that
 * one read.
 */
package com.evmebex.android.chatroom.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class FloatWebEntity  (@SerializedName("url") val target: String) : RichHttpResult(),Parcelable{
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(target)
    }

    class FloatWebCreator : Parcelable.Creator<FloatWebEntity> {
        override fun createFromParcel(parcel: Parcel): FloatWebEntity {
            return FloatWebEntity(parcel.readString())
        }

        override fun newArray(size: Int): Array<FloatWebEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * Exposed as a static field so the framework can find the creator by reflection.
         */
        @JvmField
        val CREATOR = FloatWebCreator()
    }
}
