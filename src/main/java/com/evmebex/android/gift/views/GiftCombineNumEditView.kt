/*
 * Lets the user step a gift's editNum between 1 and pg_use_num, or tap the number to ask for typed
 * entry. refresh(entity) has to run before any click, because the click handler and refresh both
 * dereference entity with !!. The plus and minus buttons change editNum, redraw, and broadcast
 * "combine_packet_select". Tapping the number broadcasts "combine_input_edit" carrying the entity
 * under "obj".
 */
package com.evmebex.android.gift.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evmebex.android.gift.GiftEntity
import com.evmebex.android.gift.R
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.utils.ValueOf
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class GiftCombineNumEditView : LinearLayout, View.OnClickListener {
    var mImgSubtraction: ImageView? = null
    var mImgAddition: ImageView? = null
    var mTvEditNum: TextView? = null
    /**
     * Set by refresh(entity). Every later use dereferences it with !!.
     */
    var entity: GiftEntity? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    /**
     * Runs for every constructor, after the view fields above have been initialized to null. If
     * those declarations came after this block, their null initializers would wipe out the views
     * found here.
     */
    init {
        this.init()
    }

    fun init() {
        // With attachToRoot set to true, the layout's views become children of this LinearLayout,
        // and the returned view is this layout.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.view_gift_combine_edit, this, true)
        mImgSubtraction = view.findViewById(R.id.img_subtraction)
        mImgSubtraction?.setOnClickListener(this)
        mImgAddition = view.findViewById(R.id.img_addition)
        mImgAddition?.setOnClickListener(this)
        mTvEditNum = view.findViewById(R.id.tv_num)
        mTvEditNum?.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        v?.apply {
            when (id) {
                R.id.img_subtraction -> {
                    // There is no bounds check here. The range is kept only because refresh
                    // disables the button at the limit: at editNum 1 the minus button is disabled,
                    // so 0 cannot be reached by tapping.
                    entity!!.editNum = this@GiftCombineNumEditView.entity!!.editNum - 1
                    this@GiftCombineNumEditView.refresh()
                    BroadcastCenter.getInstance().action("combine_packet_select").broadcast()
                }
                R.id.img_addition -> {
                    // Example: with pg_use_num 3 and editNum 2, one tap gives 3, and refresh then
                    // disables the plus button.
                    entity!!.editNum = this@GiftCombineNumEditView.entity!!.editNum + 1
                    this@GiftCombineNumEditView.refresh()
                    BroadcastCenter.getInstance().action("combine_packet_select").broadcast()
                }
                R.id.tv_num -> {
                    val intent: Intent = Intent()
                    // Sends the entity itself, so a receiver sees its current editNum.
                    intent.putExtra("obj", this@GiftCombineNumEditView.entity)
                    BroadcastCenter.getInstance().intent(intent).action("combine_input_edit")
                        .broadcast()
                }
            }
        }
        // Runs for every click, even when v is null or its id matches no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun refresh(entity: GiftEntity) {
        this.entity = entity
        refresh()
    }

    fun refresh() {
        mTvEditNum?.text = ValueOf.toString(entity!!.editNum)
        // Uses >= so that an editNum already above the maximum also disables the plus button.
        if (entity!!.editNum >= entity!!.pg_use_num) {
            mImgAddition?.isEnabled = false
            mImgAddition?.setImageResource(R.drawable.btn_gift_combine_addition_gray)
        } else {
            mImgAddition?.isEnabled = true
            mImgAddition?.setImageResource(R.drawable.btn_gift_combine_addition)
        }
        // Uses <= 1, so an editNum of 1 or lower, including 0 or a negative value, disables the
        // minus button.
        if (entity!!.editNum <= 1) {
            mImgSubtraction?.isEnabled = false
            mImgSubtraction?.setImageResource(R.drawable.btn_gift_combine_subtraction_gray)
        } else {
            mImgSubtraction?.isEnabled = true
            mImgSubtraction?.setImageResource(R.drawable.btn_gift_combine_subtraction)
        }
    }
}
