/*
 * Parcelable holder for one nullable scheme string, which can be passed in Bundles and Intents.
 */
package com.evmebex.share.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DynamicProxyExt(
        var scheme: String?
) : Parcelable
