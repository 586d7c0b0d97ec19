/*
 * Hosts a full-screen, non-cancelable dialog that swaps child fragments inside one container when
 * broadcasts arrive. When the view is created, it builds an info fragment and a rule fragment,
 * seeds the rule fragment with the cached description, and shows the info fragment. Broadcast
 * actions registered in onCreate then switch between info, rule and a newly built result fragment
 * through switchToFragment, which tracks the visible child in currentFragment. Each switch also
 * schedules a guide check, and both of its paths end by dismissing this dialog.
 */
package com.evmebex.android.gift.fragments.combine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.evmebex.android.gift.R
import com.evmebex.android.gift.bean.combine.GiftCombineRequestData
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.base.BasicFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.UIHandler
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.common.core.gift.cache.GiftCombineCache
import app.common.core.gift.timer.CountDownHelper
import app.core.user.storage.AppPrefs

class GiftCombineFragment : BasicDialogFragment() {
    override fun getFragmentContainerId(): Int {
        return R.id.container
    }

    override fun getFragmentTag(): String {
        return GiftCombineFragment::class.java.name
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_container_gift_combine
    }

    /**
     * Called from onStart before super.onStart and does nothing when there is no dialog. It dims
     * the background by 0.6, sizes the window to full width and the DeviceUtils screen height,
     * centres it, and blocks cancellation by back press or outside touch.
     */
    fun initDialogStyle() {
        val dialog = dialog
        if (dialog != null) {
            val localWindow = dialog.window!!
            val localLayoutParams = localWindow.attributes
            localLayoutParams.dimAmount = 0.6f
            localWindow.attributes = localLayoutParams
            val dm = DisplayMetrics()
            val wm = requireActivity().windowManager
            wm.defaultDisplay.getMetrics(dm)
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenHeight())
            localWindow.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
            localWindow.setWindowAnimations(R.style.dialogFragmentAnim)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
        // Registration here pairs with the unregister in onDestroy, so the receiver stays live for
        // the whole fragment lifetime, even while the view is gone.
        BroadcastCenter.getInstance().registerReceiver(
                broadcastReceiver,
                "gift_combine_rule_in",
                "gift_combine_rule_out",
                "gift_combine_result_in",
                "gift_combine_result_out")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets only the layout's own drawing show. ADJUST_NOTHING
        // stops the layout from resizing or panning when a soft keyboard appears.
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastCenter.getInstance().unregisterReceiver(broadcastReceiver)
        // The cache is cleared here, so the description read in onViewCreated only lasts as long
        // as this dialog.
        GiftCombineCache.clear()
    }

    override fun onStart() {
        initDialogStyle()
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view1: View? -> onCloseClick(view1) }
        infoFragment = GiftCombineInfoFragment.getInstance()
        val cache = GiftCombineCache.entity
        var description = cache?.description
        // If there is no cached entity or its description is null, this falls back to an empty
        // string, so the rule fragment always receives a non-null description.
        if (description == null) {
            description = ""
        }
        ruleFragment = GiftCombineRuleFragment.getInstance(description)
        switchToFragment(infoFragment)
    }

    private var currentFragment: Fragment? = null
    private var infoFragment: BasicFragment? = null
    private var ruleFragment: BasicFragment? = null
    /**
     * Dispatches only on the action. Both rule_out and result_out return to the info fragment. If
     * result_in arrives without an "obj" parcelable, the target becomes null, so nothing switches,
     * but the guide check is still scheduled.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            val action = intent.action
            if (null != action) {
                when (action) {
                    "gift_combine_rule_in" -> {
                        switchToFragment(ruleFragment)
                    }
                    "gift_combine_rule_out", "gift_combine_result_out" -> {
                        switchToFragment(infoFragment)
                    }
                    "gift_combine_result_in" -> {
                        val requestData = intent.getParcelableExtra<GiftCombineRequestData>("obj")
                        switchToFragment(requestData?.let { GiftCombineResultFragment.getInstance(it) })
                    }
                    else -> {
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    private fun onCloseClick(view: View?) {
        // Uses dismissAllowingStateLoss so the dialog can close even after its state has been
        // saved. The click is tracked after the dismiss.
        dismissAllowingStateLoss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Handles three cases. An already-added target is shown after the current child is hidden. A
     * target is added alone when nothing has been shown yet. Otherwise the current child is hidden
     * and the target is added. Because children are hidden rather than removed, info and rule keep
     * their state.
     */
    private fun switchToFragment(fragment: BasicFragment?) {
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        if (null != fragment) {
            if (fragment.isAdded) {
                ft.hide(currentFragment!!).show(fragment).commitAllowingStateLoss()
            } else {
                if (null == currentFragment) {
                    ft.add(fragmentContainerId, fragment).commitAllowingStateLoss()
                } else {
                    ft.hide(currentFragment!!).add(fragmentContainerId, fragment).commitAllowingStateLoss()
                }
            }
            currentFragment = fragment
        }
        // This is posted on every call, including calls with a null target, so repeated switches
        // queue repeated checks. The isAdded test skips any check that runs after the dialog has
        // gone.
        UIHandler.get().postDelayed({ if (isAdded) showGuideIfNeeded() }, 1000L)
    }

    private fun showGuideIfNeeded() {
        // 展示guide
        if (!AppPrefs.getBoolean("gift_combine_guide", false)) {
            val dialog = GiftCombineGuideViewDialog(requireContext())
            dialog.show()
            UIHandler.create().postDelayed({ dismissGuideLater(dialog) }, 500L)
        } else {
            CountDownHelper.countDown(3L, 0) {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun dismissGuideLater(dialog: GiftCombineGuideViewDialog) {
        CountDownHelper.countDown(3L, 0) {
            // The guide is closed only if it is still showing. The host dialog is dismissed either
            // way.
            if (false != dialog.isShowing) {
                dialog.dismiss()
            }
            dismissAllowingStateLoss()
        }
    }
}
