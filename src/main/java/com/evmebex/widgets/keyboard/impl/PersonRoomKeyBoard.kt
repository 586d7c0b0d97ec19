/*
 * Builds a chat input bar with two toggleable panels, a photo panel under key -4 and an emoji
 * panel under key -1, held in the FuncLayout mLyKvml. initView binds the inflated views and routes
 * the photo and emoji button clicks to onClick. onClick opens or closes a panel and records the
 * choice in currentFuncSelect, where 0 means none. changeFuncImageStyle keeps both button icons in
 * step with that choice. On close, the soft keyboard callbacks use isShowKeyBoard to decide
 * whether to reset all panels or restore the open panel's height.
 */
package com.evmebex.widgets.keyboard.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.evmebex.widgets.PasteEditText
import com.evmebex.widgets.R
import com.evmebex.widgets.keyboard.FuncLayout
import com.evmebex.widgets.keyboard.RoomBaseEmoticonsKeyBoard
import app.core.ui.keyboard.SoftKeyboardUtil

class PersonRoomKeyBoard: RoomBaseEmoticonsKeyBoard {

    interface KeyBoardListener{}

    /**
     * Emoji panel height in dp, converted with dip2px before use.
     */
    val EMOJI_LAYOUT_HEIGHT = 220

    /**
     * Panel key for the photo panel; the emoji panel uses the literal -1.
     */
    val FUNC_TYPE_PHOTO = -4

    private lateinit var mBtnKeyboardPhoto: ImageView
    private lateinit var mBtnKeyboardEmotion: ImageView
    private lateinit var btn_keyboard_ext: LinearLayout
    private var mListener: KeyBoardListener? = null
    private var onFuncChangeListener: OnFuncChangeListener? = null

    /**
     * Selected panel key: FUNC_TYPE_PHOTO, -1 for emoji, or 0 for none.
     */
    private var currentFuncSelect: Int = 0
    /**
     * Set true when the soft keyboard pops up; cleared on every panel click and every close.
     */
    private var isShowKeyBoard: Boolean = false

    constructor(context: Context, attrs: AttributeSet):super(context, attrs)


    override fun inflateKeyboardBar(): View {
        return mInflater.inflate(R.layout.widgets_person_room_keyboard_layout, this)
    }

    override fun inflateFunc(): View {
        return mInflater.inflate(R.layout.view_func_emoticon_userdef, null)
    }

    override fun initView(view: View) {
        im_tag_line = view.findViewById<View>(R.id.im_tag_line)
        im_tag_recycler = view.findViewById<RecyclerView>(R.id.im_tag_recycler)
        mEtChat = view.findViewById<PasteEditText>(R.id.et_chat)
        mRlInput = view.findViewById<RelativeLayout>(R.id.rl_input)
        mBtnSend = view.findViewById<Button>(R.id.btn_send)
        mLyKvml = view.findViewById<FuncLayout>(R.id.ly_kvml)
        this.im_tag_recycler.isFocusable = false
        mBtnKeyboardPhoto = view.findViewById(R.id.btn_keyboard_photo)
        mBtnKeyboardPhoto.setOnClickListener(this)
        mBtnKeyboardEmotion = view.findViewById(R.id.btn_keyboard_emotion)
        mBtnKeyboardEmotion.setOnClickListener(this)
        btn_keyboard_ext = view.findViewById(R.id.btn_keyboard_ext)
    }

    override fun onClick(v: View) {
        when (v.id){
            R.id.btn_keyboard_photo ->{
                // A second tap on the selected photo button closes it: selection returns to 0, and
                // reset hides the soft keyboard and all panels. Otherwise the photo panel opens at
                // WRAP_CONTENT height, even if emoji was open.
                if (currentFuncSelect == FUNC_TYPE_PHOTO){
                    currentFuncSelect = 0
                    mBtnKeyboardPhoto.setImageResource(R.drawable.widgets_keyboard_photo_selector_normal)
                    reset()
                }else{
                    currentFuncSelect = FUNC_TYPE_PHOTO
                    toggleFuncView(FUNC_TYPE_PHOTO)
                    setFuncViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    showKeyBoardAnim()
                    changeFuncImageStyle(currentFuncSelect)
                }
                // Cleared in both branches, so a soft keyboard close that follows this click takes
                // the height-restoring path in OnSoftClose instead of resetting the panel just
                // chosen.
                isShowKeyBoard = false
            }
            R.id.btn_keyboard_emotion -> {
                if (currentFuncSelect == -1){
                    currentFuncSelect = 0
                    mBtnKeyboardEmotion.setImageResource(R.drawable.widgets_keyboard_emotion_selector_normal)
                    reset()
                }else{
                    currentFuncSelect = -1
                    toggleFuncView(-1)
                    setFuncViewHeight(SoftKeyboardUtil.dip2px(context, EMOJI_LAYOUT_HEIGHT))
                    showKeyBoardAnim()
                    changeFuncImageStyle(currentFuncSelect)
                }
                isShowKeyBoard = false
            }
        }
    }

    fun addPhotoLayout(){
        // Registers the photo layout under FUNC_TYPE_PHOTO, the same key onClick passes to
        // toggleFuncView.
        mLyKvml.addFuncView(FUNC_TYPE_PHOTO, mInflater.inflate(R.layout.widgets_keyboard_photo_layout, null))
    }

    /**
     * Any key other than -1 or FUNC_TYPE_PHOTO, such as the 0 passed by reset, also clears
     * currentFuncSelect.
     */
    private fun changeFuncImageStyle(funcKey: Int){
        if (funcKey == -1){
            mBtnKeyboardEmotion.setImageResource(R.drawable.widgets_keyboard_emotion_selector_checked)
            mBtnKeyboardPhoto.setImageResource(R.drawable.widgets_keyboard_photo_selector_normal)
        }else if (funcKey == FUNC_TYPE_PHOTO){
            mBtnKeyboardEmotion.setImageResource(R.drawable.widgets_keyboard_emotion_selector_normal)
            mBtnKeyboardPhoto.setImageResource(R.drawable.widgets_keyboard_photo_selector_checked)
        }else{
            currentFuncSelect = 0
            mBtnKeyboardEmotion.setImageResource(R.drawable.widgets_keyboard_emotion_selector_normal)
            mBtnKeyboardPhoto.setImageResource(R.drawable.widgets_keyboard_photo_selector_normal)
        }
    }


    /**
     * Forwards panel changes to the listener from setOnFuncChangeListener, and does nothing when
     * none is set.
     */
    override fun onFuncChange(keyCode: Int) {
        if (null!= onFuncChangeListener){
            onFuncChangeListener!!.onFuncChange(keyCode)
        }
    }

    fun setOnFuncChangeListener(listener: OnFuncChangeListener){
        onFuncChangeListener = listener
    }


    private fun showKeyBoardAnim(){
        if (null != mLyKvml) {
            // Attaches anim_keyboard_in to the panel container each time a panel is opened from
            // onClick.
            val animation = AnimationUtils.loadAnimation(context, R.anim.anim_keyboard_in)
            mLyKvml.animation = animation
        }
    }



    /**
     * Mirrors the enabled state onto both panel buttons, the chat field and the send button; a
     * disabled chat field also stops being focusable.
     */
    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        mBtnKeyboardPhoto.isEnabled = isEnabled
        mBtnKeyboardEmotion.isEnabled = isEnabled
        mEtChat.isEnabled = isEnabled
        mEtChat.isFocusable = isEnabled
        mBtnSend.isEnabled = isEnabled
    }



    /**
     * Hides the soft keyboard and every panel, then resets both icons and currentFuncSelect to 0
     * through changeFuncImageStyle.
     */
    override fun reset() {
        SoftKeyboardUtil.hideSoftInput(context)
        mLyKvml.hideAllFuncView()
        changeFuncImageStyle(0)
    }

    override fun showText() {
        mEtChat.visibility = View.VISIBLE
    }

    fun hiddenKeyBoardExt(){
        btn_keyboard_ext.visibility = View.GONE
    }

    fun showKeyBoardExt(){
        btn_keyboard_ext.visibility = View.VISIBLE
    }

    override fun OnSoftPop(height: Int) {
        super.OnSoftPop(height)
        isShowKeyBoard = true
    }

    override fun OnSoftClose() {
        super.OnSoftClose()
        // If the soft keyboard popped up while a panel was open, its closing resets everything.
        // Otherwise the open panel gets its height back: WRAP_CONTENT for photo,
        // EMOJI_LAYOUT_HEIGHT dp for emoji.
        if (isShowKeyBoard && mLyKvml.currentFuncKey != mLyKvml.DEF_KEY) {
            reset()
            isShowKeyBoard = false
        } else if (mLyKvml.currentFuncKey == FUNC_TYPE_PHOTO) {
            setFuncViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        } else if (mLyKvml.currentFuncKey == -1) {
            setFuncViewHeight(SoftKeyboardUtil.dip2px(context, EMOJI_LAYOUT_HEIGHT))
        }
        isShowKeyBoard = false
    }

    interface OnFuncChangeListener {
        fun onFuncChange(funcKey: Int)
    }
}
