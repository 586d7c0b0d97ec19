/*
 * Models a pair of quick-entry tiles, left and right, each an Entry decoded from the JSON keys
 * named in @SerializedName. Entry holds an optional member count plus sub, target, text, hot and
 * image strings, all null until set. The outer class and the nested Entry both implement
 * Parcelable, and each has its own @JvmField CREATOR in its own companion object.
 */
package com.evmebex.android.common.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class QuickEntryEntity() : Parcelable {

    @SerializedName("left")
    var left: Entry? = null

    @SerializedName("right")
    var right: Entry? = null


    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

    }

    /**
     * Nested rather than inner, so an Entry needs no enclosing QuickEntryEntity and both Gson and
     * its CREATOR can build one on its own.
     */
    class Entry() : Parcelable{
        @SerializedName("members")
        var members: Int? = null

        @SerializedName("sub")
        var sub: String? = null

        @SerializedName("target")
        var target: String? = null

        @SerializedName("text")
        var text: String? = null

        @SerializedName("hot")
        var hot: String? = null

        @SerializedName("image")
        var image: String? = null


        constructor(source: Parcel) : this()

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {


        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Entry> = object : Parcelable.Creator<Entry> {
                override fun createFromParcel(source: Parcel): Entry = Entry(source)

                override fun newArray(size: Int): Array<Entry?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickEntryEntity> = object : Parcelable.Creator<QuickEntryEntity> {
            override fun createFromParcel(source: Parcel): QuickEntryEntity = QuickEntryEntity(source)

            override fun newArray(size: Int): Array<QuickEntryEntity?> = arrayOfNulls(size)
        }
    }
}
