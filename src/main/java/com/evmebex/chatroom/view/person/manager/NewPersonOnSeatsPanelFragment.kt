/*
 * Shows a top-anchored panel listing room seats in a grid, backed by one shared instance held in
 * the companion object. Callers get it through newInstance, which fills in the room id and seat
 * status only while the panel is not on screen. initWidgets then reads them to choose a
 * three-column on-seat layout or a four-column unseated layout. Seat data comes from
 * UserInfoHolder and is diffed into the adapter in onStart and on each refreshSeats call, while
 * taps on seats go out through OnSeatClickListener. onDestroy releases the shared reference so the
 * next request builds a new panel.
 */
package com.evmebex.chatroom.view.person.manager

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.chatroom.manager.seat.UserInfoHolder
import app.common.ui.diff.DiffUiDataCallback
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.chatroom.R
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson

class NewPersonOnSeatsPanelFragment: BasicDialogFragment() {

    companion object {
        /**
         * One instance is shared until it is destroyed, so every newInstance call returns this
         * same object while it lives.
         */
        private var INSTANCE: NewPersonOnSeatsPanelFragment? = null

        /**
         * Lazily creates the shared panel on first use, or again after onDestroy has cleared it.
         */
        fun getInstance(): NewPersonOnSeatsPanelFragment {
            return INSTANCE ?: NewPersonOnSeatsPanelFragment().also { INSTANCE = it }
        }

        @JvmStatic
        fun newInstance(roomId: Long, seatStatus: Long): NewPersonOnSeatsPanelFragment {
            // Arguments are replaced only while the panel is neither added nor showing. Otherwise
            // the live panel comes back unchanged and this call's roomId and seatStatus are
            // dropped. For example, asking for status 2 while the status-1 panel is open still
            // returns the status-1 panel.
            return getInstance().let { instance ->
                if (!instance.isAdded && !instance.isShowing) {
                    instance.apply {
                        this.arguments = Bundle().apply {
                            putLong("KEY_EXTRA_ID", roomId)
                            putLong("KEY_EXTRA_STATUS", seatStatus)
                        }
                    }
                } else {
                    instance
                }
            }
        }
    }

    interface OnSeatClickListener {
        fun onSeatSelected(seat: Seat4NewPerson)
    }

    lateinit var mTvPanelTitle: TextView
    lateinit var mRecyclerView: RecyclerView

    /**
     * Filled from arguments in initWidgets. seatStatus 1 selects the on-seat grid and any other
     * value selects the unseated grid; it is also the filter passed to UserInfoHolder.
     */
    private var roomId: Long = 0L
    private var seatStatus: Long = 0L

    /**
     * Set by the caller; while it is null, seat taps are ignored.
     */
    private var seatClickListener: OnSeatClickListener? = null

    /**
     * Created in initWidgets. It stays null if initWidgets returns early, which turns refreshSeats
     * and the onStart update into no-ops.
     */
    private var seatsAdapter: TopicRoomGameSeatsAdapter? = null

    fun setSeatClickListener(listener: OnSeatClickListener?) {
        this.seatClickListener = listener
    }

    override fun getFragmentTag(): String {
        return NewPersonOnSeatsPanelFragment::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_new_person_on_seats_panel_layout
    }

    /**
     * Full width, lyg_dp_334 tall, pinned to the top. It is applied in onStart, once the dialog
     * window exists.
     */
    fun initDialogStyle() {
        dialog?.window?.apply {
            val width = RelativeLayout.LayoutParams.MATCH_PARENT
            setLayout(width, (ResUtil.getDimens(R.dimen.lyg_dp_334)))
            setWindowAnimations(R.style.dialog_animation_top)
        }
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setGravity(Gravity.TOP)
    }

    fun setStatusBarColor(@ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = (color)
        }
    }

    /**
     * Returns without work while hidden, not added, or after state is saved. Otherwise it diffs
     * the adapter's current data against a fresh seat list for seatStatus, so only changed rows
     * are redrawn.
     */
    fun refreshSeats() {
        if (!isShowing()) {
            return
        }
        if (!isAdded || isStateSaved()) {
            return
        }
        seatsAdapter?.apply {
            val old = data
            val seats = UserInfoHolder.getInstance().getSeatList(seatStatus)
            val dispatchDiff = DiffUtil.calculateDiff(DiffUiDataCallback(old, seats))
            setNewDiffData(dispatchDiff, seats)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        // Missing arguments leave roomId and seatStatus at 0, and setup continues with the
        // four-column layout.
        arguments?.let {
            roomId = it.getLong("KEY_EXTRA_ID")
            seatStatus = it.getLong("KEY_EXTRA_STATUS")
            // Because let is inline, this return leaves initWidgets itself. The title, recycler
            // and adapter are then never set up, which onStart's isInitialized check allows for.
            if (roomId == 0L) return
        }

        mTvPanelTitle = findViewById(R.id.tv_panel_title)
        mRecyclerView = findViewById<RecyclerView>(R.id.recycler).apply {
            //一行显示三个或者四个
            layoutManager = if (seatStatus == 1L) {
                GridLayoutManager(this@NewPersonOnSeatsPanelFragment.context, 3, RecyclerView.VERTICAL, false)
            } else {
                GridLayoutManager(this@NewPersonOnSeatsPanelFragment.context, 4, RecyclerView.VERTICAL, false)
            }
            // The item layout follows the same split as the column count: status 1 uses the
            // on-seat item and anything else uses the unseated item.
            seatsAdapter = if (seatStatus == 1L) {
                TopicRoomGameSeatsAdapter(R.layout.item_topic_room_game_panel_on_seats_layout)
            } else {
                TopicRoomGameSeatsAdapter(R.layout.item_topic_room_game_panel_un_seats_layout)
            }
            seatsAdapter?.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                // Only Seat4NewPerson items are forwarded to the listener.
                if (item is Seat4NewPerson) {
                    seatClickListener?.onSeatSelected(item)
                }
            }
        }
        mRecyclerView.adapter = seatsAdapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ac: FragmentActivity? = activity
        return if (ac == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            Dialog(ac, R.style.BottomDialogStyle)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared reference only if it still points to this panel, so a newer instance
        // created in the meantime is kept.
        if (INSTANCE === this) {
            INSTANCE = null
        }
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
        setStatusBarColor(StringUtils.formatColorWithString("#FBF3E1", 0))
        // Same diff update as refreshSeats but without its guards, so the list is reloaded each
        // time the dialog starts.
        seatsAdapter?.apply {
            val old = data
            val seats = UserInfoHolder.getInstance().getSeatList(seatStatus)
            val dispatchDiff = DiffUtil.calculateDiff(DiffUiDataCallback(old, seats))
            setNewDiffData(dispatchDiff, seats)
            seats.size
        }

        // Skipped when initWidgets returned early and the title was never bound.
        if (!::mTvPanelTitle.isInitialized) return
        mTvPanelTitle.text = if (seatStatus == 1L) {
            ResUtil.getString(R.string.chat_room_person_on_seats_title_placeholder)
        } else {
            // The unseated title shows a count: for example, four unseated users give the
            // placeholder the number 4. The on-seat title takes no number.
            val seatCount = UserInfoHolder.getInstance().getUnseatedList(seatStatus)
            ResUtil.getString(R.string.chat_room_person_un_seats_title_placeholder, seatCount.size)
        }

    }
}
