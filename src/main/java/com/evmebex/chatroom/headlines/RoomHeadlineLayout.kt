/*
 * Headline banner showing a room name and a highlighted description, held for 10 seconds by the
 * base class animation. It also sets the ExpressionPagerAdapter room-headline flag on attach, and
 * clears it on animation end and on detach.
 */
package com.evmebex.chatroom.headlines

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.evmebex.android.allroomshow.AssembleGiftBean
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.chatroom.R

import app.module.chat.room.ExpressionPagerAdapter

class RoomHeadlineLayout : AbsHeadlineLayout {
    private lateinit var mTvRoomName: TextView
    private lateinit var mTvHeadlineDescription: TextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)


    override fun onNewAttach(entity: AssembleGiftBean, source: String) {
        ExpressionPagerAdapter.getInstance().setRoomHeadlineShowing(true)
        super.onNewAttach(entity, source)
    }

    override fun onDetachedFromWindow() {
        ExpressionPagerAdapter.getInstance().setRoomHeadlineShowing(false)
        super.onDetachedFromWindow()
    }

    /**
     * Runs on every release, and also whenever a running headline is interrupted by a new one.
     */
    override fun onAutoAnimationEnd() {
        ExpressionPagerAdapter.getInstance().setRoomHeadlineShowing(false)
        super.onAutoAnimationEnd()
    }

    override fun fillContent(entity: AssembleGiftBean) {

        // Empty or null titles hide the room name view entirely instead of showing blank text.
        if (StringUtils.isEmptyOrNullStr(entity.title)) {
            mTvRoomName.visibility = View.GONE
        } else {
            mTvRoomName.visibility = View.VISIBLE
            StringUtils.fillSafeContent(mTvRoomName, entity.title)
        }

        // A null content passes null straight to fillSafeContent; otherwise the text goes through
        // formatDescription with the entity's contentStyles.
        StringUtils.fillSafeContent(mTvHeadlineDescription, entity.content?.let { formatDescription(it, entity.contentStyles)})
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_headline_room_layout
    }

    override fun initWidgets() {
        // Called from the base constructor, so these lateinit fields are ready before fillContent
        // can run.
        mTvRoomName = findViewById(R.id.tv_room_name)
        mTvHeadlineDescription = findViewById(R.id.tv_headline_description)
    }
}
