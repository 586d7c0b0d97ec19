/*
 * Holds role configs keyed by string, decoded from the "role_config" JSON field, and parcels them.
 * The layout is a presence flag, the entry count, then each key followed by that RoleConfig's two
 * strings. createFromParcel consumes exactly this sequence.
 */
package com.evmebex.role

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class RoleConfigBean(

        /**
         * 配置信息
         */
        @SerializedName("role_config")
        val roleConfig: Map<String, RoleConfig>?) : RichHttpResult(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoleConfigBean>
                = object : Parcelable.Creator<RoleConfigBean> {

            override fun newArray(size: Int): Array<RoleConfigBean?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): RoleConfigBean {
                return RoleConfigBean(if (parcel.readInt() != 0) {
                    // A LinkedHashMap keeps entries in the order they were read, so the order in
                    // which the entries were written survives the round trip.
                    LinkedHashMap<String, RoleConfig>()
                            .apply {
                                val count = parcel.readInt()
                                for (index in 0 until count) {
                                    put(parcel.readString(), RoleConfig.CREATOR.createFromParcel(parcel))
                                }
                            }
                } else {
                    null
                })
            }
        }
    }

    /**
     * A null map writes only 0. An empty map writes 1 then 0 and reads back as an empty map.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (roleConfig == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(roleConfig.size)
            for (entry in roleConfig) {
                out.writeString(entry.key)
                entry.value.writeToParcel(out, flags)
            }
        }
    }
}
