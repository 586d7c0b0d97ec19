/*
 * Shows a full-screen tips dialog in which a switch view reports a page number and the rule view
 * below it updates to match, while a close button dismisses the dialog. One lazily created
 * instance is shared through obtain(). The dialog style is set in onCreate, before the dialog
 * exists. The window size, gravity and animation are applied in onActivityCreated, once the dialog
 * object is available.
 */
package com.valrodex.android.game.sud.touchme

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.evmebex.android.lib.base.BasicDialogFragment
import com.valrodex.android.game.R

class SudGameBumperTipsFragment : BasicDialogFragment(), View.OnClickListener {

    private lateinit var tipsSwitchView : BumperTipsSwitchView
    private lateinit var tipsRuleView : BumperTipsRuleView
    private lateinit var tips_close_btn : ImageView

    companion object {
        /**
         * Built on first access; every later access and obtain() returns that same object.
         */
        val instance : SudGameBumperTipsFragment by lazy {
            SudGameBumperTipsFragment()
        }
        fun obtain() = instance
    }

    override fun getFragmentTag(): String {
        return SudGameBumperTipsFragment::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.sud_game_bumper_tips_layout
    }

    fun initDialogStyle() {
        // The dialog is null until the framework creates it, so this body is skipped if the method
        // runs too early.
        dialog?.apply {
            val window = this.window
            setCanceledOnTouchOutside(true)
            window?.apply {
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)// 设置弹窗占满屏幕
                setGravity(Gravity.CENTER)// 根据需求设置dialog显示位置
                setWindowAnimations(R.style.dialogFragmentAnim)
            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        tipsSwitchView = findViewById(R.id.tips_switchview)
        // The lambda reads tipsRuleView only when the switch fires, so it depends on the
        // assignment just below having run before the first page change.
        tipsSwitchView.setBumperTipsSwitchListener {pageNum ->
            tipsRuleView.updateSubView(pageNum)
        }
        tipsRuleView = findViewById(R.id.tips_ruleview)
        tips_close_btn = findViewById(R.id.tips_close_btn)
        tips_close_btn.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDialogStyle()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view yields a null id, which falls through to the empty else branch.
        val resId : Int? = v?.id
        when (resId){
            R.id.tips_close_btn->{
                dismissAllowingStateLoss()
            }
            else->{
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)// 设置弹窗样式占满屏幕
    }
}
