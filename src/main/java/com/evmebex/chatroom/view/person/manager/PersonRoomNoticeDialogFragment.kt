/*
 * A bottom-anchored dialog that shows a room notice handed in through its arguments. newInstance
 * packs the room id and notice text into a Bundle. onActivityCreated reads them back and writes
 * into tvContent, so the views bound in initWidgets must exist by then. A zero room id closes the
 * dialog straight away. Each onStart reapplies the window width, position and animation, and the
 * cancel button closes it.
 */
package com.evmebex.chatroom.view.person.manager

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.mvp.basemvps.MvpView
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.chatroom.R

class PersonRoomNoticeDialogFragment : BasicDialogFragment(), MvpView, View.OnClickListener {

    /**
     * Delegates to BasicDialogFragment's getContext, so MvpView callers get the fragment's
     * context, which is null while the fragment is detached.
     */
    override fun getContext(): android.content.Context? = super<BasicDialogFragment>.getContext()

    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var etNotice: EditText
    lateinit var tvCancel: TextView

    override fun getFragmentTag(): String {
        return PersonRoomNoticeDialogFragment::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_person_notice_tips
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initDialogStyle() {
        // dialog and its window are null before the dialog is created, which is why this runs from
        // onStart rather than at construction.
        dialog?.let { dia ->
            val dialogWindow = dia.window
            dia.setCanceledOnTouchOutside(true)
            dialogWindow?.let { dialogWin ->
                //设置宽高
                dialogWin.setLayout(DeviceUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                dialogWin.setGravity(Gravity.BOTTOM)
                dialogWin.setWindowAnimations(R.style.dialogFragmentAnim)
            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        tvTitle = findViewById(R.id.tv_title)
        etNotice = findViewById(R.id.et_notice)
        tvContent = findViewById(R.id.tv_content)
        tvCancel = findViewById(R.id.tv_cancel)
        // Only the cancel button gets a click listener; the other bound views stay passive.
        tvCancel.setOnClickListener(this)
    }


    override fun isAlived(): Boolean {
        return isAdded && isShowing
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments = arguments
        arguments?.let { args ->
            val roomId = args.getLong("roomId")
            val data = args.getString("notice")
            // getLong returns 0 for a missing key, so an absent or zero room id dismisses.
            // Otherwise the notice is shown only when it is non-empty, leaving the layout's
            // default text in place for null or "".
            if (roomId != 0L) {
                if (!data.isNullOrEmpty()) {
                    tvContent.text = data
                }
            } else {
                dismiss()
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tv_cancel) {
            // The state-loss variant keeps the dismiss from throwing if the host's state has
            // already been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
        // Together with setCanceledOnTouchOutside(true), both back press and outside touches close
        // the dialog.
        isCancelable = true
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }


    override fun showError(msg: String?) {
        ToastUtil.s(msg)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    companion object {

        @JvmStatic
        fun newInstance(room: Long, notice: String?): PersonRoomNoticeDialogFragment {
            val fragment = PersonRoomNoticeDialogFragment()
            val bundle = Bundle()
            bundle.putLong("roomId", room)
            bundle.putString("notice", notice)
            fragment.arguments = bundle
            return fragment
        }

    }

}
