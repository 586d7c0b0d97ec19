/*
 * Wraps a single index that Gson stores under key "i" and that is parcelled as one int, which
 * IndexPathCreator reads back. compare orders items by ascending index.
 */
package com.bigkoo.pickerview.panel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Comparator

open class IndexPath(index: Int = 0) : Parcelable, Comparator<IndexPath> {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IndexPath> = IndexPathCreator()
    }

    @SerializedName("i")
    var index = index

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
    }

    class IndexPathCreator: Parcelable.Creator<IndexPath> {
        override fun createFromParcel(source: Parcel): IndexPath {
            // Reads the single int written by writeToParcel.
            return IndexPath(index = source.readInt())
        }

        override fun newArray(size: Int): Array<IndexPath?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Same rule as DrawingPath.compare: indices 7 and 3 give 4, so 3 sorts first. A null first
     * argument sorts after a non-null one.
     */
    override fun compare(o1: IndexPath?, o2: IndexPath?): Int {
        return when {
            o1 == null -> 1
            o2 == null -> -1
            else -> o1.index - o2.index
        }
    }

}
