/*
 * Shows seat groups as rows, each holding a nested grid RecyclerView of seats. The first bind of a
 * row creates that grid's layout manager and inner adapter, and later binds apply new seats
 * through a DiffUtil result. Group status 1 hides the title, removes side margins and uses 3
 * columns with the "on seats" item layout; any other status shows the title, uses 10dp margins and
 * 4 columns with the "un seats" layout. Partial updates arrive as a Bundle payload under the key
 * "seats". Inner adapter events go to the one listener set through setListener.
 */
package com.evmebex.chatroom.adapter.chatroom.newperson

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.diff.DiffUiDataCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSheer
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.chatroom.R
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup

class ChatRoomSeatsAdapter4Outer(data: List<Seat4NewPersonGroup>?) : BaseQuickAdapter<Seat4NewPersonGroup, BaseViewHolder>(R.layout.item_chat_room_seats_4_new_person_outer_layout, data) {
    /**
     * Read when each inner event fires, so a listener set after rows are bound still gets events;
     * while null, events are dropped.
     */
    private var listener: SeatActionListener? = null

    constructor() : this(null)

    override fun convert(helper: BaseViewHolder, item: Seat4NewPersonGroup) {
        val view = helper.getView<TextView>(R.id.tv_recycler_title)
        val recyclerView: RecyclerView = helper.getView(R.id.seats_recycler)
        if (item.status == 1L) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
        this.bindSeats(recyclerView, item)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: Seat4NewPersonGroup, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)
        val p = payloads[0] as? Bundle
        p?.keySet()?.forEach {
            if (it == "seats") {
                val list = p.getParcelableArrayList<Seat4NewPerson>(it)
                val recyclerView: RecyclerView = helper.getView(R.id.seats_recycler)
                // Wraps the new list in a group that keeps the row's current status, so margins,
                // columns and item layout stay the same; a Bundle without "seats" changes nothing.
                this@ChatRoomSeatsAdapter4Outer.bindSeats(recyclerView, Seat4NewPersonGroup(item.status, list))
            }
        }
    }

    /**
     * Walks groups from last to first and each group's seats from last to first, returning the
     * first non-invite seat; e.g. groups [[A, B(invite)], [C(invite)]] check C, B, then A and
     * return A. Returns null when there are no groups or every seat is an invite seat.
     */
    fun findLastNonInviteSeat(): Seat4NewPerson? {
        if (this.getData().size > 0) {
            for (index in this.getData().size - 1 downTo 0) {
                val group = this.getData().get(index)
                if (group != null && group.getSeats() != null) {
                    for (seatNode in group.getSeats()!!.size - 1 downTo 0) {
                        val seatData = group.getSeats()!![seatNode]
                        if (!seatData.isInviteType()) {
                            return seatData
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Margins are set on every bind because a recycled row may have held a group with the other
     * status.
     */
    private fun bindSeats(recyclerView: RecyclerView, item: Seat4NewPersonGroup): Unit {
        if (item.status == 1L) {
            val itemLayoutParams = recyclerView.layoutParams
            (itemLayoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                leftMargin = DensityUtil.dip2px(0f)
                rightMargin = DensityUtil.dip2px(0f)
            }
        } else {
            val itemLayoutParams = recyclerView.layoutParams
            (itemLayoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                leftMargin = DensityUtil.dip2px(10f)
                rightMargin = DensityUtil.dip2px(10f)
            }
        }
        // Span count here, and the item layout below, come from the status seen at the first bind
        // of this RecyclerView; later binds reuse both.
        if (recyclerView.layoutManager == null) {
            val spanCount = if (item.status == 1L) {
                3
            } else {
                4
            }
            recyclerView.layoutManager = ChatRoomSeatsLayoutManager(spanCount, recyclerView.context)
        }
        recyclerView.tag = item.status
        if (recyclerView.adapter == null) {
            val adapter = ChatRoomSeatsAdapter4NewPerson(if (item.status == 1L) {
                R.layout.item_chat_room_on_seats_4_new_person_layout
            } else {
                R.layout.item_chat_room_un_seats_4_new_person_layout
            }, item.seats)

            adapter.setOnItemClickListener { adapter, view, position ->
                onSeatItemClick(adapter, view, position)
            }
            adapter.setListener(object : ChatRoomSeatsAdapter4NewPerson.SeatActionListener {
                override fun onSheerSent(sheer: ChatRoomPersonSheer) {
                    listener?.onSheerSelected(sheer)
                }

                override fun onUserSelected(userId: String) {
                    listener?.onUserClick(userId)
                }

                override fun onSeatCommand(userId: String) {
                    if (listener != null){
                        listener?.onUserLongClick(userId)
                    }
                }
            })
            recyclerView.adapter = adapter
        } else {
            // Adapter already attached: apply the new seats through a diff
            val oldData = (recyclerView.adapter as ChatRoomSeatsAdapter4NewPerson).data
            val newData = item.seats
            val difference = DiffUiDataCallback(oldData, newData)
            val diff = DiffUtil.calculateDiff(difference)
            (recyclerView.adapter as ChatRoomSeatsAdapter4NewPerson).setNewDiffData(diff, newData)
        }
    }

    private fun onSeatItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    /**
     * False when the data list is null or empty.
     */
    fun hasData(): Boolean = !data.isNullOrEmpty()

    fun setListener(listener: SeatActionListener?) {
        this.listener = listener
    }

    /**
     * Inner events map as follows: onSheerSent goes to onSheerSelected, onUserSelected goes to
     * onUserClick, and onSeatCommand goes to onUserLongClick.
     */
    interface SeatActionListener {
        fun onUserClick(userId: String)
        fun onUserLongClick(userId: String)
        fun onSheerSelected(sheer: ChatRoomPersonSheer)
    }
}
