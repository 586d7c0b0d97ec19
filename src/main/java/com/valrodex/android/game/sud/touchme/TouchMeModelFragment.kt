/*
 * Shows a bottom sheet with three mode choices and a tips button. A mode click passes a fixed
 * numeric code to the registered SudGameModeListener and then dismisses the sheet. The tips button
 * opens the shared SudGameBumperTipsFragment on the host activity and leaves this sheet open.
 * Callers take the single shared instance from obtain() and set a listener before showing it,
 * since onDestroy clears that listener again. The dialog style is set in onCreate, and the window
 * layout is set in onActivityCreated.
 */
package com.valrodex.android.game.sud.touchme

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.evmebex.android.lib.base.BasicDialogFragment
import com.valrodex.android.game.R
import com.valrodex.android.game.sud.mode.SudGameModeListener

class TouchMeModelFragment : BasicDialogFragment(), View.OnClickListener {

    /**
     * When this is null, a mode click still dismisses the sheet, but the selection reaches no one.
     */
    private var modeListener: SudGameModeListener? = null

    /**
     * One lazily created instance is shared, so a listener set on it stays until it is replaced
     * or the dialog is destroyed.
     */
    companion object {
        @JvmStatic
        val instance : TouchMeModelFragment by lazy {
            TouchMeModelFragment()
        }
        @JvmStatic
        fun obtain() = instance
    }

    /**
     * Each call replaces the previous listener, so only the most recent caller is notified.
     */
    fun setModeListener(onSudGameModeListener: SudGameModeListener){
        this.modeListener = onSudGameModeListener
    }

    /** Same as setModeListener. */
    fun setOnModelSelectListener(listener: SudGameModeListener) = setModeListener(listener)

    override fun getFragmentTag(): String {
        return TouchMeModelFragment::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.sud_game_mode_layout
    }

    fun initDialogStyle() {
        // The window spans the full width but only the height of its content, and it is anchored
        // to the bottom edge.
        dialog?.apply {
            val window = this.window
            setCanceledOnTouchOutside(true)
            window?.apply {
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.BOTTOM)// 根据需求设置dialog显示位置
                setWindowAnimations(R.style.dialogFragmentAnim)
            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        // Locals, so the shared instance keeps no view of a destroyed host.
        val mNormalLayout: RelativeLayout = findViewById(R.id.normal_layout)
        val mRewardLayout: RelativeLayout = findViewById(R.id.reward_layout)
        val mPkLayout: RelativeLayout = findViewById(R.id.pk_layout)
        val tv_tips_btn: TextView = findViewById(R.id.tv_tips_btn)
        mNormalLayout.setOnClickListener(this)
        mRewardLayout.setOnClickListener(this)
        mPkLayout.setOnClickListener(this)
        tv_tips_btn.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDialogStyle()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val resId : Int? = v?.id
        // The layouts map to codes 11, 13 and 14. The listener is called before
        // dismissAllowingStateLoss, so it gets the code while this dialog is still shown.
        when (resId){
            R.id.normal_layout->{
                modeListener?.onModeSelected(11)
                dismissAllowingStateLoss()
            }
            R.id.reward_layout->{
                modeListener?.onModeSelected(13)
                dismissAllowingStateLoss()
            }
            R.id.pk_layout->{
                modeListener?.onModeSelected(14)
                dismissAllowingStateLoss()
            }
            R.id.tv_tips_btn->{
                //弹窗tips
                val tipsFragment: BasicDialogFragment = SudGameBumperTipsFragment.obtain()
                // Only one tips instance exists, so this check stops the same fragment from being
                // shown a second time while it is already visible.
                if (!tipsFragment.isShowing) {
                    tipsFragment.show(activity, "sudGameBumperTipsFragment")
                }
            }
            else->{
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the no-title full-screen style applies when the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)// 设置弹窗样式占满屏幕
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared instance outlives the host screen, so it drops the host's listener and views here.
        modeListener = null
        rootView = null
    }
}
