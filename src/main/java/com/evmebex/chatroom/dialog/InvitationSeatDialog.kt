/*
 * A full-height bottom sheet inviting the user onto a seat. initWidgets binds the views and fills
 * them from the ChatRoom4PlayHugSeatBean in the arguments, taking its room id for the later calls.
 * Refuse and accept each write the "click_hug_seat" flag and call ChatRoomApi, and a result, an
 * error or completion closes the sheet. With no tap, the sheet closes itself after 30 seconds and
 * writes the same flag.
 */
package com.evmebex.chatroom.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.core.chatroom.api.ChatRoomApi
import app.shared.chatroom.contract.InvitationSeatView
import app.shared.chatroom.presenter.InvitationSeatPresenter
import app.common.image.loader.ImageLoader2
import app.common.image.loader.ImageRequest
import app.core.image.loader.ImageRequestBuilder
import com.evmebex.android.lib.mmkv.SPHelper
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.base.fragment.BaseMvpDialogFragment
import com.evmebex.chatroom.R
import com.evmebex.chatroom.cmd.bean.ChatRoom4PlayHugSeatBean
import com.evmebex.chatroom.entity.PublishData
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class InvitationSeatDialog : BaseMvpDialogFragment<InvitationSeatView, InvitationSeatPresenter>(), InvitationSeatView {

    companion object {
        val TAG: String = InvitationSeatDialog::class.java.simpleName
    }

    lateinit var avatarView: ImageView
    lateinit var sexView: ImageView
    lateinit var userNameView: TextView
    lateinit var descView: TextView
    lateinit var refuseView: TextView
    lateinit var acceptView: TextView

    var roomId: Long = 0L

    override fun createPresenter(): InvitationSeatPresenter {
        return InvitationSeatPresenter()
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_invitation_seat
    }

    fun initDialogStyle() {
        dialog?.window?.let {
            // -1 (match parent) height at full width makes the sheet fill the screen, anchored at
            // the bottom.
            it.setLayout(DeviceUtils.getScreenWidth(), -1)
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.dialogFragmentAnim)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        avatarView = findViewById(R.id.ivAvatar) as ImageView
        sexView = findViewById(R.id.ivSex) as ImageView
        userNameView = findViewById(R.id.tvUserName) as TextView
        descView = findViewById(R.id.tvDesc) as TextView
        refuseView = findViewById(R.id.tvRefused) as TextView
        acceptView = findViewById(R.id.tvAccept) as TextView
        // Routes both buttons' taps to onClick below; bindSeatData needs the views found above, so
        // it runs last.
        setOnClickListener(refuseView, acceptView)

        bindSeatData()
    }

    fun bindSeatData() {
        (arguments?.getParcelable<ChatRoom4PlayHugSeatBean>("hugSeatBean") as ChatRoom4PlayHugSeatBean).apply {
            this@InvitationSeatDialog.roomId = this.roomId
            // The avatar request gets a circle crop and a default-avatar placeholder before it is
            // built and loaded into avatarView.
            val request: ImageRequest = ImageLoader2.load(this.avatar).request()
            request.circleCrop()
            request.placeholder(R.drawable.icon_default_bigavatar1)
            val builder: ImageRequestBuilder = request.build()
            builder.into(avatarView)

            userNameView.text = this.nickname
            // Gender 1 shows the boy icon; any other value, including 0, shows the girl icon.
            if (this.gender == 1) {
                sexView.setImageResource(R.drawable.icon_gender_boy_max)
            } else {
                sexView.setImageResource(R.drawable.icon_gender_girl_max)
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.tvRefused -> {
                // The flag is written before the request, so it is stored whether or not the call
                // succeeds.
                SPHelper.write("click_hug_seat", true)
                ChatRoomApi.getInstance().refuseHugSeat(this, roomId, object : Observer<Any> {
                    // Refusal shows the same refused message on success and on error, then closes.
                    override fun onNext(t: Any) {
                        ToastUtil.s(ResUtil.getString(R.string.chat_room_refused_seat))
                        dismissAllowingStateLoss()
                    }

                    override fun onError(e: Throwable) {
                        ToastUtil.s(ResUtil.getString(R.string.chat_room_refused_seat))
                        dismissAllowingStateLoss()
                    }

                    override fun onComplete() {
                        // Completion also closes, so a stream that ends without an item still
                        // dismisses the sheet.
                        dismissAllowingStateLoss()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
            }
            R.id.tvAccept -> {
                SPHelper.write("click_hug_seat", true)
                // Accepting shows nothing on success; an error toasts its message before closing.
                ChatRoomApi.getInstance().acceptHugSeat(this, roomId, object : Observer<PublishData> {
                    override fun onNext(t: PublishData) {
                        dismissAllowingStateLoss()
                    }

                    override fun onError(e: Throwable) {
                        ToastUtil.s(e.message)
                        dismissAllowingStateLoss()
                    }

                    override fun onComplete() {
                        dismissAllowingStateLoss()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Same effect as a tap, minus the server call: the sheet closes and the flag is stored.
     */
    private fun dismissAndMarkSeen() {
        dismissAllowingStateLoss()
        SPHelper.write("click_hug_seat", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the window background before the base class builds the view.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 30000 ms is 30 seconds; the timer is posted on the view each time the view is created.
        view.postDelayed({
            dismissAndMarkSeen()
        }, 30000)
    }
}
