/*
 * Concrete chat-room input bar: it inflates its layout, binds the text field, send button, left
 * toggle button, emoji and more-menu panels and speaker row, and wires their listeners. The left
 * button's tag records the mode: showInputKeyboard sets "face" (soft keyboard in use) and
 * showMoreMenu sets "text" (panel in use), and onClick reads it to decide which way to switch.
 * When the context is ChatRoomActivity, switching reports a height to it through onKeyBoardShow or
 * onKeyBoardHide; the soft keyboard on the text field is shown or hidden as well. isEmojiShowing
 * tracks whether a panel is meant to be up; reset clears it and hides the whole bar.
 */
package com.evmebex.chatroom.widgets.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.newbigemoj.BigEmojiView;
import com.evmebex.chatroom.widgets.reply.ReplyLayout;
import com.evmebex.widgets.PasteEditText;

import app.core.ui.keyboard.SoftKeyboardUtil;
import app.module.chatroom.util.KeyboardHeightUtil;
import shared.core.mode.ChatRoomModeUtil;
import app.common.speaker.helper.SpeakerManager;

/**
 * 聊天室键盘
 */
public class ChatRoomKeyBoardWidgets extends AbsChatRoomKeyBoardWidgets implements View.OnClickListener {

    /**
     * Left toggle button; its tag ("face", "text" or null) is the mode state read by
     * isInitialKeyboard and onClick.
     */
    public ImageView mBtnKeyboardLeft0;
    public PasteEditText mEtChat;
    public Button mBtnSend;
    public BigEmojiView bigEmojiView;
    public ViewPager viewEpv;
    public View mViewMoreMenu;
    public ImageView speaker;//扬声器
    public LinearLayout speakerRow;
    public TextView speakerNum;
    public TextView speakerUpgrade;
    public LinearLayout viewEiv;

    /**
     * True while the emoji or more-menu panel is meant to be shown instead of the soft keyboard;
     * set by onClick, cleared by onEditTouch, reset and the mode-switch paths.
     */
    public boolean isEmojiShowing = false;
    /**
     * Last state returned by SpeakerManager.toggleSpeaker; it is fed back in on the next toggle.
     */
    public boolean isSpeakerOn = false;
    public String roomId;

    public ChatRoomKeyBoardWidgets(Context context) {
        super(context);
    }

    /**
     * Inflate must run before init, because init looks up the children that inflate adds.
     */
    public ChatRoomKeyBoardWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
        init();
    }

    public ChatRoomKeyBoardWidgets(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate();
        init();
    }

    /**
     * Called at the end of every touch on the text field; it does nothing in this class.
     */
    public void triggerTouchInput() {
    }

    public void triggerSensitiveWord() {

    }

    /**
     * Inflated with this view as root and attached, so findViewById in init finds the children.
     */
    public void inflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_room_keyboard_widgets, this);
    }

    public void init() {
        setKeyboardBarBackgroundColor(ResUtil.getColor(R.color.transparent));
        mBtnKeyboardLeft0 = (ImageView) findViewById(R.id.btn_keyboard_left0);
        mEtChat = findViewById(R.id.et_chat);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mViewMoreMenu = findViewById(R.id.rl_menu);
        bigEmojiView = (BigEmojiView) findViewById(R.id.rl_menu_emoji_view);
        viewEpv = (ViewPager) findViewById(R.id.view_epv);
        speaker = (ImageView) findViewById(R.id.speaker);
        speakerRow = (LinearLayout) findViewById(R.id.speaker_row);
        speakerNum = (TextView) findViewById(R.id.speaker_num);
        speakerUpgrade = (TextView) findViewById(R.id.speaker_upgrade);
        viewEiv = (LinearLayout) findViewById(R.id.view_eiv);

        mBtnKeyboardLeft0.setOnClickListener(this);
        speaker.setOnClickListener(this);
        speakerUpgrade.setOnClickListener(this);
        initEditView();
        initEmoticonFuncView();
    }

    /**
     * Send is enabled only while the field holds at least one character. Whitespace counts, so a
     * single space enables it, and clearing the field switches to the disabled background.
     */
    public void initEditTextChangedListener() {
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mBtnSend.setEnabled(true);
                    mBtnSend.setBackgroundResource(R.drawable.btn_green_selector);
                } else {
                    mBtnSend.setEnabled(false);
                    mBtnSend.setBackgroundResource(R.drawable.btn_green_disabled);
                }
            }
        });
    }

    public void initEditView() {
        mEtChat.setOnTouchListener((v, event) -> onEditTouch(v, event));
        initEditTextChangedListener();
    }

    /**
     * Touching the field hides whichever panel this class uses and clears isEmojiShowing, so the
     * soft keyboard takes the panel's place. Returning false lets the text field still handle the
     * touch itself, for cursor and focus.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        if (!mEtChat.isFocused()) {
            mEtChat.setFocusable(true);
            mEtChat.setFocusableInTouchMode(true);
        }
        if (isUserNewEmoji()) {
            if (bigEmojiView != null && bigEmojiView.getVisibility() == VISIBLE) {
                bigEmojiView.setVisibility(GONE);
                isEmojiShowing = false;
            }
        } else {
            if (mViewMoreMenu.getVisibility() == VISIBLE) {
                mViewMoreMenu.setVisibility(GONE);
                isEmojiShowing = false;
            }
        }
        triggerTouchInput();
        return false;
    }

    /**
     * False here, so this class uses mViewMoreMenu as its panel and hides bigEmojiView; a subclass
     * returning true swaps the two roles.
     */
    public boolean isUserNewEmoji() {
        return false;
    }

    public void setFilters(InputFilter[] filters) {
        if (mEtChat != null) {
            mEtChat.setFilters(filters);
        }
    }

    public void initEmoticonFuncView() {
        viewEpv.setFocusable(false);
    }

    public void setKeyboardBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Tells the activity the keyboard area is now zero high before hiding the system keyboard.
     */
    private void closeSoftKeyboard() {
        if (getContext() instanceof ChatRoomActivity) {
            ChatRoomActivity chatRoomActivity = (ChatRoomActivity) getContext();
            chatRoomActivity.onKeyBoardShow(DensityUtil.dip2px(0f));
        }
        SoftKeyboardUtil.hideSoftKeyboard(mEtChat);
    }

    /**
     * Reports the stored keyboard height so the activity can make room as the system keyboard
     * opens.
     */
    private void openSoftKeyboard() {
        if (getContext() instanceof ChatRoomActivity) {
            ChatRoomActivity chatRoomActivity = (ChatRoomActivity) getContext();
            chatRoomActivity.onKeyBoardShow(KeyboardHeightUtil.getKeyboardHeight());
        }
        SoftKeyboardUtil.showSoftKeyboard(mEtChat);
    }

    @Override
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void setKeyboardBarVisibility(int visibility) {
        // bringToFront moves the bar above its siblings so the bar being shown is not covered;
        // other visibility values are applied as given.
        if (visibility == View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
            this.bringToFront();
        } else {
            this.setVisibility(visibility);
        }
    }

    @Override
    public boolean isInitialKeyboard() {
        // True before the button has ever been tagged or while it is in panel ("text") mode; false
        // after showInputKeyboard sets "face".
        return mBtnKeyboardLeft0.getTag() == null || mBtnKeyboardLeft0.getTag().equals("text");
    }

    @Override
    public boolean isEmotionShowing() {
        return isEmojiShowing;
    }

    @Override
    public boolean isVoiceShowing() {
        return false;
    }

    @Override
    public void setEmotionShowing(boolean isShowing) {
        this.isEmojiShowing = isShowing;
    }

    @Override
    public void showVoiceKeyboard() {

    }

    @Override
    public void showInputKeyboard() {
        mBtnKeyboardLeft0.setImageResource(R.drawable.chatbar_face);
        mBtnKeyboardLeft0.setTag("face");
    }

    /**
     * Attaches the slide-in animation to whichever panel will be shown and hides the other one.
     * showMoreMenu calls this before making the panel visible, so the animation plays as the panel
     * appears.
     */
    public void showKeyBoardAnim() {
        if (isUserNewEmoji()) {
            if (mViewMoreMenu != null) {
                mViewMoreMenu.setVisibility(View.GONE);
            }
            if (bigEmojiView != null) {
                Animation open = AnimationUtils.loadAnimation(getContext(), R.anim.anim_keyboard_in);
                bigEmojiView.setAnimation(open);
            }
        } else {
            if (bigEmojiView != null) {
                bigEmojiView.setVisibility(View.GONE);
            }
            if (mViewMoreMenu != null) {
                Animation open = AnimationUtils.loadAnimation(getContext(), R.anim.anim_keyboard_in);
                mViewMoreMenu.setAnimation(open);
            }
        }
    }

    @Override
    public void showMoreMenu() {
        showKeyBoardAnim();
        mBtnKeyboardLeft0.setImageResource(R.drawable.type_select_keyboard);
        mBtnKeyboardLeft0.setTag("text");
        if (isUserNewEmoji()) {
            if (mViewMoreMenu != null) {
                mViewMoreMenu.setVisibility(View.GONE);
            }
            if (bigEmojiView != null && bigEmojiView.getVisibility() == View.GONE) {
                bigEmojiView.setVisibility(View.VISIBLE);
            }
        } else {
            if (bigEmojiView != null) {
                bigEmojiView.setVisibility(View.GONE);
            }
            if (mViewMoreMenu.getVisibility() == View.GONE) {
                mViewMoreMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_keyboard_left0) {//切换表情键盘/键盘
            String keyboardType = (String) mBtnKeyboardLeft0.getTag();
            if (ChatRoomModeUtil.isModeEnabled()) {
                if (keyboardType != null && !"face".equals(keyboardType)) {
                    //软键盘-》表情–》软键盘
                    isEmojiShowing = false;
                    mViewMoreMenu.setVisibility(GONE);
                    if (bigEmojiView != null)
                        bigEmojiView.setVisibility(GONE);
                    if (getContext() instanceof ChatRoomActivity) {
                        ChatRoomActivity chatRoomActivity = (ChatRoomActivity) getContext();
                        chatRoomActivity.onKeyBoardShow(DensityUtil.dip2px(60f));
                    }
                    SoftKeyboardUtil.showSoftKeyboard(mEtChat);
                } else {
                    //软键盘-》表情
                    isEmojiShowing = true;
                    if (getContext() instanceof ChatRoomActivity) {
                        ChatRoomActivity chatRoomActivity = (ChatRoomActivity) getContext();
                        chatRoomActivity.onKeyBoardHide(DensityUtil.dip2px(200f));
                    }

                }
            } else {
                if ("face".equals(keyboardType)) {
                    //键盘--》表情
                    isEmojiShowing = true;
                    closeSoftKeyboard();
                } else {
                    //表情-》软键盘
                    isEmojiShowing = false;
                    if (bigEmojiView != null)
                        bigEmojiView.setVisibility(GONE);
                    mViewMoreMenu.setVisibility(GONE);
                    openSoftKeyboard();
                }
            }

        } else if (id == R.id.speaker) {
            clickSpeaker();

        } else if (id == R.id.speaker_upgrade) {//升级
            SpeakerManager.openUpgrade(null, roomId, "");

        }
    }

    /**
     * Passes the current state in and stores the returned one, so isSpeakerOn stays in step with
     * what SpeakerManager applied to the speaker views.
     */
    public void clickSpeaker() {
        isSpeakerOn = SpeakerManager.toggleSpeaker(speaker, speakerNum, speakerRow, mEtChat, isSpeakerOn, "", roomId, "1");
    }

    @Override
    public View getViewMoreMenu() {
        return mViewMoreMenu;
    }

    @Override
    public View getBtnSend() {
        return mBtnSend;
    }

    @Override
    public BigEmojiView getBigEmojView() {
        return bigEmojiView;
    }

    @Override
    public ViewPager getEmoticonsViewPage() {
        return viewEpv;
    }

    @Override
    public PasteEditText getEtChat() {
        return mEtChat;
    }

    @Override
    public LinearLayout getLinearPoint() {
        return viewEiv;
    }

    @Override
    public void showKeyboardView() {
    }

    @Override
    public void showReplyLayout() {

    }

    @Override
    public void hiddenReplyLayout() {


    }
    @Override
    public ReplyLayout getReplyLayout(){
        return null;
    }

    @Override
    public void reset() {
        isEmojiShowing = false;
        if (mViewMoreMenu.getVisibility() == View.VISIBLE) {
            mViewMoreMenu.setVisibility(View.GONE);
            showInputKeyboard();
        }
        if (bigEmojiView != null && bigEmojiView.getVisibility() == View.VISIBLE) {
            bigEmojiView.setVisibility(View.GONE);
            showInputKeyboard();
        }
        setVisibility(View.GONE);
        SoftKeyboardUtil.hideSoftKeyboard(this);
    }

    @Override
    public void updateSpeaker() {
        // Skipped when the count view is missing from the layout.
        if (speakerNum != null) {
            SpeakerManager.updateSpeakerNum(speakerNum);
        }
    }

    @Override
    public boolean isSpeakerOn() {
        return isSpeakerOn;
    }

    @Override
    public void showMarkView(boolean isOpen, Callback callback) {

    }

}
