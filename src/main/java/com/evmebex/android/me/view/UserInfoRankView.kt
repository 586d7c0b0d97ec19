/*
 * Shows one ranked user as a ConstraintLayout filled from a GuardRankItemBean: assigning user
 * writes the name, intimacy, VIP and nobility icons, the avatar and its click action into the
 * inflated children. setData assigns that bean and watchUserId, then sizes the avatar by rank. The
 * avatar click reads watchUserId only when it fires, so watchUserId must be assigned before any
 * click, even though setData assigns it after user.
 */
package com.evmebex.android.me.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmebex.oss.R
import com.evmebex.user.bean.GuardRankBean
import com.evmebex.vip.view.VIPHeaderCircleImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.core.user.UserSession
import app.core.vip.resource.BitmapUtils
import app.core.service.AppManager2
import app.base.common.utils.display.DensityUtil2

open class UserInfoRankView : ConstraintLayout {
    /**
     * Read only inside the avatar click listener; reading this lateinit property before it is
     * assigned throws, so a click must come after setData or a direct assignment.
     */
    lateinit var watchUserId: String
    var user: GuardRankBean.GuardRankItemBean? = null
        set(value) {
            field = value
            if (value != null) {
                // Children are looked up again on every assignment instead of being cached.
                val tv_name = this.findViewById<TextView>(R.id.tv_name)
                val tv_intimacy = this.findViewById<TextView>(R.id.tv_intimacy)
                val iv_vip = this.findViewById<ImageView>(R.id.iv_vip)
                val iv_nobility = this.findViewById<ImageView>(R.id.iv_nobility)
                val icon = this.findViewById<VIPHeaderCircleImageView>(R.id.iv_head_img)

                tv_name.text = value.username
                tv_intimacy.text = value.intimacy
                // An icon shows only when decorateInfo exists and its id is non-zero; otherwise it
                // is set GONE, so an icon from an earlier bean does not stay visible.
                if (value.decorateInfo != null && value.decorateInfo.vipIconId != 0) {
                    iv_vip.visibility = View.VISIBLE
                    BitmapUtils.loadDecorateIcon(iv_vip, value.decorateInfo.vipIconId, value.userId)
                } else {
                    iv_vip.visibility = View.GONE
                }
                if (value.decorateInfo != null && value.decorateInfo.nobilityIconId != 0) {
                    iv_nobility.visibility = View.VISIBLE
                    BitmapUtils.loadDecorateIcon(iv_nobility, value.decorateInfo.nobilityIconId, value.userId)
                } else {
                    iv_nobility.visibility = View.GONE
                }
                // The listener is replaced on each assignment and captures this bean; it opens the
                // profile only when watchUserId is the signed-in user, while the click is tracked
                // in every case.
                icon.setOnClickListener {
                    if (UserSession.isCurrentUser(watchUserId)) {
                        AppManager2.getInstance().userModule()?.openUserPage(context, value.userId, "其他")
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // Puts 255 in the alpha byte and 235 in each of the red, green and blue bytes, giving 0xFFEBEBEB.
                icon.setCircleBorderColor((255 shl 24) or (235 shl 16) or (235 shl 8) or 235)
                // 2 dp is converted to pixels, so the border keeps the same physical width across
                // screen densities.
                icon.setCircleBorderWidth(DensityUtil2.dip2px(2))
                // Stays 0 when decorateInfo is absent; otherwise the frame id is widened to Long
                // for show.
                var frameId = 0L
                if (value.decorateInfo != null) {
                    frameId = value.decorateInfo.avatarFrameId.toLong()
                }
                // TextUtils.isEmpty is true for both null and "", so either case passes "" instead
                // of null.
                icon.show(if (TextUtils.isEmpty(value.userId)) "" else value.userId, if (!TextUtils.isEmpty(value.avatar)) value.avatar else "", frameId)
            }
        }


    /**
     * Every constructor inflates the same layout into this view and sets wrap-content size.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_intimate_rank_layout, this)
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        View.inflate(context, R.layout.item_intimate_rank_layout, this)

        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attributeSet: AttributeSet?, int: Int) : super(context, attributeSet, int) {
        View.inflate(context, R.layout.item_intimate_rank_layout, this)
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }


    /**
     * Ranks 0, 1 and 2 give avatar sides of 85, 78 and 69 dp, so rank 1 gives 78 dp by 78 dp. Any
     * other rank leaves the avatar's current size unchanged.
     */
    open fun setData(watchUserId: String, user: GuardRankBean.GuardRankItemBean, rank: Int) {
        this.user = user
        this.watchUserId = watchUserId
        // avatar size depends on the rank position
        val icon = this.findViewById<ImageView>(R.id.iv_head_img)
        when (rank) {
            0 -> {
                icon.layoutParams.height = DensityUtil2.dip2px(85)
                icon.layoutParams.width = DensityUtil2.dip2px(85)
            }
            1 -> {
                icon.layoutParams.height = DensityUtil2.dip2px(78)
                icon.layoutParams.width = DensityUtil2.dip2px(78)
            }
            2 -> {
                icon.layoutParams.height = DensityUtil2.dip2px(69)
                icon.layoutParams.width = DensityUtil2.dip2px(69)
            }
        }
    }

}
