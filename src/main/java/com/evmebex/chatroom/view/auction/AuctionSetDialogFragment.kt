/*
 * Shows a bottom-anchored dialog where the user joins a room's auction by choosing a relation
 * type, a number of service days on a range bar and a price. onStart styles the window, asks the
 * server for the auction totals and builds the relation list. When the totals arrive,
 * onTotalInfoLoaded fills in the day labels, the bar range, a default price and a preselected
 * relation. selectedRelType and the price text decide together whether the OK button is active.
 * Its click sends roomId, the relation type, maxServiceDay and the price to joinAuction, and the
 * dialog closes on success.
 */
package com.evmebex.chatroom.view.auction

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.R
import com.evmebex.chatroom.adapter.auction.AuctionContentItemAdapter
import com.evmebex.chatroom.entity.AuctionTotalRelation
import com.evmebex.chatroom.entity.AuctionUserRels
import app.core.base.net.ApiRequest
import app.core.chatroom.api.ChatRoomApi
import app.common.chatroom.widget.floating.focus.util.FloatViewFocusUtils

/**
 * Acts as its own click listener, and onClick handles only the OK button and the price field.
 */
class AuctionSetDialogFragment : BasicDialogFragment(), View.OnClickListener {

    private lateinit var rvContent: RecyclerView
    private lateinit var tv_min_day: TextView
    private lateinit var tv_max_day: TextView
    private lateinit var tv_price: TextView
    private lateinit var rs_bar: RangeSeekBar<Int>
    private lateinit var et_chat: EditText

    private lateinit var iv_ok: ImageView

    /**
     * Set only in onTotalInfoLoaded; the price click checks isInitialized before showPriceInput
     * reads its price range.
     */
    private lateinit var totalInfo: AuctionTotalRelation

    /**
     * 0 means no relation is chosen; updateOkButton and onClick treat any value <= 0 as "none".
     */
    private var selectedRelType: Int = 0
    private lateinit var mAdapter: AuctionContentItemAdapter

    /**
     * Starts at 3 to match the bar's initial selectedMaxValue, then follows the bar listener and
     * the server's service_day_default.
     */
    private var maxServiceDay = 3

    /**
     * Starts empty and is the adapter's first data set; onTotalInfoLoaded swaps in the server list
     * through replaceData.
     */
    private val relations = arrayListOf<AuctionUserRels>()

    private var roomId: Int = 0

    /**
     * Marks the input float view as shown, opens a number window bounded by the loaded min, max
     * and default price, and on confirm closes it and clears the flag.
     */
    fun showPriceInput() {
        FloatViewFocusUtils.getInstance().showInputFloatView(true)

        val inputWindow = AuctionNumberInputWindow().also {
            it.setPriceRange(totalInfo.price_min, totalInfo.price_max, totalInfo.price_default)
            it.setNumberConfirmListener { number ->
                it.dismiss()
                FloatViewFocusUtils.getInstance().showInputFloatView(false)
                // A confirmed 120 shows as "120", and updateOkButton then re-checks whether
                // joining is possible.
                tv_price.text = number.toString().trim()
                updateOkButton()
            }
        }
        inputWindow.show(childFragmentManager, inputWindow.fragmentTag)

    }

    companion object Factory {
        @JvmStatic
        fun newInstance(roomId: Long): AuctionSetDialogFragment {
            return AuctionSetDialogFragment().apply {
                arguments = Bundle().also {
                    it.putLong("roomId", roomId)
                }
            }
        }
    }
    /**
     * Builds a throwaway instance only to read the class's simple name.
     */
    override fun getFragmentTag(): String = AuctionSetDialogFragment().javaClass.simpleName

    override fun getResourceId() = R.layout.auction_set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it has to be in place before onCreateDialog builds
        // the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog)
        isCancelable = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity: FragmentActivity? = activity
        if (activity == null) {
            // If not attached to an activity, the default dialog is returned without the custom
            // animation style.
            return super.onCreateDialog(savedInstanceState)
        }
        return Dialog(activity, R.style.dialogFragmentAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Makes the window background fully transparent so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(StringUtils.formatColorWithString("#00000000", 0)))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun initDialogStyle() {
        dialog?.apply {
            // Full screen width, fixed height from a dimension, anchored to the bottom with
            // touch-outside cancel.
            window?.setLayout(DeviceUtils.getScreenWidth(), ResUtil.getDimens(R.dimen.lyg_dp_420))
            window?.setWindowAnimations(R.style.dialogFragmentAnim)
            setCanceledOnTouchOutside(true)
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // The Long argument is narrowed to Int; when arguments exist but roomId is 0 (absent
            // or zero), the dialog closes at once.
            roomId = ValueOf.toInt(it.getLong("roomId"))
            if (roomId == 0) {
                dismiss()
                return
            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()

        rvContent = findViewById(R.id.rv_content) as RecyclerView

        tv_min_day = findViewById(R.id.tv_min_day) as TextView
        tv_price = findViewById(R.id.tv_price) as TextView


        val seekBar = findViewById(R.id.progress) as SeekBar
        rs_bar = findViewById(R.id.rs_bar) as RangeSeekBar<Int>
        tv_max_day = findViewById(R.id.tv_max_day) as TextView
        et_chat = findViewById(R.id.et_chat) as EditText
        iv_ok = findViewById(R.id.iv_ok) as ImageView
        iv_ok.setOnClickListener(this)
        tv_price.setOnClickListener(this)


        // Temporary 1–7 range with 3 selected, replaced by the server's min, max and default once
        // the totals load.
        rs_bar.setRangeValues(1, 7);
        rs_bar.selectedMaxValue = 3;

        // Only the upper thumb matters: its value becomes the day count sent on join, and minValue
        // is ignored.
        rs_bar.setOnRangeSeekBarChangeListener { bar: RangeSeekBar<*>, minValue: Int, maxValue: Int ->
            maxServiceDay = maxValue
        }
    }

    fun setupRecyclerView() {
        rvContent.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mAdapter = AuctionContentItemAdapter(relations)
        mAdapter.bindToRecyclerView(rvContent)
        rvContent.adapter = mAdapter
        // A full relation (rel_num equal to rel_max_num) shows a "limit reached" toast and changes
        // nothing; any other relation becomes the only highlighted one and sets selectedRelType.
        mAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (view.id) {
                R.id.item_layout -> {
                    (adapter.data[position] as AuctionUserRels).apply {
                        if (rel_max_num == rel_num) {
                            ToastUtil.showToast("好友关系人数已达上限")
                        } else {
                            updateClickState(position)
                            selectedRelType = rel_type
                            updateOkButton()
                        }
                    }
                }
            }
        }
    }

    /**
     * Active only when a relation is chosen and the trimmed price is non-empty, for example type 2
     * with "50"; type 0, or type 2 with "  ", disables it.
     */
    fun updateOkButton() {
        if (selectedRelType <= 0) {
            iv_ok.setImageResource(R.drawable.icon_auction_no)
            iv_ok.isClickable = false
            iv_ok.isEnabled = false
        } else if (tv_price.text.toString().trim().isNotEmpty()) {
            iv_ok.setImageResource(R.drawable.icon_auction_ok)
            iv_ok.isClickable = true
            iv_ok.isEnabled = true
        } else {
            iv_ok.setImageResource(R.drawable.icon_auction_no)
            iv_ok.isClickable = false
            iv_ok.isEnabled = false
        }
    }

    /**
     * Single selection: every item's click flag is rewritten, so only pos stays highlighted, and
     * then the whole list is redrawn.
     */
    fun updateClickState(pos: Int) {
        for ((i, rel) in mAdapter.data.withIndex()) {
            rel.click = i == pos
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Runs on every start, so each start reapplies the layout, fetches again and builds a new
     * adapter; onTotalInfoLoaded uses the mAdapter assigned by setupRecyclerView.
     */
    override fun onStart() {
        super.onStart()
        initDialogStyle()
        loadTotalInfo()
        setupRecyclerView()
    }

    fun loadTotalInfo() {
        // Success and failure are routed to the two private callbacks through method references.
        val t1 = ApiRequest<AuctionTotalRelation>(null, ::onTotalInfoLoaded, ::onLoadError)
        ChatRoomApi.getInstance().getAuctionTotalRelation(null, t1)
    }

    private fun onTotalInfoLoaded(auctionTotalRelation: AuctionTotalRelation) {
        totalInfo = auctionTotalRelation
        tv_min_day.text = ResUtil.getString(R.string.a_08186, auctionTotalRelation.service_day_min)
        tv_max_day.text = ResUtil.getString(R.string.a_08186, auctionTotalRelation.service_day_max)
        rs_bar.setRangeValues(totalInfo.service_day_min, totalInfo.service_day_max)
        rs_bar.selectedMaxValue = totalInfo.service_day_default
        maxServiceDay = totalInfo.service_day_default
        // An empty price is prefilled with the default so the OK button can turn on as soon as a
        // relation is preselected.
        if (tv_price.text.toString().trim().isEmpty()) {
            tv_price.text = ValueOf.toString(totalInfo.price_default)
        }
        // preselect the first relation that still has free slots
        auctionTotalRelation.user_rels?.find {
            it.rel_max_num > it.rel_num
        }?.let {
            it.click = true
            selectedRelType = it.rel_type
            updateOkButton()
        }
        // The preselected item is an element of this same list, so the adapter shows it
        // highlighted straight away.
        mAdapter.replaceData(auctionTotalRelation.user_rels)
    }

    private fun onLoadError(error: ApiException) {
        ToastUtil.showToast(error.errorMsg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_ok -> {
                // A second guard in case the click arrives while no relation is selected.
                if (selectedRelType <= 0) {
                    return
                }
                if (tv_price.text.toString().trim().isNotEmpty()) {
                    // Nothing is sent when the price is blank; otherwise the price text goes
                    // through ValueOf.toInt.
                    ChatRoomApi.getInstance().joinAuction(
                        null, roomId,
                        selectedRelType,
                        maxServiceDay, ValueOf.toInt(tv_price.text),
                        ApiRequest(
                            null, ::onJoinSuccess, ::onJoinError
                        )
                    )
                }

            }
            R.id.tv_price -> {
                // Before the totals load there is no price range, so the tap is ignored.
                if (::totalInfo.isInitialized) {
                    showPriceInput()
                }
            }
        }
    }

    private fun onJoinError(error: ApiException) {
        ToastUtil.showToast(error.errorMsg)
    }

    private fun onJoinSuccess(bean : Any?) {
        ToastUtil.showToast("参加成功")
        // Allowing state loss lets the dialog close even if the callback arrives after the host
        // saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        // The adapter is detached before the view goes away so it no longer keeps the destroyed
        // RecyclerView's views.
        rvContent.adapter = null
        super.onDestroyView()
    }
}
