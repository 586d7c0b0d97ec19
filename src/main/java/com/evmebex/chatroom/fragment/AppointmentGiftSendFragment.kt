/*
 * Shows a full-width dialog pinned to the bottom of the screen for sending a gift to one chat-room
 * user, and charges it against a balance passed in by the caller. newInstance packs the room,
 * target user, gift, duration index and balance into the arguments. onViewCreated reads them back,
 * fills the avatar, nickname, duration text and gift details, and records the gift's cost from
 * UserState. Tapping send compares the stored balance with that cost. With enough balance it calls
 * ChatRoomApi and closes on success or toasts the error; otherwise it toasts, opens recharge and
 * closes.
 */
package com.evmebex.chatroom.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.evmebex.android.chatroom.BatchGift
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.R
import com.evmebex.chatroom.entity.SendGiftCallBack
import app.core.base.net.ApiRequest
import app.core.chatroom.api.ChatRoomApi
import app.module.user.state.UserState
import app.core.chatroom.manager.ChatRoomManager
import shared.core.chatroom.manager.WalletNavigator
import shared.core.resource.TrackEvent
import app.common.image.loader.ImageLoader2
import app.core.image.loader.ImageRequestBuilder

class AppointmentGiftSendFragment : DialogFragment(), View.OnClickListener {

    private var closeButton: ImageView? = null
    private var avatarView: ImageView? = null
    private var nicknameView: TextView? = null
    private var descView: TextView? = null

    private var giftIconView: ImageView? =null
    private var giftNameView: TextView? = null
    private var giftGlView: TextView? = null
    private var sendGiftView: TextView? = null

    private var chatRoomId: Long = 0

    private var targetUserId: String? = null

    /**
     * giftId and both amounts start at 0 and are overwritten from the arguments. gouLiangCost
     * stays 0 when UserState has no such gift, so hasEnoughBalance then passes for any balance of
     * 0 or more.
     */
    private var giftId: Int? = 0

    private var gouLiangCost: Long? = 0
    private var gouLiangBalance: Long? = 0

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close -> {
                dismissAllowingStateLoss()
            }
            R.id.tv_send_gift -> {
                if (hasEnoughBalance()) {
                    // The id of the first batch entry held by ChatRoomManager is passed as the
                    // gift count, falling back to 1 when the list is null or empty; a first entry
                    // with id 10 sends 10.
                    val batchGifts: MutableList<BatchGift>? = ChatRoomManager.getInstance().getBatchGifts()
                    var giftNum = 1
                    if (batchGifts!=null&&batchGifts.size>0){
                        giftNum = batchGifts[0].id
                    }
                    // Success and failure go to the private helpers below, which check isAdded
                    // because the response can arrive after the dialog is gone.
                    ChatRoomApi.getInstance().sendGift(null, ValueOf.toLong(targetUserId),
                            ValueOf.toLong(giftId), chatRoomId, giftNum,
                            ApiRequest(null, {
                                dismissOnSendSuccess(it)
                            }) {
                                showSendError(it)
                    })
                } else {
                    ToastUtil.s(ResUtil.getString(R.string.balance_insufficient_toast))
                    // The recharge screen is only opened when a balance is known, and the dialog
                    // closes in either case.
                    this.gouLiangBalance?.let {
                        WalletNavigator.openRecharge(getContext(), it)
                    }
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title-less full-screen theme is the starting point; the real width, height and
        // position are applied later in initDialogStyle.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.fragment_appointment_gift_send, container)
    }

    override fun onStart() {
        super.onStart()
        // Sizing waits until super.onStart has run, when the dialog's window exists to be resized.
        initDialogStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.iv_close)
        avatarView = view.findViewById(R.id.iv_avatar)
        nicknameView = view.findViewById(R.id.tv_nickname)
        descView = view.findViewById(R.id.tv_desc)

        giftIconView = view.findViewById(R.id.iv_gift)
        giftNameView = view.findViewById(R.id.tv_gift_name)
        giftGlView = view.findViewById(R.id.tv_gift_gl)
        sendGiftView = view.findViewById(R.id.tv_send_gift)


        closeButton?.setOnClickListener(this)
        sendGiftView?.setOnClickListener(this)

        // These keys must match the ones newInstance writes; missing numeric keys read as 0.
        arguments?.let {
            chatRoomId = it.getLong("chatRoomId", 0)
            val nickname = it.getString("nickName")
            targetUserId = it.getString("userId")
            val avatar = it.getString("avatar")
            giftId = it.getInt("giftId")
            val duration = it.getLong("duration")
            gouLiangBalance = it.getLong("gouLiangNum")


            nicknameView?.setText(nickname)
            val durations =
                    ResUtil.getStringArray(com.evmebex.chatroom.R.array.appointment_duration_times)
            var time = "0"
            // duration is a 1-based index into the string array, so 2 picks durations[1], and 0 or
            // less shows "0".
            if (duration > 0){
                time = ValueOf.toString(durations[(duration - 1).toInt()])
            }
            descView?.text = ResUtil.getString(R.string.chat_room_go_am, time)

            val avatarRequest: ImageRequestBuilder = ImageLoader2.loadUrl(avatar).request()
            avatarRequest.circleCrop()
            avatarRequest.placeholder(TrackEvent.getInstance().getAvatarPlaceholder("0"))
            avatarRequest.build().into(avatarView)

            // The gift's icon, name, price text and cost are filled only when UserState knows the
            // gift; otherwise they keep their layout defaults.
            val gift = UserState.getInstance().getGift(ValueOf.toLong(giftId))
            if (gift!=null){
                val giftRequest: ImageRequestBuilder = ImageLoader2.loadUrl(gift.sl_https).request()
                giftRequest.placeholder(R.drawable.icon_gift_default)
                giftRequest.build().into(giftIconView)
                gouLiangCost = gift.gou_liang
                giftNameView?.text = gift.name
                giftGlView?.text = gift.gl_text
            }

        }
    }

    private fun initDialogStyle() {
        val currentDialog = dialog ?: return
        val window = currentDialog.window
        val outMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay
                .getMetrics(outMetrics)
        // The width is the full display width in pixels and the height wraps the content, while
        // bottom gravity pins the dialog to the lower edge.
        val width = outMetrics.widthPixels
        window!!.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        // 设置dialog的动画
        window.setWindowAnimations(R.style.dialogFragmentAnim)
    }

    /**
     * This is an instance method, so it needs an existing fragment to be called on, yet it returns
     * a separate new fragment that carries the arguments.
     */
    fun newInstance(chatRoomId: Long, userId: String, nickName: String, avatar: String, giftId:Int ,duration: Long, gouLiangNum: Long) : AppointmentGiftSendFragment{
        val fragment = AppointmentGiftSendFragment()
        val b = Bundle()
        b.putLong("chatRoomId", chatRoomId)
        b.putString("userId", userId)
        b.putString("nickName", nickName)
        b.putString("avatar", avatar)
        b.putInt("giftId", giftId)
        b.putLong("gouLiangNum", gouLiangNum)
        b.putLong("duration", duration)
        fragment.arguments = b
        return fragment
    }


    private fun dismissOnSendSuccess(back: SendGiftCallBack?) {
        if (!isAdded) return
        dismissAllowingStateLoss()
    }

    private fun showSendError(error: ApiException?) {
        if (!isAdded) return
        if (error!=null){
            ToastUtil.s(error.errorMsg)
        }
    }

    /**
     * Returns true only when both values are present and the balance minus the cost is not
     * negative. A balance of 100 against a cost of 120 gives -20 and false, and a cost of 100
     * gives 0 and true.
     */
    private fun hasEnoughBalance(): Boolean {
        val balance = gouLiangCost?.let {
            gouLiangBalance?.minus(it)
        }
        return balance!=null&&balance >= 0
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // It commits with state loss allowed, so showing after the host has saved its state does
        // not throw, though the dialog may then not survive a restore.
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
}
