/*
 * Shows a given password read-only in a bottom dialog. create stores the password in the arguments
 * of one shared instance, and onCreate reads it into a field. initWidgets then fills the code view
 * with it and turns off editing, and onActivityCreated sizes and places the window. Tapping the
 * tip text dismisses the dialog.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.encrypt

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.chatroom.R
import com.evmebex.widgets.input.VerificationCodeView

/**
 * 以只读方式展示密码的底部弹窗
 */
class NewPersonApplyLockFragment : BasicDialogFragment() {

    private lateinit var password: String
    private lateinit var pwdInput: VerificationCodeView
    private lateinit var inputLayout: FrameLayout
    private lateinit var inputWarning: TextView

    companion object{
        /**
         * One instance for the whole process, so every create call returns the same dialog.
         */
        private val lazyInstance: Lazy<NewPersonApplyLockFragment> = lazy { NewPersonApplyLockFragment() }

        fun getInstance(): NewPersonApplyLockFragment {
            return lazyInstance.value
        }

        @JvmStatic
        fun create(pwd: String): NewPersonApplyLockFragment {
            val fragment = getInstance()
            // Arguments are replaced only while the dialog is neither added nor showing. A call
            // made during display returns the dialog with its old password.
            if (!fragment.isAdded && !fragment.isShowing) {
                fragment.arguments = Bundle().apply {
                    putString("pwd", pwd)
                }
            }
            return fragment
        }
    }

    override fun getFragmentTag(): String {
        return NewPersonApplyLockFragment::class.java.simpleName
    }

    override fun getResourceId(): Int = R.layout.fragment_new_person_apply_lock

    /**
     * Runs from onActivityCreated, after the dialog exists. The window spans the full width, wraps
     * its height, sits at the bottom and closes on an outside tap.
     */
    fun initDialogStyle() {
        val dilogRef = dialog
        if (null != dilogRef) {
            val window = dilogRef.window
            dilogRef.setCanceledOnTouchOutside(true)
            window?.let {
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                it.setGravity(Gravity.BOTTOM)
                it.setWindowAnimations(R.style.dialogFragmentAnim)
            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()

        inputLayout = findViewById(R.id.input_layout)
        inputWarning = findViewById(R.id.tv_tip)
        inputWarning.setOnClickListener(this)
        pwdInput = findViewById(R.id.et_input_pwd)
        pwdInput.setOnClickListener(this)
        val inputter = pwdInput.editText
        // Depends on onCreate having set password from the arguments. With no arguments the
        // lateinit field stays unset and this line throws.
        inputter.setText(password)
        pwdInput.setIsEdit(false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDialogStyle()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.tv_tip -> {
                dismissAllowingStateLoss()
            }
            R.id.et_input_pwd -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
        arguments?.let {
            // A missing "pwd" value gives null, which toString turns into the text "null".
            password = it.getString("pwd").toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
