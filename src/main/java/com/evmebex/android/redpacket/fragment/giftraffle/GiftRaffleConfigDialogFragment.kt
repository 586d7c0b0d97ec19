/*
 * Shows a bottom-anchored dialog with a paged grid of raffle gifts and reports the gift the user
 * picks. newInstance packs the gift list and the current gift into the fragment arguments.
 * onViewCreated reads them back, wires a paging grid layout manager, a snap helper and the
 * adapter, then calls refreshGiftList to mark the current gift and hand the list to the adapter.
 * Tapping a gift broadcasts it under the "gift_raffle_config" action and closes the dialog. The
 * PageListener callbacks keep the page indicator in step with the grid, and onStart sizes and
 * positions the window.
 */
package com.evmebex.android.redpacket.fragment.giftraffle

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.main.raffle.adapter.gift.GiftRaffleAdapter
import app.ui.main.raffle.listener.OnGiftSelectListener
import com.evmebex.android.lib.view.PagerGridSnapHelper
import com.evmebex.android.chatroom.bean.GiftRaffleBean
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.redpacket.R
import com.evmebex.android.lib.view.PagerGridLayoutManager
import com.evmebex.android.gift.rv_widget.PageIndicator
import kotlin.math.ceil

class GiftRaffleConfigDialogFragment : BasicDialogFragment(), PagerGridLayoutManager.PageListener {
    var adapter: GiftRaffleAdapter? = null
    var pageIndicator: PageIndicator? = null
    var emptyTextView: TextView? = null

    var giftBean: GiftRaffleBean? = null
    var giftList: ArrayList<GiftRaffleBean>? = null
    /**
     * With a null or empty list it only shows the empty text and returns, so the adapter keeps
     * whatever it held before. The page count drives the indicator: 9 gifts give ceil(9 / 8.0) = 2
     * pages and a visible indicator, while 8 gifts give 1 page and a hidden one.
     */
    fun refreshGiftList() {
        if (giftList.isNullOrEmpty()) {
            emptyTextView?.visibility = View.VISIBLE
            return
        }
        emptyTextView?.visibility = View.GONE
        // 8 gifts per page (2 rows x 4 columns)
        val pages = ceil(giftList!!.size / 8.0).toInt()
        if (pages <= 1) {
            pageIndicator?.visibility = View.INVISIBLE
        } else {
            pageIndicator?.visibility = View.VISIBLE
            pageIndicator?.createPageIndicator(pages)
        }
        // Gifts are matched on giftId, so exactly the entries sharing the current gift's id end up
        // selected. When no current gift was passed, the selection flags stay as they arrived.
        if (giftBean != null) {
            for (bean in giftList!!) {
                bean?.isSelected = bean?.giftId == giftBean?.giftId
            }
        }
        adapter?.setData(giftList)
    }
    companion object {
        /**
         * The "data" and "giftBean" keys must match the ones read back in onViewCreated, or the
         * dialog opens empty.
         */
        fun newInstance(list:ArrayList<GiftRaffleBean>?,bean:GiftRaffleBean?):GiftRaffleConfigDialogFragment{
            return GiftRaffleConfigDialogFragment().apply {
                arguments= Bundle().also {
                    it.putParcelableArrayList("data",list)
                    it.putParcelable("giftBean",bean)
                }
            }
        }
    }
    override fun getFragmentTag(): String {
        return GiftRaffleConfigDialogFragment::class.java.name
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_select_config_gift_rafflle;
    }

    /**
     * Makes the window as wide as the display and 400dp tall, anchored to the bottom. It is called
     * from onStart, after the dialog and its window have been created.
     */
    fun initDialogStyle() {
        if (dialog == null) return
        val window = dialog!!.window
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        window?.setLayout(displayMetrics.widthPixels, DensityUtil.dip2px(400f))
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogFragmentAnim4RightToLeft)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.RightToLeftSheetDialogStyle)
    }

    /**
     * With no attached activity it falls back to the base dialog instead of the themed one.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (activity == null) {
            super.onCreateDialog(savedInstanceState)
        } else Dialog(requireActivity(), R.style.RightToLeftSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // "#90000000" is an ARGB string: black at partial alpha, which dims whatever lies behind
        // the sheet.
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                StringUtils.formatColorWithString(
                    "#90000000",
                    Color.TRANSPARENT
                )
            )
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPageSelect(position: Int) {
        pageIndicator?.onPageChanged(position)
    }

    /**
     * A page count of one or fewer hides the indicator.
     */
    override fun onPageSizeChanged(pageSize: Int) {
        val indicator = pageIndicator
        if (indicator != null) {
            indicator.updatePageSize(pageSize)
            if (pageSize <= 1) {
                indicator.visibility = View.INVISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = findViewById(R.id.recyclerView) as RecyclerView?
        emptyTextView = findViewById(R.id.tv_empty_text) as TextView?
        pageIndicator = findViewById(R.id.indicator) as PageIndicator?
        arguments?.apply {
            giftList = getParcelableArrayList("data")
            giftBean = getParcelable("giftBean")
        }
        // The grid is 2 rows by 4 columns, which is where the 8-per-page figure in refreshGiftList
        // comes from. Without a context the manager is null and the RecyclerView gets no layout
        // manager.
        val manager = context?.let {
            PagerGridLayoutManager(it, 2, 4, 1).apply {
                setPageListener(this@GiftRaffleConfigDialogFragment)
            }
        }
        recyclerView?.layoutManager = manager
        PagerGridSnapHelper().attachToRecyclerView(recyclerView)
        adapter = GiftRaffleAdapter()
        // The chosen gift travels as the "obj" extra to whoever listens for the action.
        // dismissAllowingStateLoss lets the close go through even after the host's state has been
        // saved.
        adapter!!.setOnGiftSelectListener(object : OnGiftSelectListener {
            override fun onGiftSelected(bean: GiftRaffleBean) {
                val intent = Intent()
                intent.putExtra("obj", bean)
                BroadcastCenter.getInstance().action("gift_raffle_config").intent(intent).broadcast()
                dismissAllowingStateLoss()
            }
        })
        recyclerView?.adapter = adapter
        (findViewById(R.id.mImgClose) as ImageView).setOnClickListener { dismissAllowingStateLoss() }
        // This runs after the adapter and indicator are bound, so the arguments' data reaches them
        // on first display.
        refreshGiftList()
    }
}
