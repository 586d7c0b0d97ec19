/*
 * A room mode-change command that Gson maps from snake_case keys and that is parcelled by hand.
 * writeToParcel writes the six fields in declaration order. The creator reads them back
 * positionally with matching int/long types, so adding or reordering a field means changing both
 * places. syncFor copies four of the fields into an existing RoomModelBean.
 */
package com.evmebex.chatroom.cmd.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.chatroom.bean.RoomModelBean

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor, and fields missing from
 * the JSON stay 0.
 */
data class CMDRoomModelChanged(
        @SerializedName("room_id")
        val roomId: Int = 0,

        @SerializedName("game_id")
        val gameId: Long = 0,

        @SerializedName("game_host_id")
        val gameHostId: Int = 0,

        @SerializedName("inviting_room_id")
        val invitingRoomId: Long = 0,

        @SerializedName("model_type")
        val modelType: Int = 0,

        @SerializedName("model_status")
        val modelStatus: Int = 0
) : Parcelable {

    /**
     * The passed bean is mutated and returned as the same instance. roomId and invitingRoomId are
     * not copied.
     */
    fun syncFor(bean: RoomModelBean): RoomModelBean = bean.apply {
        gameHostId = this@CMDRoomModelChanged.gameHostId
        modelType = this@CMDRoomModelChanged.modelType
        modelStatus = this@CMDRoomModelChanged.modelStatus
        gameId = this@CMDRoomModelChanged.gameId
    }

    override fun describeContents() = 0x0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomId)
        out.writeLong(gameId)
        out.writeInt(gameHostId)
        out.writeLong(invitingRoomId)
        out.writeInt(modelType)
        out.writeInt(modelStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CMDRoomModelChanged> = RoomModelChangedCreator()
    }

    class RoomModelChangedCreator : Parcelable.Creator<CMDRoomModelChanged> {
        override fun createFromParcel(parcel: Parcel): CMDRoomModelChanged {
            return parcel.run {
                // The read order must match the write order: Int, Long, Int, Long, Int, Int.
                CMDRoomModelChanged(
                        readInt(),
                        readLong(),
                        readInt(),
                        readLong(),
                        readInt(),
                        readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<CMDRoomModelChanged?> {
            return arrayOfNulls(size)
        }

    }


}
