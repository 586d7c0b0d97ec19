package com.evmebex.android.widgets.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evmebex.widgets.PasteEditText;
import com.evmebex.widgets.keyboard.FuncLayout;
import com.evmebex.widgets.keyboard.RoomBaseEmoticonsKeyBoard;
import com.evmebex.widgets.R;

import app.core.ui.keyboard.SoftKeyboardUtil;

/**
 * The input bar of private chat: text with the send button, and three panels under it that its
 * buttons toggle: emoticons (key -1), photos (-4, added by {@link #addPhotoLayout}) and voice
 * recording (-3, added by {@link #addRecordLayout}); the voice-call button is the screen's.
 */
public class SimpleEmoticonsKeyBoard extends RoomBaseEmoticonsKeyBoard {
    public static final int FUNC_TYPE_PHOTO = -4;
    public static final int FUNC_TYPE_RECORD = -3;
    /** the emoticon and record panels' height in dp (a keyboard's) */
    private static final int FUNC_LAYOUT_HEIGHT = 220;

    private View mBtnKeyboardEmotion;
    private View mBtnKeyboardPhoto;
    private View mBtnKeyboardVoice;
    private View mBtnKeyboardVoiceCall;
    private ImageView mBtnKeyboardGift;
    private androidx.recyclerview.widget.RecyclerView mQuickChatView;
    private android.widget.LinearLayout mRechargeTipView;
    private FuncLayout.OnFuncChangeListener onFuncChangeListener;

    public SimpleEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View inflateKeyboardBar() {
        return mInflater.inflate(R.layout.widgets_simple_keyboard_layout, this);
    }

    @Override
    protected View inflateFunc() {
        return mInflater.inflate(R.layout.view_func_emoticon_userdef, null);
    }

    @Override
    protected void initView(View view) {
        mEtChat = view.findViewById(R.id.et_chat);
        mRlInput = view.findViewById(R.id.rl_input);
        mBtnSend = view.findViewById(R.id.btn_send);
        mLyKvml = view.findViewById(R.id.ly_kvml);
        mBtnKeyboardEmotion = view.findViewById(R.id.btn_keyboard_emotion);
        mBtnKeyboardPhoto = view.findViewById(R.id.btn_keyboard_photo);
        mBtnKeyboardVoice = view.findViewById(R.id.btn_keyboard_voice);
        mBtnKeyboardVoiceCall = view.findViewById(R.id.btn_keyboard_voice_call);
        mBtnKeyboardGift = view.findViewById(R.id.btn_keyboard_gift);
        mBtnKeyboardEmotion.setOnClickListener(this);
        mBtnKeyboardPhoto.setOnClickListener(this);
        mBtnKeyboardVoice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int key;
        if (id == R.id.btn_keyboard_emotion) {
            key = FUNC_TYPE_EMOTION;
        } else if (id == R.id.btn_keyboard_photo) {
            key = FUNC_TYPE_PHOTO;
        } else if (id == R.id.btn_keyboard_voice) {
            key = FUNC_TYPE_RECORD;
        } else {
            return;
        }
        toggleFuncView(key);
        // the photo panel sizes to its content; the emoticon and record panels fill a keyboard's height
        setFuncViewHeight(key == FUNC_TYPE_PHOTO ? ViewGroup.LayoutParams.WRAP_CONTENT : SoftKeyboardUtil.dip2px(getContext(), FUNC_LAYOUT_HEIGHT));
        mBtnKeyboardEmotion.setSelected(mLyKvml.getCurrentFuncKey() == FUNC_TYPE_EMOTION);
        mBtnKeyboardPhoto.setSelected(mLyKvml.getCurrentFuncKey() == FUNC_TYPE_PHOTO);
        mBtnKeyboardVoice.setSelected(mLyKvml.getCurrentFuncKey() == FUNC_TYPE_RECORD);
    }

    /** Adds the recent-photos panel (toggled by the photo button). */
    public void addPhotoLayout() {
        mLyKvml.addFuncView(FUNC_TYPE_PHOTO, mInflater.inflate(R.layout.widgets_keyboard_photo_layout, null));
    }

    /** Adds the hold-to-talk panel (toggled by the voice button). */
    public void addRecordLayout() {
        mLyKvml.addFuncView(FUNC_TYPE_RECORD, mInflater.inflate(R.layout.widgets_keyboard_record_layout, null));
    }

    /** The voice-call button of the bar (its click is the screen's). */
    public View getBtnKeyboardVoiceCall() {
        return mBtnKeyboardVoiceCall;
    }

    /** Shows or hides the quick-reply row above the bar. */
    public void setDisplayQuickChatView(boolean display) {
        if (display) {
            quickChatView().setVisibility(VISIBLE);
        } else if (mQuickChatView != null) {
            mQuickChatView.setVisibility(GONE);
        }
    }

    /** Puts the quick replies (their adapter) into the row above the bar. */
    public void addImQuickChatTopViewData(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter) {
        quickChatView().setAdapter(adapter);
    }

    private androidx.recyclerview.widget.RecyclerView quickChatView() {
        if (mQuickChatView == null) {
            mQuickChatView = new androidx.recyclerview.widget.RecyclerView(getContext());
            mQuickChatView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext(),
                    androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false));
            addView(mQuickChatView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return mQuickChatView;
    }

    /**
     * The recharge tip above the bar, shown when the user's square menus ask for it (is_show): one
     * entry per menu offered to the chat with targetId (a user of number gouhao); tapping one posts
     * EventPrivateChatRecharge of the menu's type (0 recharge, 1 accept an invite, 2 invite into a room).
     */
    public void ShowRechargeTipView(long gouhao, long targetId, com.evmebex.android.main.UserSquareMenuList list) {
        if (list == null || !list.isIs_show() || list.getList() == null || list.getList().isEmpty()) {
            if (mRechargeTipView != null) {
                mRechargeTipView.setVisibility(GONE);
            }
            return;
        }
        if (mRechargeTipView == null) {
            mRechargeTipView = new android.widget.LinearLayout(getContext());
            addView(mRechargeTipView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mRechargeTipView.removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (com.evmebex.android.main.UserSquareMenuList.Menu menu : list.getList()) {
            if (menu != null && menu.name != null && !menu.name.isEmpty()) {
                android.widget.TextView entry = new android.widget.TextView(getContext());
                entry.setPadding(pad, pad / 2, pad, pad / 2);
                entry.setText(menu.name);
                int type = menu.type;
                entry.setOnClickListener(v -> org.greenrobot.eventbus.EventBus.getDefault().post(
                        new com.evmebex.android.events.EventPrivateChatRecharge(type,
                                new com.evmebex.android.message.RechargeMessage(gouhao, targetId, 0))));
                mRechargeTipView.addView(entry);
            }
        }
        mRechargeTipView.setVisibility(mRechargeTipView.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /** The gift button of the bar (its click is the screen's: it opens the gift panel). */
    public ImageView getBtnKeyboardGift() {
        return mBtnKeyboardGift;
    }

    public void setOnFuncChangeListener(FuncLayout.OnFuncChangeListener listener) {
        this.onFuncChangeListener = listener;
    }

    @Override
    public void onFuncChange(int key) {
        if (onFuncChangeListener != null) {
            onFuncChangeListener.onFuncChange(key);
        }
    }

    @Override
    public void reset() {
        super.reset();
        mBtnKeyboardEmotion.setSelected(false);
        mBtnKeyboardPhoto.setSelected(false);
        mBtnKeyboardVoice.setSelected(false);
    }
}
