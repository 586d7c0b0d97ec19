/*
 * Shows a bottom dialog where the user picks gifts from the list held by GiftCombineStore for
 * combining, laid out as a paged grid with a page indicator, and shows the selection's total price
 * against the allowed range of the current entity. Selection state lives on the GiftEntity objects
 * and in the store. Item callbacks change those flags, then refresh the adapter and recompute the
 * price. The broadcasts "combine_packet_select" and "combine_input_edit" drive price refreshes and
 * an input window. The receiver is registered in onCreateView and unregistered in onDestroy.
 * Submitting checks the cached price against the range, clears the selection, broadcasts
 * confirmation and dismisses.
 */
package com.evmebex.android.gift.fragments.combine

import android.annotation.SuppressLint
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.gift.combine.adapter.TrackEvent
import app.common.gift.combine.callback.GiftItemCallback
import app.core.module.gift.snap.GiftSnapHelper
import app.common.gift.combine.store.GiftCombineStore
import com.evmebex.android.gift.GiftEntity
import com.evmebex.android.gift.R
import com.evmebex.android.gift.rv_widget.PageIndicator
import com.evmebex.android.lib.view.PagerGridLayoutManager
import com.evmebex.android.gift.views.GiftCombineInputWindow
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.utils.ToastUtil
import kotlin.math.ceil

/**
 * 礼物合成-背包礼物选择弹窗
 */
class GiftCombinePacketFragment : BasicDialogFragment(), GiftItemCallback, PagerGridLayoutManager.PageListener {

    /**
     * Cached result of GiftCombineStore.getTotalPrice(), refreshed only by updatePriceView. The
     * submit check compares this cached value, so every selection change must be followed by
     * updatePriceView.
     */
    private var selectedPrice: Long = 0
    /**
     * Set by refreshGiftList to the number of 8-gift pages.
     */
    private var pageCount: Int = 0
    private var recyclerView: RecyclerView? = null
    private var pageIndicator: PageIndicator? = null

    private var adapter: TrackEvent? = null

    override fun getFragmentTag(): String {
        return GiftCombinePacketFragment::class.java.name
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_gift_combine_packet
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClicked(giftEntity: GiftEntity, position: Int) {
        if (giftEntity.isSelect) {
            if (!giftEntity.isEditModel) {
                giftEntity.isEditModel = true
            }
        } else {
            giftEntity.isSelect = true
            giftEntity.isEditModel = true
            updatePriceView()
        }
        adapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemCheckChanged(giftEntity: GiftEntity, position: Int) {
        // Toggling selection also leaves edit mode and resets editNum to pg_use_num, so any edited
        // count is discarded on every toggle in either direction.
        giftEntity.isSelect = !giftEntity.isSelect
        giftEntity.isEditModel = false
        giftEntity.editNum = giftEntity.pg_use_num
        adapter!!.notifyDataSetChanged()
        updatePriceView()
    }

    /**
     * This only hides the indicator for one page or fewer. Showing it again for several pages is
     * done in refreshGiftList.
     */
    override fun onPageSizeChanged(pageSize: Int) {
        pageIndicator?.let {
            it.updatePageSize(pageSize)
            if (pageSize <= 1) {
                it.visibility = View.INVISIBLE
            }
        }
    }

    override fun onPageSelect(position: Int) {
        pageIndicator?.onPageChanged(position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = findViewById(R.id.recyclerView)
        pageIndicator = findViewById(R.id.indicator)
        val layoutManager = context?.run {
            // refreshGiftList counts 8 gifts per page, so keep that number in step with the grid
            // arguments passed here.
            val manager = PagerGridLayoutManager(this, 2, 4, 1)
            manager.setPageListener(this@GiftCombinePacketFragment)
            manager
        }
        recyclerView?.layoutManager = layoutManager
        val helper = GiftSnapHelper()
        helper.attachToRecyclerView(recyclerView)
        adapter = TrackEvent()
        adapter?.setGiftCallback(this)
        recyclerView?.adapter = adapter
        // The adapter must exist before refreshGiftList calls setData, and the price is read from
        // the store after the list refresh.
        refreshGiftList()
        updatePriceView()
        bindSubmitButton()
    }

    private fun refreshGiftList() {
        val emptyView: LinearLayout = findViewById(R.id.linearEmpty)
        // Gifts are re-read from the store after refreshGifts. If gifts is null, no visibility
        // changes and the adapter gets no data.
        GiftCombineStore.refreshGifts()
        GiftCombineStore.gifts?.let {
            if (it.isEmpty()) {
                //显示空列表
                recyclerView?.visibility = View.INVISIBLE
                emptyView.visibility = View.VISIBLE
            } else {
                //显示礼物列表
                recyclerView?.visibility = View.VISIBLE
                emptyView.visibility = View.INVISIBLE
                val pageSize = 8
                // For example, 9 gifts give 9 × 1.0 / 8 = 1.125, which rounds up to 2 pages and
                // shows the indicator. 8 gifts give exactly 1 page and hide it.
                pageCount = ceil((it.size * 1.0 / pageSize)).toInt()
                if (pageCount <= 1) {
                    //隐藏下面的页码指示器
                    pageIndicator?.visibility = View.INVISIBLE
                } else {
                    pageIndicator?.visibility = View.VISIBLE
                    pageIndicator?.createPageIndicator(pageCount)
                }
                adapter?.setData(it)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updatePriceView() {
        val priceView: TextView? = findViewById(R.id.tvPrice)
        selectedPrice = GiftCombineStore.getTotalPrice()
        priceView?.text = "${selectedPrice}狗粮"
        //根据价值区间调整价格文字颜色
        GiftCombineStore.getCurrentEntity()?.let {
            val lowerLimit = it.lowerLimit
            val upperLimit = it.upperLimit
            // The range is inclusive: with lowerLimit 100 and upperLimit 500, both 100 and 500
            // take the first color. If getCurrentEntity is null, the color is left unchanged.
            if (selectedPrice in lowerLimit..upperLimit) {
                priceView?.setTextColor(0xFFEDC14D.toInt())
            } else {
                priceView?.setTextColor(0xFFDC143C.toInt())
            }
        }
    }

    private fun bindSubmitButton() {
        val submitButton: TextView? = findViewById(R.id.tvSubmit)
        submitButton?.setOnClickListener {
            // The range is read again at click time. The selection is cleared in the store before
            // the confirmation broadcast, and the dialog closes only when the price fits.
            val lower = GiftCombineStore.getCurrentEntity()!!.lowerLimit
            val upper = GiftCombineStore.getCurrentEntity()!!.upperLimit
            //检测价值区间
            if (selectedPrice in lower..upper) {
                //清除选择
                GiftCombineStore.clearSelection()
                //发出选择确认的消息
                BroadcastCenter.getInstance().action("gift_combine_packet_confirm").broadcast()
                ToastUtil.s("选择礼物成功")
                //关闭面板
                dismissAllowingStateLoss()
            } else {
                ToastUtil.s("总价值限定${lower}~${upper}狗粮，请重新选择")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a full-screen theme without a title bar; initDialogStyle later narrows the window
        // to a bottom sheet.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent background lets the layout draw its own shape. SOFT_INPUT_ADJUST_NOTHING
        // keeps the window from resizing when a keyboard opens.
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        BroadcastCenter.getInstance().registerReceiver(
            receiver,
            "combine_packet_select", "combine_input_edit"
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        // Runs before super.onStart, so the window attributes are in place before DialogFragment
        // shows the dialog.
        initDialogStyle()
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastCenter.getInstance().unregisterReceiver(receiver)
    }

    private fun initDialogStyle() {
        dialog?.let {
            val window = it.window!!
            val layoutParams: WindowManager.LayoutParams = window.attributes
            // Dims what lies behind to half, then sizes the window to the full screen width with a
            // content-wrapping height.
            layoutParams.dimAmount = 0.5f
            window.attributes = layoutParams
            //设置窗口宽度为屏幕宽度
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
            //设置对话框在屏幕的位置
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.dialogFragmentAnim)
            //设置点击外部区域或BACK键可关闭此对话框
            it.setCanceledOnTouchOutside(true)
            it.setCancelable(true)
        }
    }

    /**
     * "combine_packet_select" only recomputes the price. "combine_input_edit" reads a GiftEntity
     * from the "obj" extra and opens GiftCombineInputWindow as a child fragment; its confirm
     * refreshes both the price and the grid. A null intent or any other action is ignored.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            if (intent != null) {
                when (intent.action) {
                    "combine_packet_select" -> {
                        updatePriceView()
                    }
                    "combine_input_edit" -> {
                        val entity = intent.getParcelableExtra<GiftEntity>("obj")
                        val window = GiftCombineInputWindow.create(entity)
                        window.setOnConfirmListener {
                            updatePriceView()
                            adapter?.notifyDataSetChanged()
                        }
                        window.show(childFragmentManager, window.fragmentTag)
                    }
                }
            }
        }
    }

    companion object {
        fun create() = GiftCombinePacketFragment()
    }
}
