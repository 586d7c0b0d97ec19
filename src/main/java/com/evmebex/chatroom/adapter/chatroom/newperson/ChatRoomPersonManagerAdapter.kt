/*
 * Binds room manager rows: an avatar inside the irregular avatar frame, plus a role badge chosen
 * by the numeric role. Every branch sets the badge's visibility, so recycled rows never show a
 * stale badge.
 */
package com.evmebex.chatroom.adapter.chatroom.newperson

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.chatroom.R
import com.evmebex.chatroom.entity.TopicManagerBean
import com.evmebex.widgets.avatar.IrregularAvatarView

import app.common.image.loader.ImageLoader2

class ChatRoomPersonManagerAdapter(layoutResId: Int, data: List<TopicManagerBean>?) :
    BaseQuickAdapter<TopicManagerBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TopicManagerBean) {
        val irregularAvatarView = helper.getView<IrregularAvatarView>(R.id.iv_avatar)
        // An empty avatar string shows the launcher icon instead of loading anything.
        if(item.avatar.isEmpty()){
            irregularAvatarView.getAvatarView().setImageResource(R.drawable.ic_launcher)
        }else {
            ImageLoader2.load(item.avatar).into(irregularAvatarView.getAvatarView())
        }

        val tvRole = helper.getView<TextView>(R.id.tv_role)
        // Roles 2 and 3 each get their own background drawable with the text cleared, so the badge
        // shows only the image. Any other role, such as 1, hides the badge.
        when (item.role) {
            2 -> {
                tvRole.visibility = View.VISIBLE
                tvRole.text = ""
                tvRole.setBackgroundResource(R.drawable.chat_room_manager_host_bg)
            }
            3 -> {
                tvRole.visibility = View.VISIBLE
                tvRole.text = ""
                tvRole.setBackgroundResource(R.drawable.chat_room_manager_man_bg)
            }
            else -> {
                tvRole.visibility = View.GONE
            }
        }
    }
}
