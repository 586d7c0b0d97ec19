/*
 * Shows a bottom sheet with a ViewPager that always holds a seat page, plus a second record page
 * when the type argument is 1, and keeps the two tab labels in step with the pager. newInstance
 * stores roomId and type in the arguments. onActivityCreated reads them back, hiding the second
 * tab for type 0 or dismissing when roomId is 0. onStart then sizes and anchors the window and
 * rebuilds the pages, so the views bound in initWidgets must already exist by then. applyForSeat
 * reports the request to the registered listeners.
 */
package com.evmebex.chatroom.view.auction

import android.app.Dialog
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.R
import lib.common.core.view.adapter.GiftPagerAdapter
import lib.common.chatroom.manager.ChatRoomManager

class AuctionTakenDialogFragment : BasicDialogFragment(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(roomId: Long, type: Int): AuctionTakenDialogFragment {
            val fragment = AuctionTakenDialogFragment()
            val bundle = Bundle()
            bundle.putLong("roomId", roomId)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 until onActivityCreated reads the arguments; 0 is treated as no room and closes the
     * sheet.
     */
    private var roomId: Long = 0
    private var type: Int = 0
    private lateinit var tab1: TextView
    private lateinit var tab2: TextView
    private lateinit var ivBtn: ImageView
    private lateinit var vp: ViewPager
    private lateinit var seatFragment: AuctionTakenSeatFragment
    private lateinit var childFragment: AuctionTakenChildFragment
    private lateinit var adapter: GiftPagerAdapter
    /**
     * Optional; when null, notifyTrackEvent does nothing.
     */
    private var listener: TrackEvent? = null
    private val fragments = ArrayList<Fragment>()
    private fun notifyTrackEvent() {
        listener?.onEvent()
    }

    fun updateIcon(){
        // Only type 0 can change the icon, and only when ChatRoomManager.canClearSeats() allows
        // it; other cases keep the layout's own image.
        if (type == 0 && ChatRoomManager.canClearSeats()) {
            ivBtn.setImageResource(R.drawable.icon_auction_clear_wheat)
        }
    }

    fun setListener(listener: TrackEvent?) {
        this.listener = listener
    }
    /**
     * The list is cleared first because onStart can run again after the sheet has been hidden, and
     * each run builds fresh pages.
     */
    private fun initFragments() {
        fragments.clear()

        // The seat page takes its room id from ChatRoomManager, not from the roomId argument.
        seatFragment = AuctionTakenSeatFragment.newInstance(0, ChatRoomManager.getInstance().chatRoomId)
        fragments.add(seatFragment)
        // type 1 also shows the record tab
        if (type == 1) {
            // roomId is narrowed to an Int through ValueOf.toInt before it is passed to the child
            // page.
            childFragment = AuctionTakenChildFragment.newInstance(ValueOf.toInt(roomId), "纪录")
            fragments.add(childFragment)
        }

        adapter = GiftPagerAdapter(childFragmentManager, context, fragments)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Swiping keeps the tabs in step: page 0 bolds tab1, and any other page bolds
                // tab2.
                if (position == 0) {
                    selectTab(tab1)
                    vp.currentItem = 0
                } else {
                    selectTab(tab2)
                    vp.currentItem = 1
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Setting the limit to the page count keeps every page alive while the user swipes between
        // them, for example both pages when type is 1.
        vp.offscreenPageLimit = fragments.size
        vp.adapter = adapter
    }

    /**
     * All tabs are reset to the grey normal style first, so only the chosen label ends up bold and
     * white.
     */
    private fun selectTab(currentItem: TextView) {
        tab1.setTextColor(ResUtil.getColor(R.color.color_CBD0D5))
        tab2.setTextColor(ResUtil.getColor(R.color.color_CBD0D5))
        tab1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tab2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        currentItem.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        currentItem.setTextColor(ResUtil.getColor(R.color.white))
    }

    override fun getFragmentTag(): String {
        return AuctionTakenDialogFragment().javaClass.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.auction_taken
    }

    fun initDialogStyle() {
        val window = dialog?.window
        // The width is the full screen and the height comes from a fixed dimension, so the sheet
        // covers only the lower part of the screen.
        window?.setLayout(DeviceUtils.getScreenWidth(), ResUtil.getDimens(R.dimen.lyg_dp_394))
        window?.setWindowAnimations(R.style.dialogFragmentAnim)
        dialog?.setCanceledOnTouchOutside(true)
        //可设置dialog的位置
        window?.setGravity(Gravity.BOTTOM)
    }

    override fun initWidgets() {
        super.initWidgets()
        val ll = findViewById<LinearLayout>(R.id.ll)
        tab1 = findViewById<TextView>(R.id.tab_1)
        tab2 = findViewById<TextView>(R.id.tab_2)
        val llBtn = findViewById<LinearLayout>(R.id.ll_btn)
        ivBtn = findViewById<ImageView>(R.id.iv_btn)
        vp = findViewById<ViewPager>(R.id.vp)
        tab1.setOnClickListener(this)
        tab2.setOnClickListener(this)
        ivBtn.setOnClickListener(this)
        // If there are no arguments, the current type is kept, so updateIcon still runs with the
        // default type of 0.
        type = arguments?.getInt("type") ?: type
        updateIcon()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            roomId = arguments.getLong("roomId")
            type = arguments.getInt("type")
            // With a real room id, type 0 hides the second tab, and any other type shows it.
            if (roomId != 0L) {
                if (type == 0) {
                    tab2.visibility = View.GONE
                } else {
                    tab2.visibility = View.VISIBLE
                }
            } else {
                // A zero room id means there is nothing to show, so the sheet closes at once.
                dismiss()
            }

        }


    }

    override fun onClick(v: View?) {
        // The tabs and the pager are set the same way here as in onPageSelected, so clicking a tab
        // and swiping give the same result.
        when (v?.id) {
            R.id.tab_1 -> {
                selectTab(tab1)
                vp.currentItem = 0
            }
            R.id.tab_2 -> {
                selectTab(tab2)
                vp.currentItem = 1
            }
            R.id.iv_btn -> {
                ToastUtil.showToast("点击按钮")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog title bar, and isCancelable lets the back key close
        // the sheet.
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
        isCancelable = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        // Without an attached activity, the dialog falls back to the base implementation;
        // otherwise it is built with the animation style.
        return if (activity == null) {
            super.onCreateDialog(savedInstanceState)
        } else Dialog(activity, R.style.dialogFragmentAnim)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window background is replaced before the layout is inflated, so the layout's own
        // background shows at the edges.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(StringUtils.formatColorWithString("#00000000", 0)))

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
        // The pages are built before the first tab is selected and page 0 is set, because the
        // adapter must be in place first.
        initFragments()
        selectTab(tab1)
        vp.currentItem = 0
    }

    /**
     * Hosts implement this interface to be told when a seat is requested.
     */
    interface TrackEvent {
        fun onEvent()
    }

    /** told when the sheet is done and should close (the host dismisses it and refreshes) */
    interface DismissListener {
        fun onDismiss()
    }

    private var dismissListener: DismissListener? = null

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    /** the user asks for a seat from the list: the host is told, then the sheet closes */
    fun applyForSeat() {
        notifyTrackEvent()
        // If a dismiss listener is set, it is left to close the sheet; only when none is set does
        // the sheet dismiss itself, allowing state loss.
        dismissListener?.onDismiss() ?: dismissAllowingStateLoss()
    }
}
