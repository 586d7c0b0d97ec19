/*
 * Asks for a password in a centered dialog and checks it with the server for one target id. create
 * records the id in a companion field and returns a shared instance. When the code view reports
 * complete input longer than three characters, verifyPassword runs. On success the text goes to
 * the listener and the dialog dismisses; on failure the error is toasted, the input cleared and
 * the tip shown. onDestroy swaps out the shared instance so the next create builds a new dialog.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.encrypt

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.chatroom.R
import com.evmebex.widgets.input.VerificationCodeView

import app.core.base.net.ApiRequest
import app.core.chatroom.api.ChatRoomApi

/**
 *  输入密码验证框
 */
class NewPersonUnlockFragment : BasicDialogFragment() {

    interface UnlockListener {
        fun onUnlocked(isUnlocked: Boolean, pwd: String)
    }

    /**
     * An instance created after onDestroy starts with no listener, so the listener has to be set
     * on it again.
     */
    private var listener: UnlockListener? = null

    fun setListener(listener: UnlockListener) {
        this.listener = listener
    }

    companion object{
        private var lazyInstance: Lazy<NewPersonUnlockFragment> = lazy { NewPersonUnlockFragment() }

        fun getInstance(): NewPersonUnlockFragment {
            return lazyInstance.value
        }

        /**
         * Shared by all instances and read when verification runs, so a later create call changes
         * the id that an open dialog checks against.
         */
        private var targetId: Long = 0L

        @JvmStatic
        fun create(id: Long): NewPersonUnlockFragment {
            targetId = id
            val fragment = getInstance()
            return fragment
        }

    }

    override fun getFragmentTag(): String {
        return NewPersonUnlockFragment::class.java.simpleName
    }

    override fun getResourceId(): Int = R.layout.fragment_new_person_unlock

    fun initDialogStyle() {
        val dilogRef = dialog
        if (null != dilogRef) {
            val window = dilogRef.window
            dilogRef.setCanceledOnTouchOutside(true)
            window?.let {
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                it.setGravity(Gravity.CENTER)
                it.setWindowAnimations(R.style.dialogFragmentAnim)
            }
        }
    }

    private lateinit var inputLayout: FrameLayout
    private lateinit var tipView: TextView
    private lateinit var pwdInput: VerificationCodeView
    private lateinit var knowView: TextView
    override fun initWidgets() {
        super.initWidgets()

        inputLayout = findViewById(R.id.input_layout)
        tipView = findViewById(R.id.tv_tip)
        pwdInput = findViewById(R.id.et_input_pwd)
        // tipView and knowView both point to tv_tip. It starts invisible and appears only after a
        // failed check.
        knowView = findViewById(R.id.tv_tip)
        knowView.setOnClickListener(this)
        knowView.visibility = View.INVISIBLE
        pwdInput.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                pwdInput?.let { inputer ->
                    val inputContent = inputer.getInputContent()
                    // Null input, or input of three or fewer characters, is ignored. For example,
                    // 3 digits send nothing and 4 digits send a request.
                    if (inputContent != null && inputContent.length > 3) {
                        ChatRoomApi.getInstance().verifyPassword(null, targetId, inputContent!!,
                                ApiRequest(null, {
                                    knowView.visibility = View.INVISIBLE
                                    listener?.onUnlocked(true, inputContent)
                                    dismissAllowingStateLoss()
                                }, {err->
                                    err?.let {
                                        ToastUtil.s(it.errorMsg)
                                    }
                                    // Clearing lets the user type a new code, which fires
                                    // inputComplete again.
                                    pwdInput.clearInputContent()
                                    knowView.visibility = View.VISIBLE
                                }))
                    }
                }
            }

            override fun onContentChanged() {

            }

        })

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDialogStyle()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.tv_tip -> {
                ToastUtil.s("点击知道了...")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder is replaced only if this instance is the current one, so destroying an older
        // instance does not throw away a newer dialog.
        if (lazyInstance.isInitialized() && lazyInstance.value === this) {
            lazyInstance = lazy { NewPersonUnlockFragment() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
