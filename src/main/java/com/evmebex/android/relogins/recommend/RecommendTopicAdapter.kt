/*
 * Binds topic themes as text chips. The chip whose name matches the stored "selected_tid" value,
 * ignoring case, is drawn with the highlight color and background.
 */
package com.evmebex.android.relogins.recommend

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.lib.mmkv.SPHelper
import com.evmebex.android.lib.utils.ColorUtils
import com.evmebex.reactnative.R

class RecommendTopicAdapter(mData: MutableList<RecommendtTopicTheme.TopicTheme>) : BaseQuickAdapter<RecommendtTopicTheme.TopicTheme, BaseViewHolder>(R.layout.item_recommend_sub_topic_normal, mData) {

    public override fun convert(helper: BaseViewHolder, item: RecommendtTopicTheme.TopicTheme?) {
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        // Read on every bind, so a newly stored selection shows once rows are rebound.
        val tid = SPHelper.readString("selected_tid")

        tvTitle?.text = item?.name
        // Both branches set the text color and background because recycled rows would otherwise
        // keep a previous row's highlight.
        if(item?.name.equals(tid,true)){
            tvTitle?.setTextColor(ColorUtils.parseColor("#ff58ffbd"))
            tvTitle?.setBackgroundResource(R.drawable.bg_topic_select);
        }
        else{
            tvTitle?.setTextColor(ColorUtils.parseColor("#ffffffff"))
            tvTitle?.setBackgroundResource(R.drawable.bg_topic_disable);
        }



    }
}
