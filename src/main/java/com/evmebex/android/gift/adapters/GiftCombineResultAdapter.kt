/*
 * Binds each GiftCombineResultBean in a BaseQuickAdapter list to a row, where the only view it
 * fills is the ImageView img_icon, loaded from the bean's giftImg.
 */
package com.evmebex.android.gift.adapters

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.gift.R
import com.evmebex.android.gift.bean.combine.GiftCombineResultBean

import app.common.image.loader.ImageLoader2

class GiftCombineResultAdapter(layoutResId: Int, data: MutableList<GiftCombineResultBean>)
    : BaseQuickAdapter<GiftCombineResultBean, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, bean: GiftCombineResultBean?) {
        val img = helper.getView<ImageView>(R.id.img_icon)
        // A null bean is not skipped; it passes null as the image source to ImageLoader2.
        ImageLoader2.load(bean?.giftImg).into(img)
    }

}
