/*
 * Provides a chat input row, made of a pasteable text field and a send button inflated from one
 * layout. The send button is enabled only while there is text, and input beyond the limit is cut
 * back with a toast. reset hides the row and the soft keyboard together.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.PasteEditText;

import app.core.ui.keyboard.SoftKeyboardUtil;

public class NewPersonKeyBoardWidgets extends RelativeLayout {


    /**
     * The maximum number of characters. Longer input is truncated to exactly this length.
     */
    private int limit = 500;

    public PasteEditText mEtChat;
    public Button mBtnSend;

    public NewPersonKeyBoardWidgets(Context context) {
        super(context);
        init();
    }

    public NewPersonKeyBoardWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewPersonKeyBoardWidgets(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewPersonKeyBoardWidgets(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * The first touch on an unfocused field makes it focusable. Returning false lets the text
     * field still handle the touch itself, for cursor placement and showing the keyboard.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        if (!mEtChat.isFocused()) {
            mEtChat.setFocusable(true);
            mEtChat.setFocusableInTouchMode(true);

        }
        return false;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.new_person_keyboard_layout, this, true);
        mEtChat = view.findViewById(R.id.et_chat);
        mBtnSend = view.findViewById(R.id.btn_send);
        mEtChat.setOnTouchListener((v, event) -> onEditTouch(v, event));
        initEditTextChangedListener();

    }

    public PasteEditText getmEtChat() {
        return mEtChat;
    }

    public void setmEtChat(PasteEditText mEtChat) {
        this.mEtChat = mEtChat;
    }

    public Button getmBtnSend() {
        return mBtnSend;
    }

    public void setmBtnSend(Button mBtnSend) {
        this.mBtnSend = mBtnSend;
    }

    public void reset() {
        setVisibility(GONE);
        SoftKeyboardUtil.hideSoftKeyboard(this);
    }

    /**
     * Must run after mEtChat and mBtnSend are assigned, as init does. The watcher reads the
     * mBtnSend field on each change, so setmBtnSend changes which button it toggles, while
     * setmEtChat does not move the watcher to a new field.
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
                if (TextUtils.isEmpty(s.toString())) {
                    mBtnSend.setEnabled(false);
                } else {
                    // For example, pasting 520 characters sets the first 500. That setText
                    // triggers afterTextChanged again with length 500, which passes the check and
                    // keeps send enabled, and the cursor is placed at position 500.
                    if (s.length() > limit) {
                        mEtChat.setText(s.toString().substring(0, limit));
                        mEtChat.setSelection(limit);

                        ToastUtil.s("输入字数已达上限");
                    }
                    mBtnSend.setEnabled(true);
                }
            }
        });
    }

}
