/*
 * Shows a small popup with Copy and Report actions for one chat message, centered above the
 * message view. The constructor inflates the layout and hides Report and its divider when the
 * message belongs to the current user. Callers register a listener with setActionListener and then
 * call showAbove. Each button click passes its Action to that listener and then dismisses the
 * popup.
 */
package com.evmebex.chatroom.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.chatroom.R
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean
import app.core.user.UserSession

class ChatRoomMsgActionPopup(context: Context, bean : ChatRoomMsgBean) :  PopupWindow(context), View.OnClickListener {
    private val rootView: View

    private lateinit var mTvCopyClipboard: TextView
    private lateinit var mViewVerticalLine: View
    private lateinit var mTvReport: TextView

    /**
     * Stays null until setActionListener is called; a click before then only dismisses the popup.
     */
    private var actionListener: ((Action) -> Unit)? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_chatroom_msg_action, null).also {
            initViews(it, bean)

            contentView = it
        }
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // A focusable, outside-touchable popup with a background set lets a touch outside it
        // dismiss the popup.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(ResUtil.getColor(android.R.color.transparent)))
    }

    private fun initViews(view: View, bean : ChatRoomMsgBean){
        mTvCopyClipboard = view.findViewById(R.id.tv_copy_clipboard)
        mViewVerticalLine = view.findViewById(R.id.view_vertical_line)
        mTvReport = view.findViewById(R.id.tv_report)

        mTvCopyClipboard.setOnClickListener(this)
        mTvReport.setOnClickListener(this)

        // Own messages cannot be reported
        if(UserSession.isSelf(bean.userId)){
            mViewVerticalLine.visibility = View.GONE
            mTvReport.visibility = View.GONE
        }
    }

    fun setActionListener(actionListener: ((Action) -> Unit)) {
        this.actionListener = actionListener
    }

    /**
     * The content is measured by hand because the popup has not been laid out yet. The x offset
     * centers the popup on the anchor, and the y offset lifts it by its own height plus the anchor
     * height from the anchor's bottom edge. For example, an anchor 300 by 80 and a popup 200 by 50
     * give x = 150 - 100 = 50 and y = -(50 + 80) = -130, so the popup's bottom sits on the
     * anchor's top.
     */
    fun showAbove(anchorView: View) {
        val measureWidth = measureSpec(width)
        val measureHeight = measureSpec(height)
        contentView.measure(measureWidth, measureHeight)
        PopupWindowCompat.showAsDropDown(this,
                anchorView,
                anchorView.measuredWidth / 2 - contentView.measuredWidth / 2,
                -(contentView.measuredHeight + anchorView.height),
                Gravity.START
        )
    }

    /**
     * WRAP_CONTENT maps to UNSPECIFIED, and any other value is measured as EXACTLY that size.
     * Width and height are both WRAP_CONTENT here, so the content measures without limits.
     */
    private fun measureSpec(param: Int): Int {
        val mode = if (param == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(param), mode)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_copy_clipboard -> {
                actionListener?.invoke(Action.Copy)
                dismiss()
            }
            R.id.tv_report -> {
                actionListener?.invoke(Action.Report)
                dismiss()
            }
        }
    }

    enum class Action {
        Copy,
        Report
    }
}
