/*
 * Binds each BottomMenuGroup to a row holding a title and an inner, paged RecyclerView of menu
 * items. A full bind goes through convert. A partial update whose first payload is a Bundle with a
 * "menus" key rebinds only the inner list and leaves the title as it was. Both paths end in
 * bindGroupRecycler, which builds a fresh MenuAdapter on every call. That adapter sends item
 * clicks to the listener given to setListener, first writing a clicked marker to SPHelper for
 * items flagged new.
 */
package com.evmebex.chatroom.bottommenu

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.lib.mmkv.SPHelper
import com.evmebex.android.lib.view.PagerGridLayoutManager
import com.evmebex.android.lib.view.PagerGridSnapHelper
import com.evmebex.chatroom.R

class MenuGroupAdapter(data: List<BottomMenuGroup>?, private val context: Context) : BaseQuickAdapter<BottomMenuGroup, BaseViewHolder>(R.layout.bottom_menu_group_layout, data) {

    /**
     * Stays null until setListener is called. While it is null, item clicks do nothing at all, and
     * that includes the SPHelper write.
     */
    private var listener : MenuItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: BottomMenuGroup) {
        val tvTitle = helper.getView<TextView>(R.id.tv_recycler_title)
        val menuRecycler = helper.getView<RecyclerView>(R.id.seats_recycler)
        tvTitle.visibility = View.VISIBLE
        menuRecycler.visibility = View.VISIBLE
        tvTitle.text = item.groupName
        bindGroupRecycler(menuRecycler, item)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: BottomMenuGroup, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)
        // Only the first payload is read. Bundle keys other than "menus" are ignored.
        val o = payloads[0]
        if (o is Bundle) {
            o.keySet()?.forEach { key ->
                when(key){
                    "menus" -> {
                        val menus = o.getParcelableArrayList<BottomMenuEntity>(key)
                        val rv = helper.getView<RecyclerView>(R.id.seats_recycler)
                        // The group is rebuilt from the existing item's status plus the menus
                        // carried in the payload.
                        bindGroupRecycler(rv, BottomMenuGroup(item.status, menus))
                    }
                }
            }
        }
    }

    fun bindGroupRecycler(rv: RecyclerView, menuGroup: BottomMenuGroup) {
        // The layout manager and snap helper are attached only the first time. A recycled row view
        // keeps them, and rebinding does not stack another snap helper onto the same RecyclerView.
        if (rv.layoutManager == null) {
            rv.layoutManager = PagerGridLayoutManager(context, 1, 5, 1)
            val pagerGridSnapHelper = PagerGridSnapHelper()
            pagerGridSnapHelper.attachToRecyclerView(rv)
        }
        // The tag holds the group's status, so other code can read it from the view.
        rv.tag = menuGroup.status
        val menuAdapter = MenuAdapter(menuGroup.menus)
        menuAdapter.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position < adapter.itemCount) {
                val itemEntity = adapter.getItem(position)
                // Items that are not BottomMenuEntity are skipped.
                val entity = if (itemEntity is BottomMenuEntity) itemEntity else null
                if (entity != null && this@MenuGroupAdapter.listener != null) {
                    //点击热点红点就消失
                    if (entity.isNew) {
                        // For a new item, game entries store their game_id under
                        // "game_guide_clicked". All other entries store newTag under
                        // "hotDot_clicked".
                        if (entity.gameInfoEntity != null) {
                            SPHelper.write("game_guide_clicked", entity.gameInfoEntity?.game_id)
                        } else {
                            SPHelper.write("hotDot_clicked", entity.newTag)
                        }
                    }
                    this@MenuGroupAdapter.listener?.onMenuClick(entity)
                }
            }
        }
        menuAdapter.bindToRecyclerView(rv)
        rv.adapter = menuAdapter
    }

    fun setListener(clickListener: MenuItemClickListener?) {
        this.listener = clickListener
    }

    interface MenuItemClickListener {
        fun onMenuClick(entity: BottomMenuEntity)
    }

}
