/*
 * Holds one pen stroke: an index, two colour strings, an undo marker and an ordered list of
 * points. Gson serializes it under the short keys "i", "c", "c1", "s" and "d", and Android moves
 * it between components as a Parcel. Points are appended one at a time. Undoing a stroke only sets
 * its marker, so the stroke keeps its points. writeToParcel and PathCreator must keep the same
 * field order: index, color, color1, softDelete, the point count, then each point.
 */
package com.bigkoo.pickerview.panel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Comparator

/**
 * 画笔路径
 */
class DrawingPath(
    index: Int = 0,
    color: String = "#000000",
    color1: String = "#000000",
    softDelete: Int = 0,
    points: MutableList<DrawingPoint> = arrayListOf()
): Parcelable, Comparator<DrawingPath> {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrawingPath> = PathCreator()

        /**
         * softDelete value that marks a stroke as undone; any other value counts as not undone.
         */
        const val UNDO_VALUE = 2

        @JvmStatic
        fun createNormalPoint(index: Int): DrawingPath {
            return DrawingPath(index)
        }

    }

    /**
     * 下标
     */
    @SerializedName("i")
    var index = index

    /**
     * 画笔颜色
     */
    @SerializedName("c")
    var color = color

    @SerializedName("c1")
    var color1 = color1

    /**
     * 是否为撤销
     */
    @SerializedName("s")
    var softDelete = softDelete

    /**
     * 坐标
     */
    @SerializedName("d")
    var points: MutableList<DrawingPoint> = points

    /**
     * 添加坐标
     */
    fun addPoint(point: DrawingPoint) {
        points.add(point)
    }

    /**
     * 撤销的Path
     */
    fun isUndoPath(): Boolean {
        return softDelete == UNDO_VALUE
    }

    /**
     * 最后一个坐标
     */
    fun lastPoint(): DrawingPoint {
        // Throws NoSuchElementException when the stroke has no points yet.
        return points.last()
    }

    /**
     * 撤销画笔
     */
    fun undoPath(): Int {
        // Returns the index so the caller can tell which stroke was marked.
        softDelete = UNDO_VALUE
        return index
    }

    /**
     * 由小到大排序
     */
    override fun compare(o1: DrawingPath?, o2: DrawingPath?): Int {
        // Sorts by ascending index: indices 2 and 5 give -3, so 2 comes first. A null first
        // argument returns 1, which places it after a non-null one.
        return when {
            o1 == null -> 1
            o2 == null -> -1
            else -> o1.index - o2.index
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeString(color)
        dest.writeString(color1)
        dest.writeInt(softDelete)

        val size = points.size
        // The count goes before the points so PathCreator knows how many points to read back.
        dest.writeInt(size)
        for (point in points) {
            point.writeToParcel(dest, flags)
        }
    }

    class DrawingPoint(
        /**
         * 原始坐标
         */
        @Transient
        var oldX: Float = 0f,
        var x: String = "",
        /**
         * 原始坐标
         */
        @Transient
        var oldY: Float = 0f,
        var y: String = ""
    ): Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DrawingPoint> = PointCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write order oldX, x, oldY, y must match the read order in PointCreator.
            dest.writeFloat(oldX)
            dest.writeString(x)
            dest.writeFloat(oldY)
            dest.writeString(y)
        }

        class PointCreator: Parcelable.Creator<DrawingPoint> {
            override fun createFromParcel(parcel: Parcel): DrawingPoint {
                // Each readString()!! throws if the parcel yields a null string at that position.
                return DrawingPoint(parcel.readFloat(), parcel.readString()!!, parcel.readFloat(),
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DrawingPoint?> {
                return arrayOfNulls(size)
            }

        }

    }

    class PathCreator: Parcelable.Creator<DrawingPath> {
        override fun createFromParcel(parcel: Parcel): DrawingPath {
            val index = parcel.readInt()
            val color = parcel.readString()
            val color1 = parcel.readString()
            val softDelete = parcel.readInt()
            val size = parcel.readInt()
            // The list is presized to the stored count; a count of zero gives a stroke with no
            // points.
            val dPoints = ArrayList<DrawingPoint>(size)
            repeat(size) {
                dPoints.add(DrawingPoint.CREATOR.createFromParcel(parcel))
            }
            return DrawingPath(index, color!!, color1!!, softDelete, dPoints)
        }

        override fun newArray(size: Int): Array<DrawingPath?> {
            return arrayOfNulls(size)
        }

    }
}
