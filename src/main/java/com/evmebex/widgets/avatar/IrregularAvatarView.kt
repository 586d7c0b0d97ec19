/*
 * Shows an avatar image with a separate frame image layered over it, both from an inflated layout.
 * The constructor inflates view_irregular_avatar into this FrameLayout and reads the frame
 * visibility and two default drawables from XML attributes. It then binds the two child views and
 * applies those values. Both child views are lateinit, so setMaskVisibility and getAvatarView only
 * work once the constructor has run initView.
 */
package com.evmebex.widgets.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.evmebex.widgets.R
import com.evmebex.widgets.imageview.CircleImageView

/**
 * 不规则的头像控件
 */
class IrregularAvatarView : FrameLayout {

    //头像控件
    private lateinit var mIrregularAvatarView: CircleImageView
    //头像框控件
    private lateinit var mIrregularMaskView: ImageView
    //头像框可见性[0:visible,4:invisible,8:gone]
    private var mMaskVisibility = 0
    /**
     * Drawable shown in the avatar view until callers replace it; stays 0 when the view is built
     * without attributes.
     */
    private var mDefaultResourceId = 0
    private var mDefaultBoardResourceId = 0


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    /**
     * 设置头像框的可见性
     */
    fun setMaskVisibility(maskVisibility: Int) {
        // Writes to the frame view only; mMaskVisibility keeps the value read from XML. Pass
        // View.VISIBLE, INVISIBLE or GONE (0, 4 or 8).
        mIrregularMaskView.visibility = maskVisibility
    }

    /**
     * 返回头像控件
     */
    fun getAvatarView(): ImageView {
        // The CircleImageView from the layout, returned so callers can set the real avatar on it.
        return  mIrregularAvatarView
    }

    /**
     * 初始化View
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_irregular_avatar, this)
        // Without attributes, as from the one-argument constructor, all three fields keep 0: the
        // frame stays visible (0 is View.VISIBLE) and both images are set to resource id 0.
        if (null != attrs) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IrregularAvatarView)
            val maskVisibility = typedArray.getInt(R.styleable.IrregularAvatarView_irregular_mask_view, 0)
            // Missing attributes fall back to unlogin_avatar for the avatar and
            // ic_irregular_avatar_mask_circle for the frame.
            val defaultResourceId = typedArray.getResourceId(R.styleable.IrregularAvatarView_irregular_default_avatar, R.drawable.unlogin_avatar)
            val defaultBoardResourceId = typedArray.getResourceId(R.styleable.IrregularAvatarView_board_irregular_default_avatar, R.drawable.ic_irregular_avatar_mask_circle)
            mMaskVisibility = maskVisibility
            mDefaultResourceId = defaultResourceId
            mDefaultBoardResourceId = defaultBoardResourceId
            typedArray.recycle()
        }
        initWidgets()
    }

    /**
     * 初始化控件
     */
    private fun initWidgets() {
        // Must run after the inflate in initView, because these ids only exist once the layout is
        // attached.
        mIrregularAvatarView = findViewById(R.id.iv_irregular_avatar)
        mIrregularMaskView = findViewById(R.id.iv_irregular_mask)
        mIrregularMaskView.visibility = mMaskVisibility
        mIrregularAvatarView.setImageResource(mDefaultResourceId)
        mIrregularMaskView.setImageResource(mDefaultBoardResourceId)
    }

}
