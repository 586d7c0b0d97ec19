/*
 * Binds one CatPlayer per row of a ranked list, showing a rank badge, a round avatar, the
 * nickname, a follow button and either a status image or a colored result text. The convert method
 * runs on each bind. It takes the rank from the row position and the showState from the live
 * GameStateManager player with the same uid. It takes the result text and color from the bound
 * item itself. Taps on the follow button go to followPlayer, which sends a follow request through
 * the chat module. On success it writes isFollowed = 1 into the bound item, so a later rebind of
 * that item keeps the friend icon.
 */
package com.evmebex.chatroom.game.bombcat.military

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.friends.bean.FocusonState
import com.evmebex.android.game.cat.CatPlayer
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.utils.DoubleClickCheck
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.valrodex.android.game.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.core.user.UserSession
import app.core.net.observer.LoadingObserver
import core.common.game.cat.state.GameStateManager
import app.common.image.loader.ImageLoader2
import app.core.service.AppManager2

/**
 * Rows come from the adapter's data list in order, so the list order is the ranking shown.
 */
class MilitaryPersionAdapter : BaseQuickAdapter<CatPlayer, BaseViewHolder>(R.layout.cat_military_persion_layout) {
    public override fun convert(helper: BaseViewHolder, item: CatPlayer) {
        val levelTv = helper.getView<TextView>(R.id.mi_member_level)
        val position = helper.getLayoutPosition()
        // Rank is layoutPosition + 1, so position 0 is rank 1. Ranks 1 to 3 use a badge drawable
        // with empty text. From rank 4 the number is written as text, for example position 5 shows
        // "6".
        position.plus(1).let {
            when (it) {
                1 -> {
                    if (levelTv != null) {
                        // The text is cleared so that a recycled row which showed a number does
                        // not draw it over the badge.
                        levelTv.setText("")
                    }
                    if (levelTv != null) {
                        levelTv.setBackgroundResource(R.drawable.military_level_1)
                    }
                }
                2 -> {
                    if (levelTv != null) {
                        levelTv.setText("")
                    }
                    if (levelTv != null) {
                        levelTv.setBackgroundResource(R.drawable.military_level_2)
                    }
                }
                3 -> {
                    if (levelTv != null) {
                        levelTv.setText("")
                    }
                    if (levelTv != null) {
                        levelTv.setBackgroundResource(R.drawable.military_level_3)
                    }
                }
                else -> if (levelTv != null) {
                    levelTv.setText(it.toString() + "")
                    // Background 0 removes any badge left from a recycled top-three row.
                    levelTv.setBackgroundResource(0)
                }
            }
        }
        val memberIcon = helper.getView<ImageView>(R.id.mi_member_avatar)
        // The avatar is center-cropped into a circle, with default_avatar shown as the
        // placeholder.
        val imageBuilder = ImageLoader2.load(item.userIcon).builder()
        imageBuilder.centerCrop()
        imageBuilder.circle()
        imageBuilder.placeholder(R.drawable.default_avatar)
        imageBuilder.build().into(memberIcon)
        val nickTv = helper.getView<TextView>(R.id.mi_member_nick)
        if (nickTv != null) {
            nickTv.setText(item.userName)
        }

        val iv_showState:ImageView? = helper.getView<ImageView>(R.id.iv_showState)
        val addIcon = helper.getView<ImageView>(R.id.mi_member_action)
        // When the uid matches the signed-in user, the row shows game_me and its click listener is
        // removed. This keeps a recycled row from keeping a follow listener for someone else.
        if (item.uid.equals(UserSession.getUserId())) {
            if (addIcon != null) {
                addIcon.setBackgroundResource(R.drawable.game_me)
                addIcon.setOnClickListener(null)
            }
        } else {
            // Only isFollowed == 1 counts as followed; any other value shows the add icon.
            if (item.isFollowed == 1) {
                if (addIcon != null) {
                    addIcon.setBackgroundResource(R.drawable.military_friend)
                }
            } else {
                if (addIcon != null) {
                    addIcon.setBackgroundResource(R.drawable.military_addf)
                }
            }
            if (addIcon != null) {
                // The lambda captures this item and this icon, so a successful follow updates
                // exactly the player that was bound here.
                addIcon.setOnClickListener {onClickView: View? -> followPlayer(item, addIcon,onClickView)}
            }
        }

        val tv_desc = helper.getView<TextView>(R.id.mi_member_desc)

        // The live player is looked up by uid converted to Long. When the lookup returns null,
        // neither tv_desc nor iv_showState is changed on this bind.
        var catPlayer = GameStateManager.getInstance().getPlayer(item.uid.toLong())
        if (catPlayer != null) {
            // ShowState 3 shows img_state_leave and ShowState 1 shows img_state_prepare, both
            // hiding the description. Any other value shows the item's result, or an empty string
            // when it is null. That text is colored through StringUtils.formatColorWithString with
            // black as the fallback.
            when (catPlayer!!.showState) {
                3 -> {
                    tv_desc?.visibility = View.GONE
                    iv_showState?.visibility = View.VISIBLE
                    iv_showState?.setImageResource(R.drawable.img_state_leave)
                }
                1 -> {
                    tv_desc?.visibility = View.GONE
                    iv_showState?.visibility = View.VISIBLE
                    iv_showState?.setImageResource(R.drawable.img_state_prepare)
                }
                else -> {
                    tv_desc?.visibility = View.VISIBLE
                    iv_showState?.visibility = View.GONE
                    tv_desc?.setTextColor(StringUtils.formatColorWithString(item.getColor(), Color.BLACK))
                    tv_desc?.text = item.result ?: ""
                }
            }
        }
    }

    companion object {
        @SensorsDataInstrumented
        fun followPlayer(item: CatPlayer, addIcon:ImageView, onClickView: View?) {
            if (!DoubleClickCheck.isFastDoubleClick()) {
                val chatManager = AppManager2.getInstance().getChatModule()
                if (chatManager != null && !TextUtils.isEmpty(item.uid)) {
                    chatManager.follow(ValueOf.toString(item.uid), "逃乐牌", 0,
                            LoadingObserver(null,
                                    { focusonState: FocusonState? ->
                                        if (focusonState != null) {
                                            // The item is updated before the icon, so the icon and
                                            // any rebind of this item both show the friend state.
                                            item.isFollowed = 1
                                            if (item.isFollowed == 1) {
                                                addIcon.setBackgroundResource(R.drawable.military_friend)
                                            } else {
                                                addIcon.setBackgroundResource(R.drawable.military_addf)
                                            }
                                            ToastUtil.s("关注成功")
                                        }
                                    },
                                    { apiException: ApiException? ->
                                        // Error code 80003: sync the follow state instead of showing the error
                                        if (apiException != null && apiException.getErrorCode() == 80003) {
                                            val chatManager = AppManager2.getInstance().getChatModule()
                                            // The sync call passes the same uid and source label
                                            // as the follow request, with null as its last
                                            // argument.
                                            chatManager?.syncFollowState(ValueOf.toString(item.uid), "逃乐牌", null)
                                        } else if (apiException != null && !apiException.errorMsg.isNullOrEmpty()) {
                                            ToastUtil.s(apiException.errorMsg)
                                        }
                                    }))
                }
            } else {
                ToastUtil.s("操作太快，请稍后再试")
            }
            // The click is tracked on every path, including the debounced one and the one where no
            // request is sent.
            SensorsDataAutoTrackHelper.trackViewOnClick(onClickView)
        }
    }
}
