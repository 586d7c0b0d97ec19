/*
 * Binds a queue row that shows up to two CatPlayer entries side by side, taken from the first two
 * elements of a CatQueuePlayer's catPlayerList; any further entries are not shown. Each slot gets
 * an avatar, a nickname, a live state view from GameStateManager and a follow button. These follow
 * the same rules as the single-player list, and the second slot uses the ids ending in 1 or
 * iv_showState2. Each player is wrapped in a Ref.ObjectRef that the slot's click listener hands to
 * followFirstPlayer or followSecondPlayer. Those two methods run the same follow flow, and each
 * one updates only its own player and slot icon.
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
import com.evmebex.android.game.cat.CatQueuePlayer
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.utils.DoubleClickCheck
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
import kotlin.jvm.internal.Ref

/**
 * The rank badge belongs to the whole row, not to either player in it.
 */
class MilitaryQueueAdapter : BaseQuickAdapter<CatQueuePlayer, BaseViewHolder>(R.layout.cat_military_queue_layout) {
    public override fun convert(helper: BaseViewHolder, item: CatQueuePlayer) {
        val levelTv = helper.getView<TextView>(R.id.mi_member_level)
        // Rank is layoutPosition + 1. Ranks 1 to 3 get a badge drawable with empty text, and
        // higher ranks get the number as text with no background.
        when (helper.getLayoutPosition().plus(1)) {
            1 -> {
                if (levelTv != null) {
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
                // The rank is recomputed from the position here, so position 3 shows "4".
                levelTv.setText(helper.getLayoutPosition().plus(1).toString() + "")
                levelTv.setBackgroundResource(0)
            }
        }

        val datas = item.catPlayerList
        // A null or empty list leaves the first slot as it was. A one-entry list fills the first
        // slot and clears the second.
        if (datas != null && datas.size > 0) {
            // The player is held in a Ref.ObjectRef, and the listener passes that holder on. The
            // follow methods read element.uid when the request is sent and again if the 80003 sync
            // runs. They also write isFollowed back into the same player object.
            val catPlayer = Ref.ObjectRef<CatPlayer>()
            catPlayer.element = datas.get(0)
            val memberIcon = helper.getView<ImageView>(R.id.mi_member_avatar)

            val nickTv = helper.getView<TextView>(R.id.mi_member_nick)

            val addIcon = helper.getView<ImageView>(R.id.mi_member_action)

            // The first slot's status image is iv_showState1, while the second slot uses
            // iv_showState2.
            val iv_showState:ImageView? = helper.getView<ImageView>(R.id.iv_showState1)
            val imageBuilder = ImageLoader2.load(catPlayer.element?.userIcon).builder()
            imageBuilder.centerCrop()
            imageBuilder.circle()
            imageBuilder.placeholder(R.drawable.default_avatar)
            imageBuilder.build().into(memberIcon)
            if (nickTv != null) {
                nickTv.setText(catPlayer.element?.userName)
            }

            val tv_desc = helper.getView<TextView>(R.id.mi_member_desc)

            // The lookup uses the uid converted to Long. A null result leaves both of this slot's
            // state views as they were.
            var player = GameStateManager.getInstance().getPlayer(catPlayer.element.uid.toLong())
            if (player != null) {
                // ShowState 3 shows the leave image and ShowState 1 shows the prepare image, and
                // both hide the description. Any other value shows the player's own result text.
                when (player!!.showState) {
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
                        // The color comes from the player's color string through Color.parseColor,
                        // with a fixed fallback string when it is null. A non-null value must be
                        // in a form parseColor accepts, such as #RRGGBB or #AARRGGBB. This differs
                        // from the single-player list, which falls back to black through
                        // StringUtils.
                        tv_desc?.setTextColor(Color.parseColor(catPlayer.element?.color ?: "#fff5a413"))
                        tv_desc?.text = catPlayer.element?.result ?: ""
                    }
                }
            }

            // For the signed-in user's own entry the row shows game_me and drops the listener, so
            // this slot cannot be tapped to follow.
            if (catPlayer.element.uid.equals(UserSession.getUserId())) {
                if (addIcon != null) {
                    addIcon.setBackgroundResource(R.drawable.game_me)
                    addIcon.setOnClickListener(null)
                }
            } else {
                // Only isFollowed == 1 shows the friend icon. A value of 0 or any other value
                // shows the add icon.
                if (catPlayer.element != null && catPlayer.element?.isFollowed == 1) {
                    if (addIcon != null) {
                        addIcon.setBackgroundResource(R.drawable.military_friend)
                    }
                } else {
                    if (addIcon != null) {
                        addIcon.setBackgroundResource(R.drawable.military_addf)
                    }
                }
                if (addIcon != null) {
                    // The first slot always binds to followFirstPlayer with this slot's holder and
                    // icon.
                    addIcon.setOnClickListener {onClickView: View? -> followFirstPlayer(catPlayer, addIcon,onClickView)}
                }
            }
        }
        // The second slot is filled only when the list has at least two entries; otherwise the
        // else branch blanks it.
        if (datas != null && datas.size > 1) {
            val catPlayer1 = Ref.ObjectRef<CatPlayer>()
            catPlayer1.element = datas.get(1)
            val memberIcon1 = helper.getView<ImageView>(R.id.mi_member_avatar1)
            val nickTv1 = helper.getView<TextView>(R.id.mi_member_nick1)
            val iv_showState:ImageView? = helper.getView<ImageView>(R.id.iv_showState2)
            val addIcon1 = helper.getView<ImageView>(R.id.mi_member_action1)
            // The second avatar uses the same center-crop, circle and placeholder settings as the
            // first.
            val imageBuilder = ImageLoader2.load(catPlayer1.element?.userIcon).builder()
            imageBuilder.centerCrop()
            imageBuilder.circle()
            imageBuilder.placeholder(R.drawable.default_avatar)
            imageBuilder.build().into(memberIcon1)
            if (nickTv1 != null) {
                nickTv1.setText(catPlayer1.element?.userName)
            }

            val tv_desc = helper.getView<TextView>(R.id.mi_member_desc1)

            // The second player's live state is looked up separately by its own uid. A null result
            // leaves the second slot's state views unchanged.
            var player = GameStateManager.getInstance().getPlayer(catPlayer1.element.uid.toLong())
            if (player != null) {
                when (player!!.showState) {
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
                        // The visibility is set in a different order from the first slot, but the
                        // end state is the same: the status image is hidden and the description is
                        // shown.
                        iv_showState?.visibility = View.GONE
                        tv_desc?.visibility = View.VISIBLE
                        tv_desc?.setTextColor(Color.parseColor(catPlayer1.element?.color ?: "#fff5a413"))
                        tv_desc?.text = catPlayer1.element?.result ?: ""
                    }
                }
            }

            // The same self check as the first slot applies, using the second player's uid.
            if (catPlayer1.element.uid.equals(UserSession.getUserId())) {
                if (addIcon1 != null) {
                    addIcon1.setBackgroundResource(R.drawable.game_me)
                    addIcon1.setOnClickListener(null)
                }
            } else {
                if (catPlayer1.element != null && catPlayer1.element?.isFollowed == 1) {
                    if (addIcon1 != null) {
                        addIcon1.setBackgroundResource(R.drawable.military_friend)
                    }
                } else {
                    if (addIcon1 != null) {
                        addIcon1.setBackgroundResource(R.drawable.military_addf)
                    }
                }
                if (addIcon1 != null) {
                    // The second slot binds to followSecondPlayer, so a tap updates catPlayer1 and
                    // addIcon1 only.
                    addIcon1.setOnClickListener {onClickview: View? -> followSecondPlayer(catPlayer1, addIcon1,onClickview)}
                }
            }
        } else {
            // No second player: a recycled row must not keep the previous row's second player.
            helper.getView<ImageView>(R.id.mi_member_avatar1)?.setImageDrawable(null)
            helper.getView<TextView>(R.id.mi_member_nick1)?.setText("")
            // Both second-slot state views are hidden, so no leave or prepare image and no old
            // result text remain visible.
            helper.getView<ImageView>(R.id.iv_showState2)?.visibility = View.GONE
            helper.getView<TextView>(R.id.mi_member_desc1)?.visibility = View.GONE
            helper.getView<ImageView>(R.id.mi_member_action1)?.setBackgroundResource(0)
            helper.getView<ImageView>(R.id.mi_member_action1)?.setOnClickListener(null)
        }
    }

    companion object {
        @SensorsDataInstrumented
        fun followFirstPlayer(catPlayer: Ref.ObjectRef<CatPlayer>,  addIcon:ImageView?, onClickView: View?) {
            if (!DoubleClickCheck.isFastDoubleClick()) {
                val chatManager = AppManager2.getInstance().getChatModule()
                if (chatManager != null && !TextUtils.isEmpty(catPlayer.element.uid)) {
                    chatManager.follow(ValueOf.toString(catPlayer.element.uid), "逃乐牌", 0,
                            LoadingObserver(null, { focusonState: FocusonState? ->
                                if (focusonState != null) {
                                    // The flag is written into the player held by the Ref, which
                                    // is the same object as the list entry. A rebind of this row
                                    // then shows the friend icon.
                                    catPlayer.element?.isFollowed = 1
                                    if (catPlayer.element != null && catPlayer.element?.isFollowed == 1) {
                                        addIcon?.setBackgroundResource(R.drawable.military_friend)
                                    } else {
                                        addIcon?.setBackgroundResource(R.drawable.military_addf)
                                    }
                                    // The toast appears only when the success callback receives a
                                    // non-null FocusonState.
                                    ToastUtil.s("关注成功")
                                }
                            }, { apiException: ApiException? ->
                                // Error code 80003: sync the follow state instead of showing the error
                                if (apiException != null && apiException.getErrorCode() == 80003) {
                                    val chatManager = AppManager2.getInstance().getChatModule()
                                    chatManager?.syncFollowState(ValueOf.toString(catPlayer.element.uid), "逃乐牌", null)
                                } else if (apiException != null && !apiException.errorMsg.isNullOrEmpty()) {
                                    // Other errors show their message only when it is non-empty. A
                                    // null exception shows nothing.
                                    ToastUtil.s(apiException.errorMsg)
                                }
                            }))
                }
            } else {
                ToastUtil.s("操作太快，请稍后再试")
            }
            // The click is tracked whether or not a request was sent.
            SensorsDataAutoTrackHelper.trackViewOnClick(onClickView)
        }

        @SensorsDataInstrumented
        fun followSecondPlayer(catPlayer1: Ref.ObjectRef<CatPlayer>, addIcon1:ImageView?, onClickview: View?) {
            if (!DoubleClickCheck.isFastDoubleClick()) {
                val chatManager = AppManager2.getInstance().getChatModule()
                if (chatManager != null && !TextUtils.isEmpty(catPlayer1.element.uid)) {
                    chatManager.follow(ValueOf.toString(catPlayer1.element.uid), "逃乐牌", 0,
                            LoadingObserver(null, { focusonState: FocusonState? ->
                                if (focusonState != null) {
                                    // On success the second player is marked followed, and only
                                    // the second slot's icon changes.
                                    catPlayer1.element?.isFollowed = 1
                                    if (catPlayer1.element != null && catPlayer1.element?.isFollowed == 1) {
                                        addIcon1?.setBackgroundResource(R.drawable.military_friend)
                                    } else {
                                        addIcon1?.setBackgroundResource(R.drawable.military_addf)
                                    }
                                    ToastUtil.s("关注成功")
                                }
                            }, { apiException: ApiException? ->
                                // Error code 80003: sync the follow state instead of showing the error
                                if (apiException != null && apiException.getErrorCode() == 80003) {
                                    val chatManager = AppManager2.getInstance().getChatModule()
                                    // A sync for error 80003 uses the second player's uid read
                                    // from the holder at callback time.
                                    chatManager?.syncFollowState(ValueOf.toString(catPlayer1.element.uid), "逃乐牌", null)
                                } else if (apiException != null && !apiException.errorMsg.isNullOrEmpty()) {
                                    ToastUtil.s(apiException.errorMsg)
                                }
                            }))
                }
            } else {
                ToastUtil.s("操作太快，请稍后再试")
            }
            // The click is tracked on every path, as in followFirstPlayer.
            SensorsDataAutoTrackHelper.trackViewOnClick(onClickview)
        }
    }
}
