/*
 * A bottom dialog with two tabs, red packet and gift raffle, each backed by a child fragment
 * placed in R.id.container. onViewCreated finds the tabs, wires their clicks, registers a
 * broadcast receiver and then calls initFragments. initFragments reads roomId and dataEntity from
 * the arguments, adds both children and leaves only the red-packet child visible. Tab clicks
 * recolour the tabs and call switchFragment, which hides currentFragment and shows the chosen
 * child. The dialog closes on the close icon or when a "red_packet_create" broadcast arrives.
 */
package com.evmebex.android.redpacket.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.base.BasicFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.redpacket.R
import com.evmebex.android.redpacket.bean.v2.PrepareRedPacketEntity
import com.evmebex.android.redpacket.fragment.giftraffle.GiftRaffleFragment
import com.evmebex.android.redpacket.fragment.v2.PrepareRedPacketFragment

/**
 *@描述 红包和抽奖的弹窗
 */
class RedPacketAndGiftRaffleDialogFragment : BasicDialogFragment() {

    var redPacketTab: TextView? = null
    var giftRaffleTab: TextView? = null
    /**
     * It is registered in onViewCreated and unregistered in onDestroy.
     */
    private var createSuccessReceiver: CreateSuccessReceive? = null

    private var roomId: Long = 0L
    private var redPacketEntity: PrepareRedPacketEntity? = null
    /**
     * Both children are assigned only in initFragments, and the tab click listeners read them.
     */
    private lateinit var prepareRedPacketFragment: PrepareRedPacketFragment
    private lateinit var giftRaffleFragment: GiftRaffleFragment
    /**
     * This is the child switchFragment hides before showing another one; it stays null until
     * initFragments runs while the dialog is attached.
     */
    private var currentFragment: BasicFragment? = null

    private fun initFragments() {
        // When there are no arguments, roomId stays 0 and redPacketEntity stays null.
        arguments?.run {
            roomId = getLong("roomId")
            redPacketEntity = getParcelable("dataEntity")

        }

        // A null entity or a false flag hides the raffle tab, overriding the GONE set in
        // onViewCreated only when the flag is true.
        if (redPacketEntity?.isShow_gift_lottery == true) {
            giftRaffleTab?.visibility = View.VISIBLE
        } else {
            giftRaffleTab?.visibility = View.GONE
        }
        prepareRedPacketFragment = PrepareRedPacketFragment.newInstance(roomId, redPacketEntity)
        giftRaffleFragment = GiftRaffleFragment.newInstance(roomId)
        val fragmentManager = childFragmentManager
        if (isAdded) {
            fragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    prepareRedPacketFragment,
                    prepareRedPacketFragment.getFragmentTag()
                )
                .add(R.id.container, giftRaffleFragment, giftRaffleFragment.getFragmentTag())
                .commitAllowingStateLoss()
            // Running the adds now means prepareRedPacketFragment.isAdded is already true in
            // switchFragment, so it takes the hide/show path rather than adding the fragment a
            // second time.
            if (!fragmentManager.isDestroyed) {
                fragmentManager.executePendingTransactions()
            }
            // Both children were just added and are visible. Marking the raffle child as current
            // makes the next call hide it and show the red-packet child, so only one remains on
            // screen.
            currentFragment = giftRaffleFragment
            switchFragment(prepareRedPacketFragment)
        }
    }

    //切换fragment
    private fun switchFragment(fragment: BasicFragment?) {
        if (isAdded) {
            val fragmentManager: FragmentManager = childFragmentManager
            val ft: FragmentTransaction = fragmentManager.beginTransaction()
            if (fragment != null) {
                // An added child is hidden and shown rather than re-created, so its state survives
                // tab switches; this path needs currentFragment to be set.
                if (fragment.isAdded) {
                    ft.hide(currentFragment!!).show(fragment).commitAllowingStateLoss()
                } else {
                    // A child that is not yet added goes into the container, and the current child
                    // is hidden only when there is one.
                    if (currentFragment == null) {
                        ft.add(R.id.container, fragment)
                            .commitAllowingStateLoss()
                    } else {
                        ft.hide(currentFragment!!).add(R.id.container, fragment)
                            .commitAllowingStateLoss()
                    }
                }
                // A null argument leaves currentFragment unchanged.
                currentFragment = fragment
            }

        }
    }

    //更新tab的样式
    private fun updateTabStyle(tabIndex: Int) {
        // Index 0 means the red-packet tab is active; any other value makes the raffle tab active.
        // The active tab gets white text.
        if (tabIndex == 0) {
            redPacketTab?.setTextColor(0xFFFFFFFF.toInt())
            giftRaffleTab?.setTextColor(0xFFFBB1AD.toInt())
        } else {

            redPacketTab?.setTextColor(0xFFCBD0D5.toInt())
            giftRaffleTab?.setTextColor(0xFFFFFFFF.toInt())
        }
    }

    override fun getFragmentTag(): String {
        return RedPacketAndGiftRaffleDialogFragment::class.java.name
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_redpacket_and_giftraffle
    }

    private fun initDialogStyle() {
        val dialog = dialog
        if (dialog != null) {
            // This throws if the dialog has no window.
            val window: Window = dialog.window!!
            val attributes = window.attributes
            attributes.dimAmount = 0.6f
            window.attributes = attributes
            val dm =
                DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            // The width is the full display width and the height comes from
            // DensityUtil.dip2px(400f); the window is anchored to the bottom.
            window.setLayout(dm.widthPixels, DensityUtil.dip2px(400f))
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.dialogFragmentAnim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clearing the window background means only the inflated layout draws.
        val window: Window? = dialog!!.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("RedPacketAndGiftRaffleDialogFragment==========>onDestroy()")
        BroadcastCenter.getInstance().unregisterReceiver(createSuccessReceiver);
    }

    override fun onStart() {
        super.onStart()
        // It is applied in onStart because the dialog's window exists by then, and it is reapplied
        // on every start.
        initDialogStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        redPacketTab = findViewById(R.id.mTvRedPacket) as TextView?
        giftRaffleTab = findViewById(R.id.mTvGiftRaffle) as TextView?
        (findViewById(R.id.mImgClose) as ImageView)
            .setOnClickListener {
                dismissAllowingStateLoss()
            }

        redPacketTab?.setOnClickListener {
            updateTabStyle(0)
            switchFragment(prepareRedPacketFragment);
        }

        // The tab starts hidden; initFragments then shows it only when the entity's flag is true.
        giftRaffleTab?.visibility = View.GONE
        giftRaffleTab?.setOnClickListener {
            updateTabStyle(1)
            switchFragment(giftRaffleFragment);
        }
        createSuccessReceiver = CreateSuccessReceive()
        // It listens on the "red_packet_create" action, and the onReceive check below matches the
        // same string.
        BroadcastCenter.getInstance().registerReceiver(createSuccessReceiver, "red_packet_create")
        // It runs last, after the tabs are found, because it sets the raffle tab's visibility.
        initFragments()

    }


    inner class CreateSuccessReceive : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("red_packet_create" == intent.action) {
                dismissAllowingStateLoss()
            }
        }
    }

}
