/*
 * Shows a dialog that previews a wedding card and sends it as a chat message. newInstance packs
 * the chat type, target id and share entity into arguments. onCreate unpacks them and parses the
 * entity's ext into WeddingCardData, and onViewCreated fills the two cover slots from that data.
 * Send copies any typed remark into the card data, sends it through MessageSender and passes the
 * chat type to the callback given to setCallback; cancel dismisses.
 */
package com.evmebex.android.common.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.evmebex.android.im.http.MessageSender
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.GSON
import com.evmebex.chat.constant.ChatConsts.ChatType
import com.evmebex.dialog.ThemeDialogFragment
import com.evmebex.reactnative.R
import com.evmebex.share.entity.ShareEntity

import app.common.image.loader.ImageLoader2
import base.kit.message.wedding.card.WeddingCardData

import java.util.Objects

class WeddingShareDialog : ThemeDialogFragment() {

    private var shareEntity: ShareEntity? = null
    private var tagId: String? = null
    private var chatType: ChatType? = null
    /**
     * Card data parsed from shareEntity.ext in onCreate. It stays null when ext is null, and is
     * then neither rendered nor filled with a remark, and is passed to sendWeddingCard as null.
     */
    private var extra: WeddingCardData? = null
    private var callback: ((chatType: ChatType) -> Unit)? = null

    companion object {
        /**
         * The type is stored by its int value, and onCreate maps it back: 1, 2 and 3 give
         * Stranger, Friend and Group.
         */
        fun newInstance(shareType: ChatType, tagId: String, shareEntity: ShareEntity): WeddingShareDialog {
            val dialog = WeddingShareDialog()
            val args = Bundle()
            args.putInt("KEY_SHARE_TYPE", shareType.value)
            args.putString("KEY_SHARE_TAG_ID", tagId)
            args.putParcelable("key_share_entity", shareEntity)
            dialog.arguments = args
            return dialog
        }
    }

    fun setCallback(callback: (chatType: ChatType) -> Unit) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this false, back presses and outside taps do not close the dialog, so the cancel
        // button is what dismisses it.
        isCancelable = false
        val args = arguments
        if (args != null) {
            shareEntity = args.getParcelable("key_share_entity")
            tagId = args.getString("KEY_SHARE_TAG_ID")
            val shareType = args.getInt("KEY_SHARE_TYPE")
            // Any other int falls back to Stranger, including 0, which getInt returns when the key
            // is absent.
            chatType = when (shareType) {
                1 -> ChatType.Stranger
                2 -> ChatType.Friend
                3 -> ChatType.Group
                else -> ChatType.Stranger
            }
        }
        // Throws NullPointerException with this message when arguments were missing or held no
        // entity, so creation stops before any view is built.
        Objects.requireNonNull(shareEntity, "ShareEntity must not be null")
        // Parsing runs only for a non-null ext. A null parse result throws, while a null ext
        // leaves extra null and the covers unfilled.
        shareEntity?.ext?.let {
            extra = Objects.requireNonNull(GSON.create().data(it).getSync(WeddingCardData::class.java), "shareEntity ext must not be null")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.evmebex.reactnative.R.layout.dialog_wedding_share_layout, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etRemark = findViewById<EditText>(R.id.et_remark)
        val ivCoverCouple = findViewById<ImageView>(R.id.iv_cover_couple)
        val ivCoverGame = findViewById<ImageView>(R.id.iv_cover_game)
        val tvCoverName = findViewById<TextView>(R.id.tv_cover_name)
        val tvCoverInfo = findViewById<TextView>(R.id.tv_cover_info)

        // Converted to pixels once and reused as the radius for the card background and for both
        // button corners.
        val cornerRadius = DensityUtil.dip2px(8f)
        val contentBgDrawable = GradientDrawable().apply {
            this.cornerRadius = cornerRadius.toFloat()
            this.setColor(Color.WHITE)
        }
        view.background = contentBgDrawable

        val editDrawable = GradientDrawable().apply {
            this.cornerRadius = DensityUtil.dip2px(20.0f).toFloat()
            this.setColor(Color.parseColor("#EEEEEE"))
        }
        etRemark.background = editDrawable

        findViewById<TextView>(R.id.tv_cancel)?.let { tv ->
            val cancelDrawable = GradientDrawable().apply {
                // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the last pair is non-zero. That rounds just the cancel
                // button's bottom-left corner to match the card.
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat())
                setColor(Color.WHITE)
                setStroke(1, Color.parseColor("#E3E3E3"))
            }
            tv.setBackground(cancelDrawable)
            tv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(it: View) {
                    onCancelClicked(this@WeddingShareDialog, it)
                }
            })
        }
        findViewById<TextView>(R.id.tv_send)?.let { tv ->
            val sendDrawable = GradientDrawable().apply {
                // Here the third pair is set instead, rounding only the bottom-right corner as the
                // mirror of the cancel button.
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f)
                setStroke(1, Color.parseColor("#E3E3E3"))
                setColor(Color.WHITE)
            }
            tv.setBackground(sendDrawable)
            tv.setOnClickListener(object : View.OnClickListener{
                override fun onClick(it: View) {
                    onSendClicked(etRemark, this@WeddingShareDialog, tv, it)
                }
            })
        }
        // Only the first two card items are shown: the first in the couple cover, the second in the game cover
        extra?.let {
            if (it.getItems() != null) {
                // index tracks the item position, and only 0 and 1 match the when. Later items are
                // looped over but ignored, and a list with one item leaves the game cover and info
                // text blank.
                var index = 0
                for (entity in extra?.getItems()!!) {
                    when (index) {
                        0 -> {
                            ImageLoader2.load(entity.getImageUrl()).apply { placeholder(entity.getPlaceholder()) }.build().apply {
                                prepare()
                                display().into(ivCoverCouple)
                            }
                            tvCoverName.text = entity.getText()
                        }
                        1 -> {
                            ImageLoader2.load(entity.getImageUrl()).apply { placeholder(entity.getPlaceholder()) }.build().apply {
                                prepare()
                                display().into(ivCoverGame)
                            }
                            tvCoverInfo.text = entity.getText()
                        }
                    }
                    index += 1
                }
            }
        }

    }

    override fun getFragmentTag(): String = "WeddingShareDialog"

    /**
     * A non-empty remark overwrites the card's remark, while an empty field keeps whatever remark
     * the parsed data already held.
     */
    private fun onSendClicked(etRemark: EditText, dialog: WeddingShareDialog, tvSend: TextView, view: View) {
        if (etRemark.text.toString().isNotEmpty()) {
            this.extra?.let { it.setRemark(etRemark.text.toString()) }
        }
        // The sender takes the send button's context with the chat type and target id from
        // arguments, and external sending is switched on before the card goes out.
        val sender = MessageSender(tvSend.context, dialog.chatType, dialog.tagId, null)
        sender.setExternalSend(true)
        sender.sendWeddingCard(dialog.extra)
        // The callback fires only when both it and chatType are non-null, and the dialog is not
        // dismissed here.
        dialog.callback?.let {chat ->
            dialog.chatType?.let {
                chat.invoke(it)
            }
        }
    }

    private fun onCancelClicked(dialog: WeddingShareDialog, view: View) {
        dialog.dismiss()
    }
}
