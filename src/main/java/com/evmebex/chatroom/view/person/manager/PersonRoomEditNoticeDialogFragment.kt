/*
 * Bottom dialog for editing a room announcement, limited to 300 characters. newInstance stores the
 * room id and current notice in the arguments; onActivityCreated reads them, closes the dialog
 * when the id is 0 and otherwise preloads the text. A TextWatcher cuts over-long input and keeps
 * the counter and the limit toast up to date. onStart styles the window so the keyboard stays
 * visible and is hidden after touches. Save sends the trimmed text to ChatRoomApi and closes at
 * once, and the outcome appears only as a toast.
 */
package com.evmebex.chatroom.view.person.manager

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.mvp.basemvps.MvpView
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.DoubleClickCheck
import com.evmebex.android.lib.utils.KeyboardUtils
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.core.base.net.ApiRequest
import app.core.chatroom.api.ChatRoomApi

class PersonRoomEditNoticeDialogFragment : BasicDialogFragment(), MvpView, View.OnClickListener {

    override fun getContext(): android.content.Context? = super<BasicDialogFragment>.getContext()

    companion object {
        @JvmStatic
        fun newInstance(roomId: Long, notice : String?): PersonRoomEditNoticeDialogFragment {
            val fragment = PersonRoomEditNoticeDialogFragment()
            val args = Bundle()
            args.putLong("roomId", roomId)
            args.putString("notice", notice)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays 0 until the arguments are read; a 0 id closes the dialog.
     */
    private var roomId = 0L                                    //房间ID
    private lateinit var tvTitle: TextView                     //标题
    private lateinit var tvSave: TextView                      //保存
    private lateinit var etNotice: EditText                    //公告
    private lateinit var tvCount: TextView                     //计数
    /**
     * Holds the preloaded notice; afterTextChanged also reads it and clears it when it is exactly
     * 300 characters long.
     */
    private lateinit var notice: String

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_person_notice
    }

    override fun getFragmentTag(): String {
        return PersonRoomEditNoticeDialogFragment::class.java.simpleName
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initDialogStyle() {
        dialog?.let {
            val window = dialog!!.window
            if (window != null) {
                // 设置Dialog的宽,高
                window.setLayout(DeviceUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                // 设置Dialog从底部弹出动画
                window.setGravity(Gravity.BOTTOM)
                // 给window设置动画
                window.setWindowAnimations(R.style.dialogFragmentAnim)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            // Hides the keyboard on touch up or cancel anywhere in the window; returning false
            // lets the touch still reach the views.
            window?.decorView?.setOnTouchListener(View.OnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    KeyboardUtils.hideKeyboard(etNotice)
                }
                false
            })
            // 点击Dialog外部窗口消失
            dialog!!.setCanceledOnTouchOutside(true)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        tvTitle = findViewById(R.id.tv_title) as TextView
        tvSave = findViewById(R.id.tv_save) as TextView
        etNotice = findViewById(R.id.et_notice) as EditText
        tvCount = findViewById(R.id.tv_count) as TextView

        // The counter starts at 0 and is formatted again from the same string resource after
        // edits.
        tvCount.text = ResUtil.getString(R.string.a_08182,0)
        tvSave.setOnClickListener(this)
        etNotice.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start : Int, count: Int, after : Int) {
            }

            override fun onTextChanged(s: CharSequence, start : Int, before : Int, count : Int) {
                // Cuts only the newly inserted part when input pushes the text past 300. Example:
                // 5 characters pasted at start 10 give length 302, so selectionIndex = 10+5-2 =
                // 13; the result keeps s[0,13) plus s[15,302), which is 13+287 = 300 characters,
                // and the cursor goes to 13.
                if (s.length > 300) {
                    //断章取义法，截去输入的字符串
                    val selectionIndex = start + count - (s.length - 300)
                    val str = s.subSequence(0, selectionIndex).toString() + s.subSequence(start + count, s.length)
                    // setText fires this watcher again, but the new text is at most 300
                    // characters, so this branch does not run a second time.
                    etNotice.setText(str)
                    etNotice.setSelection(selectionIndex)
                }
            }

            override fun afterTextChanged(s: Editable) {
                val length = etNotice.text.toString().length
                // Leaves the cursor where the user typed. The counter shows the trimmed length,
                // while the limit counts raw length.
                if (length in 0..300) {
                    tvCount.text = ResUtil.getString(R.string.a_08182,etNotice.text.toString().trim().length)
                }
                // When the preloaded notice is exactly 300 characters, the call caused by loading
                // it clears notice and returns here, so the limit toast is skipped for that load;
                // later edits go past this check because notice is then empty.
                if (notice.length == 300) {
                    notice = ""
                    return
                }
                // At exactly 300 characters the limit message is logged and shown, but only when
                // DoubleClickCheck.isFastDoubleClick returns true for this call.
                if (300 - etNotice.text.toString().length == 0 && DoubleClickCheck.isFastDoubleClick()) {
                    LogUtils.e("房间公告最多可设置300字")
                    ToastUtil.showToast("房间公告最多可设置300字")
                }
            }
        })
    }

    override fun isAlived(): Boolean {
        return isAdded && isShowing
    }

    override fun showLoading() {

    }

    override fun showError(message: String?) {
        ToastUtil.s(message)
    }

    override fun dismissLoading() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
        isCancelable = true
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    /**
     * Writes to etNotice and tvCount, so initWidgets must have bound them before this runs; a
     * missing notice becomes empty, and an empty one leaves the field and counter unchanged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            roomId = it.getLong("roomId")
            notice = it.getString("notice") ?: ""

            if (roomId == 0L) {
                dismiss()
            } else {
                if(notice.isNotEmpty()){
                    etNotice.setText(notice)
                    // Moves the cursor to the end of the preloaded text; the counter then shows
                    // its trimmed length.
                    etNotice.setSelection(notice.length)
                    tvCount.text = ResUtil.getString(R.string.a_08182,etNotice.text.toString().trim().length)
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        super.onClick(v)
        // Save hides the keyboard, sends the trimmed text with the id converted by ValueOf.toInt,
        // and dismisses without waiting; onSaveSuccess or onSaveError reports the result later as
        // a toast.
        if (v?.id == R.id.tv_save) {
            val apiRequest = ApiRequest<Any>(null, { success ->
                onSaveSuccess(success)
            }, { failure ->
                onSaveError(failure)
            })
            KeyboardUtils.hideKeyboard(etNotice)
            ChatRoomApi.getInstance().updateRoomNotice(null, ValueOf.toInt(roomId),etNotice.text.toString().trim(),apiRequest)
            dismissAllowingStateLoss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The response body is ignored; a success only shows a fixed toast.
     */
    private fun onSaveSuccess(success: Any?) {
        ToastUtil.showToast("公告保存成功")
    }

    private fun onSaveError(failure: ApiException) {
        ToastUtil.showToast(failure.errorMsg)
    }

}
