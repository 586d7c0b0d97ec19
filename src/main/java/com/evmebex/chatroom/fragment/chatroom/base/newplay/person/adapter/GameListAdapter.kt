/*
 * Binds game entries to list rows, each showing a name and a logo. One game id gets a visible
 * cover and the text "点击关闭" instead of its name, but only when the filter string set from outside
 * contains that id.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.GameListEntity
import com.valrodex.android.game.R

import app.common.image.loader.ImageLoader2

class GameListAdapter : BaseQuickAdapter<GameListEntity.GameListDTO?, BaseViewHolder>(R.layout.item_person_game_list) {

    companion object {
        private const val PLAY_YUMI = 1004
    }

    private var gameFilter: String = ""

    override fun convert(helper: BaseViewHolder, item: GameListEntity.GameListDTO?) {
        val tvCover = helper.getView<TextView>(R.id.tv_game_cover)
        item?.let {
            // The filter is matched as a substring, so a filter like "10041" also matches 1004.
            // setGameFilter only stores the value, so rows change only when they are bound again.
            if (it.gameID == PLAY_YUMI && gameFilter.contains(PLAY_YUMI.toString())) {
                helper.setText(R.id.tv_game_name, "点击关闭")
                tvCover.visibility = View.VISIBLE
            } else {
                tvCover.visibility = View.GONE
                helper.setText(R.id.tv_game_name, it.getGameName())
            }
            if (!StringUtils.isEmpty(it.gameN)) {
                val imageBuilder = ImageLoader2.load(it.gameN).builder()
                imageBuilder.configure()
                imageBuilder.build().into(helper.getView(R.id.iv_game_logo))
            } else {
                // Clearing the drawable stops a recycled row from keeping the previous item's
                // logo.
                helper.getView<ImageView>(R.id.iv_game_logo).setImageDrawable(null)
            }
        }


    }

    fun setGameFilter(gameFilter: String) {
        this.gameFilter = gameFilter
    }
}
