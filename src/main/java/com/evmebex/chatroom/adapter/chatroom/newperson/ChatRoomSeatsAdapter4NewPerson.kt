/*
 * Binds chat room seats into list rows: avatar, name, role flag, microphone, game status, speaking
 * ripple, cheer animation, big emoji and seat heat. convert redraws a whole row, while
 * convertPayloads reads a Bundle of changed fields and calls only the matching bind methods, so
 * each bind method must work alone on a row that is already bound. Avatar taps are split into
 * single and double taps by a timestamp kept on each seat plus a 300 ms delayed check. Events
 * leave through the optional SeatActionListener, and the cheer animation sets the static
 * ChatRoom4NewPersonFragment.isNewPersonActive flag while it plays.
 */
package com.evmebex.chatroom.adapter.chatroom.newperson

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSheer
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.UIHandler
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.R
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.PersonGameStatus
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.ChatRoom4NewPersonFragment
import com.evmebex.widgets.avatar.IrregularImageView

import app.core.net.observer.LoadingObserver
import app.core.chatroom.api.ChatRoomApi
import app.core.chatroom.message.ChatRoomMessenger
import app.core.chatroom.manager.ChatRoomManager
import app.core.chatroom.manager.seat.UserInfoHolder
import app.core.image.loader.ImageLoadCallback
import app.common.image.loader.ImageLoader2
import base.core.image.utils.EmojiLoader
import app.common.chat.privatechat.conversation.DramaManager

/**
 * The layout must hold iv_avatar, tv_username, iv_host_flag, iv_game_status and item_on, which are
 * used without null checks; the other views are checked before use.
 */
class ChatRoomSeatsAdapter4NewPerson(layoutResId: Int, data: List<Seat4NewPerson>?) :
    BaseQuickAdapter<Seat4NewPerson, BaseViewHolder>(layoutResId, data) {

    /**
     * While this is null, the adapter drops its events silently, but sendLike still makes the
     * cheer request.
     */
    private var listener: SeatActionListener? = null

    fun setListener(listener: SeatActionListener?) {
        this.listener = listener
    }

    /**
     * onSheerSent follows a double-tap cheer, onUserSelected follows a single tap on a seat that
     * is not an invite seat, and onSeatCommand gets "-1" from item_on or the third field of a
     * cheer string.
     */
    interface SeatActionListener {
        //喝彩回调
        fun onSheerSent(chatRoomPersonSheer: ChatRoomPersonSheer)

        //点击操作
        fun onUserSelected(userId: String)

        //位置操作
        fun onSeatCommand(position: String)
    }

    /**
     * bindSpeaking uses this to make the ripple invisible when its sequence ends; Android also
     * calls onAnimationEnd on cancel.
     */
    class HideOnAnimationEnd(private val view: ImageView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * These are shared single instances, so the isOnSeat, clickType and lastTime writes made by
     * the tap code affect every row that uses one.
     */
    object SeatConstants {
        val EMPTY_SEAT = Seat4NewPerson(0, true, false)
        val INVITE_SEAT = Seat4NewPerson(-1, false, true)
    }

    /**
     * Every shown caller passes data.isOnSeat, so the first write leaves the value unchanged. An
     * invite seat then opens the invite panel, and any other seat reports its userId as a string.
     */
    fun handleSeatAction(action_end_show_emoji: Boolean, data: Seat4NewPerson) {
        data.isOnSeat = action_end_show_emoji
        if (data.isInviteType) {
            ChatRoomMessenger.getInstance().openInvitePanel()
        } else {
            listener?.onUserSelected(data.userId.toString())
        }
    }

    /**
     * Anything that is not non-empty and "prefix:,emoji" shaped resets the view to GONE with a
     * transparent 1 px image and background. convert always passes "", so a recycled row never
     * keeps an old emoji.
     */
    fun bindBigEmoji(helper: BaseViewHolder, action_hide_emoji: String) {
        val mv_emoji = helper.getView<ImageView>(R.id.mv_emoji)
        if (null != mv_emoji) {
            if (action_hide_emoji != "" && action_hide_emoji.contains(":,")) {
                val tip = action_hide_emoji.split(":,")
                if (tip.size < 2) {
                    return
                }
                // Only the second field is loaded: for "a:,b:,c" it is b. The block resets the
                // view the same way as the else branch.
                EmojiLoader.load(mv_emoji, tip[1]) {
                    mv_emoji.visibility = View.GONE
                    mv_emoji.setImageResource(R.drawable.trans_1px)
                    mv_emoji.setBackgroundResource(R.drawable.trans_1px)
                }
            } else {
                mv_emoji.visibility = View.GONE
                mv_emoji.setImageResource(R.drawable.trans_1px)
                mv_emoji.setBackgroundResource(R.drawable.trans_1px)
            }
        }
    }

    /**
     * The string needs exactly three ":," fields: the second sets the loop count, the third goes
     * to onSeatCommand after playback. For "x:,3:,5" the asset loops 3 times, then
     * onSeatCommand("5") runs. "x:,0:,5", two fields or a missing view do nothing.
     */
    fun bindSheer(helper: BaseViewHolder, isSheer: String?) {
        val mv_sheer = helper.getView<ImageView>(R.id.mv_sheer)
        if (isSheer != null && isSheer.contains(":,")) {
            val request_cancel_chat_room: List<String> = isSheer.split(":,")
            if (request_cancel_chat_room.size == 3) {
                val request_open_chat_room: Int = ValueOf.toInt(request_cancel_chat_room[1])
                if (mv_sheer != null && request_open_chat_room > 0) {
                    // Both callbacks clear this flag, send the command and hide the view, so the
                    // flag resets whether loading completes or fails.
                    ChatRoom4NewPersonFragment.isNewPersonActive = true
                    mv_sheer.visibility = View.VISIBLE
                    ImageLoader2.loadUri(SourceWrapper.assets("person_sheer.webp")).newBuilder().also {
                        it.scaleType(ImageView.ScaleType.FIT_CENTER)
                        it.loopCount(request_open_chat_room)
                    }.build().into(mv_sheer, object : ImageLoadCallback() {
                        override fun onComplete(drawable: Drawable) {
                            super.onComplete(drawable)
                            ChatRoom4NewPersonFragment.isNewPersonActive = false
                            listener?.onSeatCommand(request_cancel_chat_room[2])
                            mv_sheer.visibility = View.GONE
                        }

                        override fun onFailure(uri: String) {
                            super.onFailure(uri)
                            ChatRoom4NewPersonFragment.isNewPersonActive = false
                            listener?.onSeatCommand(request_cancel_chat_room[2])
                            mv_sheer.visibility = View.GONE
                        }
                    })
                }

            }
        }
    }

    /**
     * Invite seats get the fixed invite image and a hidden basic_layout. Other seats load their
     * own avatar.
     */
    override fun convert(helper: BaseViewHolder, item: Seat4NewPerson) {
        val iv_avatar = helper.getView<IrregularImageView>(R.id.iv_avatar)
        if (item.isInviteType) {
            ImageLoader2.loadResource(R.drawable.ic_topic_room_invite_full).into(iv_avatar)
        } else {
            loadAvatar(helper, item.avatar)
        }
        bindUsername(helper, item.username ?: "")
        helper.getView<LinearLayout?>(R.id.basic_layout)?.visibility =
            if (item.isInviteType) View.INVISIBLE else View.VISIBLE
        bindRoleFlag(helper, item.role)
        bindMicrophone(helper, item.isInviteType, item.microphone, item.isOnSeat)
        bindSpeaking(helper, item.speaking)
        bindGameStatus(helper, item.gameStatus, item.isOnSeat)
        bindBigEmoji(helper, "")
        // Heat comes from the manager's map, keyed by the userId string, and overwrites the seat's
        // field. A null map keeps the old value; a missing key sets null.
        val map = ChatRoomManager.getInstance().getSeatHotNumbers()
        if (map != null) {
            item.seatHotNumber = map[ValueOf.toString(item.userId)] as String?
        }
        bindSeatHotNumber(helper, item.seatHotNumber)
        // 头像点击操作
        if (item.isOnSeat) {
            // Taps at 1000 ms and 1200 ms are 200 ms apart, so the second tap sets clickType 1 and
            // cheers. At 1300 ms the check queued by the first tap sees 1, resets it to 0 and
            // skips the seat action.
            iv_avatar.setOnClickListener {
                if (isDoubleClick(item)) {
                    item.clickType = 1
                    sendLike(item)
                } else {
                    UIHandler.get().postDelayed(object : Runnable {
                        override fun run() {
                            // A clickType of 0 means no double tap came within the window, so the
                            // tap counts as single.
                            if (item.clickType == 0) {
                                handleSeatAction(item.isOnSeat, item)
                            } else {
                                item.clickType = 0
                            }
                            // This removes only this delayed tap from the shared UIHandler.
                            UIHandler.get().removeCallbacks(this)
                        }
                    }, 300)
                }
            }
        } else {
            // Seats with isOnSeat false act on every tap at once, with no double-tap window.
            iv_avatar.setOnClickListener {
                handleSeatAction(item.isOnSeat, item)
            }
        }
        val item_on = helper.getView<RelativeLayout>(R.id.item_on)
        item_on.setOnClickListener {
            listener?.onSeatCommand("-1")
        }
    }

    /**
     * Only the first payload is read, and only if it is a Bundle. Each key present calls its bind
     * with a String, Int or Long value; unknown keys are ignored. "microphone" and "gameStatus"
     * take isInviteType and isOnSeat from the item.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: Seat4NewPerson, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)
        (payloads[0] as? Bundle)?.let {
            it.keySet()?.forEach { key ->
                key?.let { keyS ->
                    when (keyS) {
                        "avatar" -> loadAvatar(helper, it.getString(keyS) ?: "")
                        "username" -> bindUsername(helper, it.getString(keyS) ?: "")
                        "microphone" -> bindMicrophone(helper, item.isInviteType, it.getInt(keyS), item.isOnSeat)
                        "speaking" -> bindSpeaking(helper, it.getLong(keyS))
                        "role" -> bindRoleFlag(helper, it.getInt(keyS))
                        "gameStatus" -> bindGameStatus(helper, it.getInt(keyS), item.isOnSeat)
                        "murderRole" -> bindDramaInfo(helper, item)
                        "bigEmojiUrl" -> bindBigEmoji(helper, it.getString(keyS) ?: "")
                        "isSheer" -> bindSheer(helper, it.getString(keyS) ?: "")
                        "seatHotNumber" -> bindSeatHotNumber(helper, it.getString(keyS))
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing happens unless room info and its room exist. onSheerSent fires at once with like 1
     * and does not wait for the request. Success sends a fixed chat text; failure is only logged.
     */
    fun sendLike(entity: Seat4NewPerson) {
        if (null != ChatRoomManager.getInstance().getRoomInfo() && null != ChatRoomManager.getInstance().getRoomInfo().room) {
            ChatRoomApi.getInstance().cheerUser(null, ChatRoomManager.getInstance().getRoomId(), entity.userId
                    , LoadingObserver<Any>(null, { onLikeSuccess(it) }, { onLikeError(it) }))
            ChatRoomPersonSheer().run {
                like = 1
                userId = ValueOf.toLong(entity.userId)
                roomId = ChatRoomManager.getInstance().getRoomId()
                listener?.onSheerSent(this)
            }
        }
    }

    /**
     * Each call moves lastTime forward, so three taps 100 ms apart give single, double, double. A
     * gap of 0 ms or 251 ms counts as single.
     */
    fun isDoubleClick(entity: Seat4NewPerson): Boolean {
        val curTime = System.currentTimeMillis()
        val dif = curTime - entity.lastTime
        entity.lastTime = curTime
        return dif in 1..250
    }

    private fun onLikeSuccess(it: Any?) {
        ChatRoomMessenger.getInstance().sendTextMessage("喝彩")
    }

    private fun onLikeError(it: ApiException?) {
        LogUtils.e("喝彩error")
    }

    /**
     * A DramaManager role for this user replaces the seat's avatar and name; otherwise the seat's
     * own values are shown. A userId of 0 or less leaves the row as it is.
     */
    fun bindDramaInfo(helper: BaseViewHolder, item: Seat4NewPerson) {
        if (item.userId <= 0) {
            return
        }
        val murderRole = DramaManager.getInstance().getDrama(item.userId.toString())
        if (murderRole != null) {
            murderRole.apply {
                loadAvatar(helper, avatar)
                bindUsername(helper, name ?: "")
            }
        } else {
            loadAvatar(helper, item.avatar)
            bindUsername(helper, item.username ?: "")
        }
    }

    fun loadAvatar(helper: BaseViewHolder, avatar: String) {
        val iv_avatar = helper.getView<IrregularImageView>(R.id.iv_avatar)
        ImageLoader2.loadUri(avatar).into(iv_avatar)
    }

    fun bindGameStatus(helper: BaseViewHolder, status: Int, onSeat: Boolean) {
        val mImage = helper.getView<ImageView>(R.id.iv_game_status)
        // The status wraps modulo the number of enum values, so a status equal to that count maps
        // to index 0.
        val gameStatus = PersonGameStatus.fromIndex(status % PersonGameStatus.values().size)
        // Only a seated user whose status is Prepared or Gaming gets an icon. Every other case
        // clears the image and hides it with INVISIBLE, so its space is kept.
        if (onSeat) {
            when (gameStatus) {
                PersonGameStatus.Prepared -> {
                    mImage.setImageResource(R.drawable.ic_person_game_status_prepared)
                    mImage.visibility = View.VISIBLE
                }
                PersonGameStatus.Gaming -> {
                    mImage.setImageResource(R.drawable.ic_person_game_status_gaming)
                    mImage.visibility = View.VISIBLE
                }
                else -> {
                    mImage.setImageResource(0)
                    mImage.visibility = View.INVISIBLE
                }
            }
        } else {
            mImage.setImageResource(0)
            mImage.visibility = View.INVISIBLE
        }
    }

    //麦位热度值
    fun bindSeatHotNumber(helper: BaseViewHolder, number: String?) {
        // Every call writes the value to the error log. An empty or null value hides the label but
        // keeps its space.
        val tvSeatHotNumber = helper.getView<TextView>(R.id.tvSeatHotNumber)
        LogUtils.e("刷新麦位热度值===$number")
        if (!StringUtils.isEmptyOrNullStr(number)) {
            tvSeatHotNumber?.let {
                tvSeatHotNumber.visibility = View.VISIBLE
                tvSeatHotNumber.text = number
            }
        } else {
            tvSeatHotNumber?.visibility = View.INVISIBLE
        }
    }


    /**
     * Invite seats never show the icon. For other seats, status 1 sets activated but keeps the
     * icon hidden; any other status shows it only while the user is seated.
     */
    fun bindMicrophone(helper: BaseViewHolder, isInviteType: Boolean, status: Int, onSeat: Boolean) {
        val iv_microphone = helper.getView<ImageView?>(R.id.iv_microphone)
        if (iv_microphone != null)
            if (isInviteType) {
                iv_microphone.visibility = View.INVISIBLE
            } else {
                iv_microphone.isActivated = status == 1
                iv_microphone.visibility = if (onSeat && status != 1) View.VISIBLE else View.INVISIBLE
            }
    }

    fun bindRoleFlag(helper: BaseViewHolder, role: Int) {
        val iv_host_flag = helper.getView<ImageView>(R.id.iv_host_flag)
        // Role 2 picks the host drawable and role 3 the compere drawable. Any other role clears
        // the image and uses GONE.
        if (role == 2 || role == 3) {
            iv_host_flag.setImageResource(if (role == 2) R.drawable.ic_new_person_host else R.drawable.ic_new_person_compere)
            iv_host_flag.visibility = View.VISIBLE
        } else {
            iv_host_flag.setImageResource(0)
            iv_host_flag.visibility = View.GONE
        }
    }

    fun bindUsername(helper: BaseViewHolder, username: String) {
        helper.getView<TextView>(R.id.tv_username).text = username
    }

    /**
     * A speaking value of 0 or less does nothing and leaves a playing ripple running. The
     * AnimatorSet is kept in the view tag, so a call made while it runs is skipped.
     */
    fun bindSpeaking(helper: BaseViewHolder, speaking: Long) {
        val ripple_layout = helper.getView<ImageView?>(R.id.ripple_layout)
        ripple_layout?.let { it ->
            if (speaking > 0) {
                if (it.tag != null && (it.tag as? AnimatorSet)?.isRunning == true) {
                    return@let
                }
                it.visibility = View.VISIBLE
                // The sequence fades from 1 to 0 over 2000 ms, holds 0 for 400 ms, then returns to
                // 1 over 2000 ms, 4400 ms in all. HideOnAnimationEnd then makes the view
                // invisible.
                val show: ObjectAnimator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
                val soapBubble: ObjectAnimator = ObjectAnimator.ofFloat(it, "alpha", 0f, 0f)
                val hide: ObjectAnimator = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
                show.duration = 2000
                soapBubble.duration = 400
                hide.duration = 2000
                it.tag = AnimatorSet().apply {
                    this.playSequentially(show, soapBubble, hide)
                    this.addListener(HideOnAnimationEnd(it))
                    this.start()
                }
            }
        }
    }
}
