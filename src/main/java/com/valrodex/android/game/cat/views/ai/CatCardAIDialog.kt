/*
 * Shows a full-width dialog that cannot be cancelled and has one button; a tap records tracking
 * event 102, calls notifyPlayCard on CatManager with null, and dismisses. Setup is spread across
 * the lifecycle: onCreate picks the no-title style, onCreateDialog builds the dialog on the host
 * activity, onCreateView makes the background transparent and blocks back, and onStart sizes the
 * window. show skips a destroyed manager and swallows errors.
 */
package com.valrodex.android.game.cat.views.ai

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.evmebex.android.lib.base.BasicDialogFragment
import com.valrodex.android.game.R

import game.cat.card.logic.manager.CatManager
import game.cat.card.logic.manager.CatTracker

class CatCardAIDialog : BasicDialogFragment() {

    private lateinit var ai_btn: TextView

    override fun getFragmentTag(): String {
        return CatCardAIDialog::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.cat_card_ai_layout
    }

    /**
     * Called from onStart, once the dialog window exists; width becomes the display's pixel width
     * and height fills the parent. The !! on activity throws if the fragment is detached.
     */
    fun initDialogStyle() {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            window!!.setLayout(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.CENTER)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        ai_btn = findViewById(R.id.ai_btn)
        ai_btn.setOnClickListener {
            CatTracker.getInstance().track(102)
            CatManager.getInstance().notifyPlayCard(null)
            // dismissAllowingStateLoss still dismisses after the host has saved its state, where a
            // plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ThemeOverlay_AppCompat_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = activity?.let {
            Dialog(it, R.style.ThemeOverlay_AppCompat_Dialog)
        }

        // With no attached activity, the base class builds the dialog instead.
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true for BACK consumes it, so back never closes the dialog; other keys return
        // false and pass on.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Build.VERSION.SDK is the API level as a string and is parsed here; only on levels above
        // 16 does a destroyed manager stop the show.
        if (Integer.valueOf(Build.VERSION.SDK) > 16) {
            if (manager.isDestroyed) {
                return
            }
        }
        // Any exception from showing is printed and dropped, so a failed show leaves no dialog
        // instead of crashing the caller.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
