/*
 * Shows a gift raffle's entrance details and lets the user join it while tracking how many times
 * they have joined. onViewCreated takes the entrance entity from the arguments, fetches the raffle
 * detail by its id for the starting join count, and binds the sponsor, prize, entry cost and
 * highlighted host name. The join button opens a GiftRaffleJoinConfirmDialog as a child fragment.
 * A "gift_raffle_join" receiver, registered in onCreate and removed in onDestroy, takes that
 * dialog's success broadcast to update the count, and refreshJoinState redraws the button and
 * label.
 */
package com.evmebex.android.redpacket.fragment.giftraffle

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evmebex.android.chatroom.entity.GiftRaffleDetailEntity
import com.evmebex.android.chatroom.entity.GiftRaffleEntranceEntity
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.utils.DoubleClickCheck
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.redpacket.R
import core.base.chatroom.raffle.api.GiftRaffleApiMgr
import app.common.image.loader.ImageLoader2
import app.core.net.observer.LoadingObserver
import app.core.service.AppManager2

class ParticipateGiftRaffleDialogFragment : BasicDialogFragment() {
    companion object {

        /**
         * The entity is non-null here, and onViewCreated depends on it being present.
         */
        fun newInstance(mGiftRaffleEntity: GiftRaffleEntranceEntity): ParticipateGiftRaffleDialogFragment {
            return ParticipateGiftRaffleDialogFragment().also {
                it.arguments = Bundle().also { args ->
                    args.putParcelable("obj", mGiftRaffleEntity)
                }
            }
        }
    }

    /**
     * Copies responseNumber from the broadcast entity into joinNumber and redraws. If the extra is
     * missing, the state is redrawn with the old count.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            when (intent.action) {
                "gift_raffle_join" -> {
                    (intent.getParcelableExtra<Parcelable>("obj") as GiftRaffleDetailEntity?)?.let {
                        joinNumber = it.responseNumber
                    }
                    refreshJoinState()
                }
            }
        }

    }

    private var entranceEntity: GiftRaffleEntranceEntity? = null
    /**
     * Holds the current user's join count, where 0 selects the first-join button image. It is set
     * by the detail request and by join broadcasts.
     */
    private var joinNumber: Int = 0
    /**
     * Kept as a field, unlike the other views, because refreshJoinState changes its image after
     * bindViews.
     */
    private var joinButton: ImageView? = null

    /**
     * Created on the first tap and reused, so later taps show the same instance.
     */
    private var joinConfirmDialog: GiftRaffleJoinConfirmDialog? = null

    fun initDialogStyle() {
        val dialog: Dialog = getDialog() ?: return
        val window: Window? = dialog.window
        window!!.run {
            setWindowAnimations(R.style.redPacketDialogFragmentAnim)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
        }
    }

    override fun getFragmentTag(): String {
        return ParticipateGiftRaffleDialogFragment::class.java.name
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_participate_gift_raffle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen)
        // Registering here, rather than with the view, keeps the receiver alive for the whole
        // fragment lifetime; it is paired with the unregister in onDestroy.
        BroadcastCenter.getInstance().registerReceiver(
            receiver,
            "gift_raffle_join"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastCenter.getInstance().unregisterReceiver(receiver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog!!.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            entranceEntity = it.getParcelable("obj")
        }
        val userId = AppManager2.getInstance().getAccountService()?.getUserId()
        // The detail is fetched only for the user's join count. On failure nothing is redrawn and
        // only a log line is written.
        GiftRaffleApiMgr.of().getGiftRaffleDetail(
            entranceEntity!!.id, LoadingObserver(
                null,
                onSuccess = {
                    it?.let {
                        joinNumber = it.joinNumber
                        refreshJoinState()
                    }
                },
                onError = {
                    LogUtils.e("jdoe", "礼物抽奖详情请求失败")
                }
            )
        )

        bindViews()
    }

    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        val mBgImageView: ImageView? = findViewById(R.id.img_bg)
        val mCloseImageView: ImageView? = findViewById(R.id.img_close)
        val mAwardIconImageView: ImageView? = findViewById(R.id.img_award_icon)
        val mNicknameTextView: TextView? = findViewById(R.id.tv_nickname)
        val mAwardNameTextView: TextView? = findViewById(R.id.tv_award_name)
        val mGiftNameTextView: TextView? = findViewById(R.id.tv_gift_name)
        joinButton = findViewById(R.id.img_join)

        mBgImageView?.let {
            ImageLoader2.load(
                SourceWrapper.assets("join_gift_raffle_not_open.webp")
            ).options()
                .apply {
                    setPlaceholder(-1)
                    setScaleType(ImageView.ScaleType.FIT_XY)
                }
                .build()
                .show(mBgImageView)
        }

        mCloseImageView?.run {
            setOnClickListener {
                dismissAllowingStateLoss()
            }
        }

        joinButton?.run {
            setOnClickListener {
                // Fast repeated taps are dropped so one gesture cannot open the confirm dialog
                // twice.
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    if (joinConfirmDialog == null) {
                        joinConfirmDialog = GiftRaffleJoinConfirmDialog.newInstance(entranceEntity)
                    }
                    // The isAdded check keeps the reused instance from being shown again while it
                    // is still attached.
                    if (joinConfirmDialog?.isAdded == false) {
                        joinConfirmDialog?.show(childFragmentManager, joinConfirmDialog!!.fragmentTag)
                    }
                }
            }
        }

        entranceEntity?.let {
            mNicknameTextView?.text = it.sponsorName

            ImageLoader2.load(it.giftImg)
                .into(mAwardIconImageView)

            mAwardNameTextView?.text = it.giftName + "x" + it.giftNum

            mGiftNameTextView?.text = it.participateName + "x" + it.participateNum + "个"

            // The host name is quoted and then placed after a two-character prefix. For a
            // 5-character name, the quoted part is 7 characters long, so start is 2 and end is 9,
            // which equals the string's length.
            val warderName = "\"" + it.warderName + "\""
            var compereName = "打赏" + warderName

            val colorSpan1 = ForegroundColorSpan(Color.parseColor("#FECB49"))

            var start = compereName.indexOf(warderName)

            // indexOf always finds the name here, because the string is built around it, and the
            // clamps keep setSpan within bounds in any case.
            if (start < 0)
                start = 0
            val end = start + warderName.length

            it.let {
                val spannableString = SpannableString(compereName)
                spannableString.setSpan(
                    colorSpan1, start, if (end > compereName.length) compereName.length else end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                val mCompereNameTextView: TextView? = findViewById(R.id.tv_compere_name)
                mCompereNameTextView?.text = spannableString
            }

        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshJoinState() {
        val mJoinNumberTextView: TextView? = findViewById(R.id.tv_join_number)
        if (joinNumber == 0) {
            joinButton?.setImageResource(R.drawable.btn_participate_gift_raffle_one)
            mJoinNumberTextView?.visibility = View.GONE
        } else {
            joinButton?.setImageResource(R.drawable.btn_participate_gift_raffle_two)
            mJoinNumberTextView?.let {
                it.visibility = View.VISIBLE
                it.text = "你已参与${joinNumber}次"
            }
        }
    }

}
