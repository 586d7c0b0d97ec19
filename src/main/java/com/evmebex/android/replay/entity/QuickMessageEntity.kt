/*
 * Carries two SortBean lists and a status value through an Android Parcel. Each list is written as
 * a count followed by that many SortBean records, and status comes last. The reader uses each
 * count to know how many records to consume before moving to the next field.
 */
package com.evmebex.android.replay.entity

import android.os.Parcel
import android.os.Parcelable

data class QuickMessageEntity(
    val listSort: List<SortBean>,
    val list: List<SortBean>,
    val status: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing the size first lets an empty list travel as just a count of 0 with no records
        // after it.
        parcel.writeInt(listSort.size)
        for (bean in listSort) {
            bean.writeToParcel(parcel, flags)
        }
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuickMessageEntity> {
        override fun createFromParcel(parcel: Parcel): QuickMessageEntity {
            val sortSize = parcel.readInt()
            // The capacity is preset from the count. If these reads drift out of step with
            // writeToParcel, the second count and status come from the wrong bytes.
            val sortList = ArrayList<SortBean>(sortSize)
            for (i in 0 until sortSize){
                sortList.add(SortBean.CREATOR.createFromParcel(parcel))
            }
            val itemSize = parcel.readInt()
            val itemList = ArrayList<SortBean>(itemSize)
            for (i in 0 until itemSize){
                itemList.add(SortBean.CREATOR.createFromParcel(parcel))
            }
            // status is read only after both lists because it is the last value written.
            return QuickMessageEntity(sortList,itemList,parcel.readInt())
        }

        override fun newArray(size: Int): Array<QuickMessageEntity?> {
            return arrayOfNulls(size)
        }
    }
}
