/*
 * Binds one ChatRoomMoreBean to each list row. It loads the room avatar into the background image
 * with a placeholder and rounded corners, shows or clears the right-side tag image, and copies
 * four text fields into their TextViews. BaseQuickAdapter calls convert for each row it binds and
 * reuses row views, so each branch has to overwrite whatever an earlier bean left in the view.
 */
package com.evmebex.chatroom.view.recommend

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.chatroom.bean.ChatRoomMoreBean
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.chatroom.R
import app.common.image.loader.ImageLoader2

/**
 *
 * desc   :更多聊天室
 *
 */
class ChatRoomMoreAdapter(layoutResId: Int) : BaseQuickAdapter<ChatRoomMoreBean?, BaseViewHolder>(layoutResId) {
    public override fun convert(helper: BaseViewHolder, bean: ChatRoomMoreBean?) {
        val imgBg : ImageView? = helper.getView<ImageView>(R.id.img_bg)
        val imgHotRight = helper.getView<ImageView>(R.id.img_hot_right)
        val tvFlag: TextView? = helper.getView<TextView>(R.id.tv_flag)
        val tvDescription: TextView? = helper.getView<TextView>(R.id.tv_description)
        val tvHot: TextView? = helper.getView<TextView>(R.id.tv_hot)
        val tvContent: TextView? = helper.getView<TextView>(R.id.tv_content)

        // A null bean returns without touching the row, so a reused view keeps the previous row's
        // images and text.
        if(bean != null){
            ImageLoader2.load(bean.roomAvatar).options().also {
                it.placeholder(R.drawable.icon_default_bigavatar1)
                it.cornerRadius(15)
            }.build().into(imgBg)
            if (!StringUtils.isEmptyOrNullStr(bean.rightTagImgB)) {
                ImageLoader2.load(bean.rightTagImgB).show(imgHotRight)
            } else {
                // Clearing both the image and the background resets a reused row whose earlier
                // bean had a tag image.
                imgHotRight.setImageResource(0)
                imgHotRight.setBackgroundResource(0)
            }
            tvFlag?.text = bean.roomTagText
            tvDescription?.text = bean.username
            tvContent?.text = bean.title
            tvHot?.text = bean.powerFormat
        }
    }
}
