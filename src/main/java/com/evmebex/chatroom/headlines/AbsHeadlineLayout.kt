/*
 * Base banner that inflates a subclass layout, fills it from an AssembleGiftBean, slides it in
 * from the right, holds it, then slides it out to the left. onNewAttach stores the entity, calls
 * fillContent and starts the AnimatorSet. AnimationEndListener shows the view when the set starts
 * and calls viewAnimationRelease when it ends. That release clears the entity, hides the view,
 * runs onAutoAnimationEnd and fires the end listener. mInterrupt is shared with that listener so
 * that a restart does not release the new headline.
 */
package com.evmebex.chatroom.headlines

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.evmebex.android.allroomshow.AssembleGiftBean
import com.evmebex.android.common.entity.HeadlineHighLight
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.StringUtils

abstract class AbsHeadlineLayout : FrameLayout {
    @Volatile
    var mHeadlineEntity: AssembleGiftBean? = null
    var mViewAnimatorSet: AnimatorSet? = null
    /**
     * True only while flyFromRightAndLeftOut cancels the previous set, so AnimationEndListener
     * skips its release for that cancel.
     */
    var mInterrupt = false
    private var onEndListener: (() -> Unit)? = null
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes) {
        // Runs from the base constructor, so initWidgets assigns subclass lateinit fields before
        // any subclass constructor body runs; those fields must not get initializers that would
        // overwrite them.
        init(context)
    }
    private fun init(context: Context){
        addView(LayoutInflater.from(context).inflate(getLayoutId(), null))
        initWidgets()
    }
    abstract fun getLayoutId() : Int

    abstract fun initWidgets()

    open fun flyFromRightAndLeftOut(attachLayout: View, flyinduration: Long, stayduration: Long) {
        // Cancelling ends the old set, whose end callback then sees mInterrupt true and leaves the
        // headline alone.
        mInterrupt = true
        mViewAnimatorSet?.cancel()
        //先重置播放器.
        visibility = View.GONE
        // The view stays hidden until the new set's start callback shows it. The hook also runs
        // here for the interrupted run.
        onAutoAnimationEnd()
        mInterrupt = false
        val flyinanim =
            ObjectAnimator.ofFloat(attachLayout, "translationX", DeviceUtils.getScreenWidth(context).toFloat(), 0f)
        flyinanim.setInterpolator(LinearInterpolator())
        flyinanim.setDuration(flyinduration)
        // Alpha 1 to 1 changes nothing and only holds the banner in place for stayduration. From
        // onNewAttach the whole run lasts 500 + 10000 + 500 = 11000 ms.
        val stayanim = ObjectAnimator.ofFloat(attachLayout, "alpha", 1f, 1f)
        stayanim.setDuration(stayduration)
        val flyoutanim =
            ObjectAnimator.ofFloat(attachLayout, "translationX", 0f, -DeviceUtils.getScreenWidth(context).toFloat())
        flyoutanim.setInterpolator(LinearInterpolator())
        flyoutanim.setDuration(flyinduration)
        mViewAnimatorSet = AnimatorSet()
        mViewAnimatorSet?.let { it ->
            it.playSequentially(flyinanim, stayanim, flyoutanim)
            it.addListener(AnimationEndListener(attachLayout, this))
            it.start()
        }
    }

    fun viewAnimationRelease(attachLayout: View) {
        mHeadlineEntity = null
        attachLayout.visibility = View.GONE
        onAutoAnimationEnd()
        onEndListener?.invoke()
    }

    /**
     * nextEntity is ignored; the next headline may play only when nothing visible is attached.
     */
    open fun isPlayNextHeadline(nextEntity: AssembleGiftBean): Boolean {
        return null == currentAttach()
    }

    fun addOnEndListener(onEndListener: (() -> Unit)?){
        this.onEndListener = onEndListener
    }

    open fun currentAttach() : AssembleGiftBean?  {
        return if (visibility == View.VISIBLE){
            mHeadlineEntity
        }else{
            null
        }
    }

    /**
     * Unlike currentAttach, this is also true when an entity has been set but the start callback
     * has not yet made the view visible.
     */
    open fun isShowing(): Boolean {
        return visibility == View.VISIBLE || null != mHeadlineEntity
    }

    fun hideView(){
        mViewAnimatorSet?.cancel()
        viewAnimationRelease(this)
    }
    open fun onNewAttach(entity: AssembleGiftBean, source: String){
        mHeadlineEntity = entity
        fillContent(entity)
        flyFromRightAndLeftOut(this, 500, 10000L)
    }

    abstract fun fillContent(entity: AssembleGiftBean)


    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    open fun onAutoAnimationEnd() {

    }

    /**
     * Fills %s specifiers with each non-empty title in order, then colours each title at its first
     * match at or after the previous match. Example: "%s sent %s" with titles Ann and Rocket gives
     * "Ann sent Rocket", coloured at 0..3 and 9..15. Null or empty styles, or all-empty titles,
     * return the text unformatted.
     */
    open fun formatDescription(
        description: String,
        contentStyles: List<HeadlineHighLight>?
    ): SpannableStringBuilder {
        if (contentStyles.isNullOrEmpty()) {
            return SpannableStringBuilder(description)
        }
        val result = mutableListOf<String>()
        contentStyles.forEach {
            if (!StringUtils.isEmptyOrNullStr(it.title)) {
                result.add(it.title)
            }
        }
        if (result.isEmpty()) {
            return SpannableStringBuilder(description)
        } else {
            // Throws if description needs more arguments than there are non-empty titles.
            val tempDescription = String.format(description, *result.toTypedArray())
            val ss = SpannableStringBuilder(tempDescription)
            var searchIndex = 0
            contentStyles.forEach {
                val name = it.title
                val color = it.color
                val startIndex = tempDescription.indexOf(name, searchIndex)
                val toIndex = startIndex + name.length
                if (startIndex < 0) return@forEach
                ss.setSpan(
                    ForegroundColorSpan(StringUtils.formatColorWithString(color, Color.WHITE)),
                    startIndex,
                    toIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Moving past this match makes a repeated title colour its next occurrence.
                searchIndex = toIndex
            }
            return ss
        }
    }

}
