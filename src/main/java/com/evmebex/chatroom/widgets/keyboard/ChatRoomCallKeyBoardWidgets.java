/*
 * Implements the chat-room input bar as a custom view: it inflates its layout, binds the mode
 * buttons, emoji toggle, edit field and send button, and tracks the active mode in mInputType.
 * Clicks go through onClick, which coordinates the soft keyboard and the emoji panel with the
 * hosting ChatRoomActivity's height callbacks, then calls showActionPanel to set activated states,
 * tips, hint and length filter. Panel state is shared through the flags isEmotionShowing,
 * isVoiceShowing and isSpeakerOn and through the emotion button's tag, which onClick and
 * isInitialKeyboard read. reset returns the bar to text mode and hides it.
 */
package com.evmebex.chatroom.widgets.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.chatroom.KeyboardMenuList;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.factory.data.bean.chatroom.RoomSyncCheerBean;
import com.evmebex.chatroom.newbigemoj.BigEmojiView;
import com.evmebex.chatroom.widgets.reply.ReplyLayout;
import com.evmebex.voicerecord.view.RecordingViewLayout;
import com.evmebex.widgets.PasteEditText;

import app.core.ui.keyboard.SoftKeyboardUtil;
import app.core.user.UserSession;
import app.core.chatroom.reply.ReplyLayoutManager;
import app.module.chatroom.util.KeyboardHeightUtil;
import app.common.chatroom.data.keyboard.KeyboardMenuManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.ChatRoomManager;
import shared.core.mode.ChatRoomModeUtil;
import app.common.speaker.helper.SpeakerManager;
import app.core.audio.AudioPlayerManager;

/**
 * Acts as its own click listener for the mode buttons, the emotion button and the speaker upgrade
 * link; onClick dispatches on view id.
 */
public class ChatRoomCallKeyBoardWidgets extends AbsChatRoomKeyBoardWidgets implements View.OnClickListener {
    /**
     * Set only by showActionPanel; starts as Message and goes back to it whenever the text panel
     * is shown.
     */
    public ChatRoomInputType mInputType = ChatRoomInputType.Message;
    public FrameLayout mContainerLayout;
    private TextView mActionTips;
    private TextView mActionLayoutTips;
    public PasteEditText mEtChat;
    public Button mBtnSend;
    public ImageView mBtnKeyboardMessage;
    public View fullscreenBackground;
    public ImageView mBtnKeyboardVoice;//语音发言功能
    public ImageView mBtnKeyboardNobility;
    public ImageView mBtnKeyboardSuona;
    public ImageView mBtnKeyboardBrocast;
    public BigEmojiView bigEmojiView;
    private RelativeLayout inputLayout;
    public LinearLayout mSpeakerRow;
    public TextView mSpeakerNum;
    public TextView mSpeakerUpgrade;
    public ReplyLayout replay_layout;

    public ImageView mBtnKeyboardEmotion;
    public RecordingViewLayout keyboardVoiceLayout;

    /**
     * Tag values stored on mBtnKeyboardEmotion; PANEL_FACE is set by showInputKeyboard and
     * PANEL_TEXT by showMoreMenu, and onClick picks its branch by comparing against them.
     */
    private static final String PANEL_TEXT = "text";
    private static final String PANEL_FACE = "face";
    /**
     * True while the emoji panel, rather than the soft keyboard, occupies the space below the bar;
     * when it is true, the mode-button branch of onClick skips opening the soft keyboard.
     */
    public boolean isEmotionShowing;
    public boolean isVoiceShowing;
    /**
     * Holds the value last returned by SpeakerManager.toggleSpeaker; every panel except nobility
     * resets it to false.
     */
    public boolean isSpeakerOn;

    public String mRoomId;
    public LinearLayout mEmptyLayout;
    public RoomSyncCheerBean mRoomSyncCheerBean;
    public ChatRoomCallKeyBoardWidgets(Context context) {
        super(context);
    }

    /**
     * Only the constructors taking attributes inflate the layout and call init, so views are bound
     * only when the widget is built from XML or with attributes.
     */
    public ChatRoomCallKeyBoardWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
        init();
    }

    public ChatRoomCallKeyBoardWidgets(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate();
        init();
    }

    /**
     * Inflates into this view itself, so every findViewById in init searches the children added
     * here.
     */
    public void inflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_room_call_keyboard_widgets, this);
    }

    /**
     * Binds child views, registers listeners and starts in the text panel; refreshEnableBtn and
     * showActionPanel dereference the buttons, so they must run after the lookups above.
     */
    public void init() {
        setKeyboardBarBackgroundColor(ResUtil.getColor(R.color.transparent));
        fullscreenBackground = this.findViewById(R.id.fullscreenBackground);
        inputLayout = (RelativeLayout) this.findViewById(R.id.input_layout);
        mBtnKeyboardMessage = (ImageView) this.findViewById(R.id.btn_keyboard_message);
        mBtnKeyboardVoice = (ImageView) this.findViewById(R.id.btn_keyboard_voice);
        keyboardVoiceLayout = (RecordingViewLayout) this.findViewById(R.id.keyboard_voice);
        mBtnKeyboardNobility = (ImageView) this.findViewById(R.id.btn_keyboard_nobility);
        mBtnKeyboardSuona = (ImageView) this.findViewById(R.id.btn_keyboard_suona);
        mBtnKeyboardBrocast = (ImageView) this.findViewById(R.id.btn_keyboard_brocast);
        mContainerLayout = (FrameLayout) this.findViewById(R.id.layout_container);

        mActionTips = (TextView) this.findViewById(R.id.action_tips);
        mActionLayoutTips = (TextView) this.findViewById(R.id.action_layout_tips);
        mBtnKeyboardEmotion = (ImageView) this.findViewById(R.id.btn_keyboard_emotion);
        mEtChat = (PasteEditText) this.findViewById(R.id.et_chat);
        mBtnSend = (Button) this.findViewById(R.id.btn_send);
        mSpeakerRow = (LinearLayout) this.findViewById(R.id.speaker_row);
        mSpeakerNum = (TextView) this.findViewById(R.id.speaker_num);
        mSpeakerUpgrade = (TextView) this.findViewById(R.id.speaker_upgrade);

        bigEmojiView = this.findViewById(R.id.rl_menu_emoji_view);

        mBtnKeyboardMessage.setOnClickListener(this);
        mBtnKeyboardVoice.setOnClickListener(this);
        mBtnKeyboardNobility.setOnClickListener(this);
        mBtnKeyboardSuona.setOnClickListener(this);
        mBtnKeyboardBrocast.setOnClickListener(this);
        mBtnKeyboardEmotion.setOnClickListener(this);
        mSpeakerUpgrade.setOnClickListener(this);
        refreshEnableBtn();
        initEditView();
        showActionPanel(R.id.btn_keyboard_message);
        // Looked up after showActionPanel has already run; the panel code null-checks
        // replay_layout, so the first call sees it as null and skips the reply checks.
        replay_layout = (ReplyLayout) this.findViewById(R.id.replay_layout);


    }

    /**
     * Installs the touch handler and the text watcher that drives the send button's enabled state.
     */
    public void initEditView(){
        mEtChat.setOnTouchListener((v, event) -> onEditTouch(v,event));
        initEditTextChangedListener();
    }

    public void initEditTextChangedListener(){
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())){
                    mBtnSend.setEnabled(true);
                }
                else {
                    mBtnSend.setEnabled(false);
                }
            }
        });
    }



    /**
     * Touching the field makes it focusable, closes the emoji panel if it is open and reports the
     * stored keyboard height to the activity before the keyboard appears.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        if (!mEtChat.isFocused()) {
            mEtChat.setFocusable(true);
            mEtChat.setFocusableInTouchMode(true);
        }
        if (bigEmojiView.getVisibility() == View.VISIBLE) {
            bigEmojiView.setVisibility(View.GONE);
            isEmotionShowing = false;
        }

        Context context = getContext();
        if(context instanceof ChatRoomActivity){
            ((ChatRoomActivity) context).onKeyBoardShow(KeyboardHeightUtil.getKeyboardHeight());
        }

        // Returning false leaves the touch unconsumed, so the EditText still handles it itself,
        // placing the cursor and taking focus.
        return false;
    }


    /**
     * This layout has no indicator container or emoticon pager, so both accessors return null and
     * callers must handle that.
     */
    @Override
    public ViewGroup getLinearPoint() {
        return null;
    }

    @Override
    public ViewPager getEmoticonsViewPage() {
        return null;
    }

    @Override
    public BigEmojiView getBigEmojView() {
        return bigEmojiView;
    }

    /**
     * 恢复默认
     */
    @Override
    public void reset() {
        isEmotionShowing = false;
        isVoiceShowing = false;
        if (bigEmojiView.getVisibility() == View.VISIBLE) {
            bigEmojiView.setVisibility(View.GONE);
            showInputKeyboard();
        }
        if (replay_layout != null)
            replay_layout.setVisibility(GONE);
        showActionPanel(R.id.btn_keyboard_message);
        setVisibility(GONE);
        ChatRoomPanelManager.getInstance().setKeyboardHidden(true);
        SoftKeyboardUtil.hideSoftKeyboard(this);
        // Stopping shared audio playback here ends any voice clip still playing once the bar is
        // closed.
        AudioPlayerManager.getInstance().stop();
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftKeyboard() {
        Context context = getContext();
        if(context instanceof ChatRoomActivity){
            ((ChatRoomActivity) context).onKeyBoardShow(DensityUtil.dip2px(0));
        }
        SoftKeyboardUtil.hideSoftKeyboard(mEtChat);
    }

    /**
     * 打开软键盘
     */
    private void openSoftKeyboard() {
        Context context = getContext();
        if(context instanceof ChatRoomActivity){
            ((ChatRoomActivity) context).onKeyBoardShow(KeyboardHeightUtil.getKeyboardHeight());
        }
        SoftKeyboardUtil.showSoftKeyboard(mEtChat);
    }


    /**
     * 根据开关进行刷新
     */
    private void refreshEnableBtn() {
        boolean isNobilityOpen = isNobilityOpen();
        if (isNobilityOpen) {
            if (mBtnKeyboardNobility != null) {
                mBtnKeyboardNobility.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtnKeyboardNobility != null) {
                mBtnKeyboardNobility.setVisibility(View.GONE);
            }
        }
        boolean isVoiceOpen = isVoiceOpen();
        if (isVoiceOpen) {
            if (mBtnKeyboardVoice != null) {
                mBtnKeyboardVoice.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtnKeyboardVoice != null) {
                mBtnKeyboardVoice.setVisibility(View.GONE);
            }
        }

        boolean isSuonaOpen = isSuonaOpen();
        if (isSuonaOpen) {
            if (mBtnKeyboardSuona != null) {
                mBtnKeyboardSuona.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtnKeyboardSuona != null) {
                mBtnKeyboardSuona.setVisibility(View.GONE);
            }
        }

        boolean isBrocastOpen = isBrocastOpen();
        if (isBrocastOpen) {
            if (mBtnKeyboardBrocast != null) {
                mBtnKeyboardBrocast.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtnKeyboardBrocast != null) {
                mBtnKeyboardBrocast.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showInputKeyboard() {
        mBtnKeyboardEmotion.setImageResource(R.drawable.bg_keyboard_emotion_selector);
        mBtnKeyboardEmotion.setTag(PANEL_FACE);
    }

    @Override
    public void showMoreMenu() {
        showKeyBoardAnim();
        mBtnKeyboardEmotion.setImageResource(R.drawable.bg_keyboard_menu_selector);
        mBtnKeyboardEmotion.setTag(PANEL_TEXT);
        if (bigEmojiView != null && bigEmojiView.getVisibility() == View.GONE) {
            bigEmojiView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showKeyboardView() {
        ChatRoomPanelManager.getInstance().setKeyboardHidden(false);
        refreshEnableBtn();
    }

    /**
     * 设置键盘栏的背景色
     */
    public void setKeyboardBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setKeyboardBarVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            setVisibility(View.VISIBLE);
            bringToFront();
        } else {
            setVisibility(visibility);
        }
    }

    @Override
    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    /**
     * Any filters set here last only until the next panel switch, because each branch of
     * showActionPanel installs its own length filter.
     */
    public void setFilters(InputFilter[] filters) {
        if (mEtChat != null) {
            mEtChat.setFilters(filters);
        }
    }

    @Override
    public boolean isVoiceShowing() {
        return isVoiceShowing;

    }

    @Override
    public void showVoiceKeyboard() {
        if (ChatRoomManager.getInstance().canSendVoice()) {
            isVoiceShowing = true;
            showActionPanel(R.id.btn_keyboard_voice);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Assigns and returns the toggled state in one expression; showActionPanel uses the return
     * value to choose between showing the container and checking the balance.
     */
    public boolean clickSpeaker() {
        return isSpeakerOn = SpeakerManager.toggleSpeaker(mBtnKeyboardNobility,
                mSpeakerNum, mSpeakerRow, mEtChat, isSpeakerOn, "", mRoomId, "1");
    }

    @Override
    public void updateSpeaker() {
        if (null != mSpeakerNum) {
            SpeakerManager.updateSpeakerNum(mSpeakerNum);
        }
    }

    @Override
    public boolean isSpeakerOn() {
        return isSpeakerOn;
    }

    @Override
    public PasteEditText getEtChat() {
        return this.mEtChat;
    }

    @Override
    public View getBtnSend() {
        return mBtnSend;
    }

    @Override
    public ChatRoomInputType getInputType() {
        return this.mInputType;
    }

    @Override
    public void setInputType(ChatRoomInputType inputType) {
        if (inputType == ChatRoomInputType.BROCAST && isBrocastOpen()) {
            showActionPanel(R.id.btn_keyboard_brocast);
        }
    }

    /**
     * Single place that switches modes: each branch sets exactly one mode button activated, shows
     * or hides the tips, the container and the voice layout, reinstalls a 600-character length
     * filter and records mInputType.
     */
    private void showActionPanel(int id) {
        FrameLayout mLayoutContainer = mContainerLayout;
        EditText mEtChat = this.mEtChat;
        // The input row is made visible first so every mode starts from a visible row; only the
        // voice branch hides it again.
        if (inputLayout != null) {
            inputLayout.setVisibility(View.VISIBLE);
        }
        if (id == R.id.btn_keyboard_message) {
            mLayoutContainer.setVisibility(View.GONE);
            mBtnKeyboardMessage.setActivated(true);
            mBtnKeyboardVoice.setActivated(false);
            mBtnKeyboardNobility.setActivated(false);
            mBtnKeyboardSuona.setActivated(false);
            mBtnKeyboardBrocast.setActivated(false);
            if (mActionLayoutTips != null) {
                mActionLayoutTips.setVisibility(View.GONE);
            }
            if (mActionTips != null) {
                mActionTips.setVisibility(View.GONE);
            }
            if (keyboardVoiceLayout != null) {
                keyboardVoiceLayout.setVisibility(View.GONE);
            }
            mEtChat.setHint(R.string.chat_room_speak_what_hint);
            InputFilter[] mMessageLength = new InputFilter[]{new InputFilter.LengthFilter(600)};
            mEtChat.setFilters(mMessageLength);
            if (mBtnSend != null) {
                mBtnSend.setText("");
            }
            isSpeakerOn = false;
            mInputType = ChatRoomInputType.Message;
        } else if (id == R.id.btn_keyboard_voice) {
            mLayoutContainer.setVisibility(View.GONE);
            if (inputLayout != null) {
                inputLayout.setVisibility(View.GONE);
            }
            mBtnKeyboardMessage.setActivated(false);
            mBtnKeyboardVoice.setActivated(true);
            mBtnKeyboardNobility.setActivated(false);
            mBtnKeyboardSuona.setActivated(false);
            mBtnKeyboardBrocast.setActivated(false);
            if (mActionLayoutTips != null) {
                mActionLayoutTips.setVisibility(View.GONE);
            }
            if (mActionTips != null) {
                mActionTips.setVisibility(View.GONE);
            }
            if (keyboardVoiceLayout != null) {
                keyboardVoiceLayout.setVisibility(VISIBLE);
            }

            mEtChat.setHint(R.string.chat_room_speak_what_hint);
            InputFilter[] mMessageLength = new InputFilter[]{new InputFilter.LengthFilter(600)};
            mEtChat.setFilters(mMessageLength);
            isSpeakerOn = false;
            mInputType = ChatRoomInputType.VOICE;
        } else if (id == R.id.btn_keyboard_nobility) {
            if (!isNobilityOpen()) {
                return;
            }
            if (replay_layout != null && replay_layout.getVisibility() == View.VISIBLE) {
                return;
            }
            // clickSpeaker already flips isSpeakerOn before the balance check, so the toggle takes
            // effect even when the panel is left unchanged.
            boolean isFirstSpeaker = clickSpeaker();
            long gouliang = UserSession.getSpeakerCost();
            // Switches panels when the speaker is on, or when it is off and the balance covers the
            // speaker cost; for example, with the speaker turned off, a balance of 50 and a cost
            // of 100, nothing below runs and the previous mode stays active.
            if (isFirstSpeaker || (UserSession.getBalance() >= gouliang)) {
                // The container is shown only while the speaker is on, otherwise it is hidden.
                mLayoutContainer.setVisibility(isFirstSpeaker ? View.VISIBLE : View.GONE);
                mBtnKeyboardMessage.setActivated(false);
                mBtnKeyboardVoice.setActivated(false);
                mBtnKeyboardNobility.setActivated(true);
                mBtnKeyboardSuona.setActivated(false);
                mBtnKeyboardBrocast.setActivated(false);
                if (keyboardVoiceLayout != null) {
                    keyboardVoiceLayout.setVisibility(View.GONE);
                }
                if (mActionLayoutTips != null) {
                    mActionLayoutTips.setVisibility(View.GONE);
                }
                if (mActionTips != null) {
                    mActionTips.setVisibility(View.GONE);
                }
                mEtChat.setHint(R.string.chat_room_speak_what_hint);
                InputFilter[] mMessageLength = new InputFilter[]{new InputFilter.LengthFilter(600)};
                mEtChat.setFilters(mMessageLength);
                if (mBtnSend != null) {
                    mBtnSend.setText("");
                }
                mInputType = ChatRoomInputType.Nobility;
            }
        } else if (id == R.id.btn_keyboard_suona) {
            if (!isSuonaOpen()) {
                return;
            }
            if (replay_layout != null && replay_layout.getVisibility() == View.VISIBLE) {
                return;
            }
            mBtnKeyboardMessage.setActivated(false);
            mBtnKeyboardVoice.setActivated(false);
            mBtnKeyboardNobility.setActivated(false);
            mBtnKeyboardSuona.setActivated(true);
            mBtnKeyboardBrocast.setActivated(false);
            if (keyboardVoiceLayout != null) {
                keyboardVoiceLayout.setVisibility(View.GONE);
            }
            mLayoutContainer.setVisibility(View.VISIBLE);
            mSpeakerRow.setVisibility(View.GONE);
            long gouliang = 0;
            String gouliangS = "";
            long per_num = 0;
            // Cost and remaining count come from the keyboard menu item; if the item is missing,
            // both stay 0 and no cost text is appended to the tip.
            KeyboardMenuList.MenuItem item = KeyboardMenuManager.getInstance().getMenuItem(4);
            if (item != null) {
                gouliang = item.getGouliang();
                per_num = item.getPg_num();
                gouliangS = gouliang + "";
            }
            if (mActionLayoutTips != null) {
                mActionLayoutTips.setVisibility(VISIBLE);
                // The cost string is appended at the end of the tip so colorHightSpannableString
                // can locate it and highlight it.
                String fullStr = "全服喇叭：一条最多20个字，" + gouliangS;
                mActionLayoutTips.setText(colorHightSpannableString(fullStr, gouliangS));
                mActionLayoutTips.setBackgroundResource(R.drawable.shape_keyboard_suona);
            }
            if (mActionTips != null) {
                mActionTips.setVisibility(VISIBLE);
                mActionTips.setText("全服喇叭内容，所有房间均可见，背包剩余" + per_num + "");
                mActionTips.setTextColor(Color.parseColor(""));
            }
            mEtChat.setHint(R.string.chat_room_speak_what_hint);
            InputFilter[] mMessageLength = new InputFilter[]{new InputFilter.LengthFilter(600)};
            mEtChat.setFilters(mMessageLength);
            if (mBtnSend != null) {
                mBtnSend.setText("");
            }
            isSpeakerOn = false;
            mInputType = ChatRoomInputType.SUONA;
        } else if (id == R.id.btn_keyboard_brocast) {
            if (!isBrocastOpen()) {
                return;
            }
            if (replay_layout != null && replay_layout.getVisibility() == View.VISIBLE) {
                return;
            }
            mBtnKeyboardMessage.setActivated(false);
            mBtnKeyboardVoice.setActivated(false);
            mBtnKeyboardNobility.setActivated(false);
            mBtnKeyboardSuona.setActivated(false);
            mBtnKeyboardBrocast.setActivated(true);
            if (keyboardVoiceLayout != null) {
                keyboardVoiceLayout.setVisibility(View.GONE);
            }
            mLayoutContainer.setVisibility(View.VISIBLE);
            mSpeakerRow.setVisibility(View.GONE);
            long gouliang = 0;
            String gouliangS = "";
            long per_num = 0;
            // Same flow as the suona branch, using a different menu item, a different tip text and
            // background.
            KeyboardMenuList.MenuItem item = KeyboardMenuManager.getInstance().getMenuItem(5);
            if (item != null) {
                gouliang = item.getGouliang();
                per_num = item.getPg_num();
                gouliangS = gouliang + "";
            }
            if (mActionLayoutTips != null) {
                mActionLayoutTips.setVisibility(VISIBLE);
                String fullStr = "置顶广播：一条最多40个字，" + gouliangS;
                mActionLayoutTips.setText(colorHightSpannableString(fullStr, gouliangS));
                mActionLayoutTips.setBackgroundResource(R.drawable.shape_keyboard_toutiao);
            }
            if (mActionTips != null) {
                mActionTips.setVisibility(VISIBLE);
                mActionTips.setText("置顶广播内容，所有房间均可见，背包剩余" + per_num + "");
                mActionTips.setTextColor(Color.parseColor(""));
            }
            mEtChat.setHint(R.string.chat_room_speak_what_hint);
            InputFilter[] mMessageLength = new InputFilter[]{new InputFilter.LengthFilter(600)};
            mEtChat.setFilters(mMessageLength);
            if (mBtnSend != null) {
                mBtnSend.setText("");
            }
            isSpeakerOn = false;
            mInputType = ChatRoomInputType.BROCAST;
        }
    }

    /**
     * Highlights the first occurrence of colorString in text; for example, with text "abc12" and
     * colorString "12", indexOf gives start 3 and end 5, and the span covers those two characters.
     */
    public SpannableStringBuilder colorHightSpannableString(String text, String colorString) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int index = text.indexOf(colorString);
        //开始位置
        int start = index;
        //计算结束位置
        int end = start + colorString.length();
        // When colorString does not occur, indexOf returns -1 and no span is added, so the plain
        // text is returned.
        if (start >= 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }


    @Override
    public void showReplyLayout() {
        if (replay_layout != null) {
            replay_layout.setVisibility(View.VISIBLE);
            replay_layout.updateReplyLyout(new ReplyLayout.ReplyLayoutListener() {
                @Override
                public void onReplyClosed() {
                    hiddenReplyLayout();
                }
            });
        }
    }

    @Override
    public ReplyLayout getReplyLayout() {
        return replay_layout;
    }


    @Override
    public void hiddenReplyLayout() {
        if (replay_layout != null) {
            ReplyLayoutManager.getInstance().clear();
            replay_layout.setVisibility(View.GONE);
        }
        if (mEtChat != null) {
            mEtChat.setText("");
        }
    }


    @Override
    public View getViewMoreMenu() {
        return bigEmojiView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Only attaches the animation to the emoji view; showMoreMenu makes the view visible right
     * after this call.
     */
    public void showKeyBoardAnim() {
        if (bigEmojiView != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_keyboard_in);
            bigEmojiView.setAnimation(animation);
        }
    }

    @Override
    public void showMarkView(boolean isAnimated, final Callback callback) {
        if (fullscreenBackground != null) {
            fullscreenBackground.setOnClickListener(view -> {
                if (callback != null) {
                    callback.call(null);
                }
            });
        }
    }

    @Override
    public boolean isInitialKeyboard() {
        return null == mBtnKeyboardEmotion.getTag()
                || mBtnKeyboardEmotion.getTag().equals(PANEL_TEXT);
    }

    @Override
    public void setEmotionShowing(boolean emotionShowing) {
        isEmotionShowing = emotionShowing;
    }

    @Override
    public boolean isEmotionShowing() {
        return isEmotionShowing;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_keyboard_message || viewId == R.id.btn_keyboard_nobility || viewId == R.id.btn_keyboard_suona || viewId == R.id.btn_keyboard_brocast) {
            isVoiceShowing = false;
            if (!isEmotionShowing) openSoftKeyboard();
            showActionPanel(viewId);
        } else if (viewId == R.id.btn_keyboard_emotion) {
            final String currentPanel = (String) mBtnKeyboardEmotion.getTag();
            // When the host manages keyboard height, the activity is told explicit heights (60 dp
            // while typing, 200 dp for the emoji panel); otherwise the stored-height helpers open
            // and close the IME.
            if (ChatRoomModeUtil.isKeyboardHeightManaged()) {
                // PANEL_TEXT means the emoji panel is up, so this branch returns to typing; a null
                // tag or PANEL_FACE falls to the else branch and marks the emoji panel as showing.
                if (currentPanel != null && !PANEL_FACE.equals(currentPanel)) {
                    isEmotionShowing = false;
                    if (bigEmojiView != null) {
                        bigEmojiView.setVisibility(GONE);
                    }
                    Context context = getContext();
                    if (context instanceof ChatRoomActivity){
                        ((ChatRoomActivity) context).onKeyBoardShow(DensityUtil.dip2px(60));
                    }
                    SoftKeyboardUtil.showSoftKeyboard(mEtChat);
                } else {
                    isEmotionShowing = true;
                    Context context = getContext();
                    if (context instanceof ChatRoomActivity){
                        ((ChatRoomActivity) context).onKeyBoardHide(DensityUtil.dip2px(200));
                    }
                }
            } else {
                // Here a null tag goes to the typing branch, the reverse of the managed case
                // above, where a null tag selects the emoji branch.
                if (PANEL_FACE.equals(currentPanel)) {
                    isEmotionShowing = true;
                    closeSoftKeyboard();
                } else {
                    isEmotionShowing = false;
                    if (bigEmojiView != null) {
                        bigEmojiView.setVisibility(GONE);
                    }
                    openSoftKeyboard();
                }
            }
        } else if (viewId == R.id.btn_keyboard_voice) {
            // With the emoji panel open, it is closed and showVoiceKeyboard switches panels;
            // otherwise only the flag is set and the IME is closed, and the active panel is not
            // changed here.
            if (isEmotionShowing) {
                isEmotionShowing = false;
                if (bigEmojiView != null) {
                    bigEmojiView.setVisibility(GONE);
                }
                showVoiceKeyboard();
            } else {
                isVoiceShowing = true;
                closeSoftKeyboard();
            }
        } else if (viewId == R.id.speaker_upgrade) {
            // Passes the current room id to the upgrade screen.
            SpeakerManager.openSpeakerUpgrade(null, mRoomId, "");
        }
    }


}
