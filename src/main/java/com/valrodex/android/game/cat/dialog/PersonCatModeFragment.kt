/*
 * A bottom-anchored dialog with two choices, person and group, that reports 5 or 6 to its listener
 * and then dismisses itself. initWidgets routes both layouts' clicks to this fragment's onClick.
 * onActivityCreated then fits the window to the screen width at the bottom and applies the
 * dialogFragmentAnim animations.
 */
package com.valrodex.android.game.cat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.evmebex.android.lib.base.BasicDialogFragment
import com.valrodex.android.game.R

/**
 * PersonCatMode Fragment
 */
class PersonCatModeFragment : BasicDialogFragment() {

    /**
     * The listener is held only on this object, and instance builds a new fragment on each access,
     * so set it on the same object that is shown. With none set, a tap only dismisses.
     */
    fun setListener(listener: OnCatSelectedListener) {
        this.listener = listener
    }

    private var listener: OnCatSelectedListener? = null

    lateinit var groupLayout: RelativeLayout
    lateinit var personLayout: RelativeLayout

    companion object {
        /**
         * A new instance on every access, so no listener or view outlives the screen that showed
         * it. show() skips it while one is already up under the same tag.
         */
        @JvmStatic
        val instance: PersonCatModeFragment get() = PersonCatModeFragment()

        /**
         * Same as instance: each call returns a new fragment.
         */
        @JvmStatic
        fun sharedInstance(): PersonCatModeFragment {
            return instance
        }
    }

    override fun getFragmentTag(): String {
        return PersonCatModeFragment::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_person_cat_mode_layout
    }

    fun initDialogStyle(){
        val window = dialog?.window
        dialog?.setCanceledOnTouchOutside(true)
        if(window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.dialogFragmentAnim)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        personLayout = findViewById(R.id.person_layout)
        groupLayout = findViewById(R.id.group_layout)
        // Both clicks go to this fragment's onClick below.
        personLayout.setOnClickListener(this)
        groupLayout.setOnClickListener(this)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDialogStyle()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when(view.id){
            R.id.person_layout -> {
                // The listener runs before dismiss, while the dialog is still showing.
                listener?.onCatSelected(5)
                dismiss()
            }
            R.id.group_layout -> {
                listener?.onCatSelected(6)
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    interface OnCatSelectedListener{
        fun onCatSelected(catType: Int)
    }
}
