/*
 * Holds a home-page game entry's target, text, hot and image strings as nullable fields that start
 * null, and exposes the class as a Parcelable.
 */
package com.evmebex.android.common.entity

import android.os.Parcel
import android.os.Parcelable

class HomePageGameEntity() : Parcelable {

    var target: String? = null
    var text: String? = null
    var hot: String? = null
    var image: String? = null


    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomePageGameEntity> = object : Parcelable.Creator<HomePageGameEntity> {
            override fun createFromParcel(source: Parcel): HomePageGameEntity = HomePageGameEntity(source)

            override fun newArray(size: Int): Array<HomePageGameEntity?> = arrayOfNulls(size)
        }
    }
}
