/*
 * Binds RecommendFocusSection rows to two layouts. Header rows show their header text. Item rows
 * show a circle-cropped avatar with a placeholder, the item's name, and a background that reflects
 * the section's isSelect flag, which the fragment toggles on click.
 */
package com.evmebex.android.relogins.recommend

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.oss.R

import app.common.image.loader.ImageLoader2

class RecommendFocusAdapter(mData: List<RecommendFocusSection>) : BaseSectionQuickAdapter<RecommendFocusSection, BaseViewHolder>(R.layout.item_recommend_sub_focus_normal, R.layout.item_recommend_main_focus_head, mData)  {

    public override fun convert(helper: BaseViewHolder, section: RecommendFocusSection?) {
        section?.let {
            // A section whose item has no avatar gets an empty path instead of null.
            val path = section.t?.avatar ?: ""
            ImageLoader2.load(path).options().apply {
                circleCrop()
                placeholder(R.drawable.icon_default_bigavatar1)
                build().display(helper.getView<ImageView>(com.evmebex.reactnative.R.id.ivImage))
            }
            helper.setText(com.evmebex.reactnative.R.id.tvTitle, section.t.name)
            // Both branches set the background because rows are recycled; setting only one case
            // would let a reused row keep the previous row's selection look.
            if(it.isSelect) {
                helper.getView<View>(R.id.viewContent).background = ContextCompat.getDrawable(helper.itemView.context, R.drawable.bg_user_select)
            }else{
                helper.getView<View>(R.id.viewContent).background = ContextCompat.getDrawable(helper.itemView.context, R.drawable.bg_user_disable)

            }
        }
    }

    /**
     * Header rows only set tvTitle to the section's header string.
     */
    public override fun convertHead(helper: BaseViewHolder?, item: RecommendFocusSection?) {
        item?.let {
            helper?.setText(R.id.tvTitle, item.header)
        }
    }
}
