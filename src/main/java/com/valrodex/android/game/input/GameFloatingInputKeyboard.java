/*
 * Floating text-entry bar that inflates an input field with confirm and cancel buttons and routes
 * their clicks to one optional InputCallback. Confirm passes the trimmed text on only when it is
 * not empty and otherwise shows a hint toast. requestFocus can prefill text, moves the cursor to
 * its end and raises the soft keyboard.
 */
package com.valrodex.android.game.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.valrodex.android.game.R;

import app.core.util.ListUtils2;

public class GameFloatingInputKeyboard extends FrameLayout implements View.OnClickListener {

    /**
     * Receives the bar's button results. The bar itself neither hides nor clears its input, so the
     * receiver decides what happens next.
     */
    public interface InputCallback {
        /**
         * 确定按钮回调
         * @param content 输入内容
         */
        void onConfirm(@NonNull String content);

        /**
         * 取消按钮回调
         */
        void onCancel();
    }

    private EditText mEtInput;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    private InputCallback mListener;

    public GameFloatingInputKeyboard(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GameFloatingInputKeyboard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameFloatingInputKeyboard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GameFloatingInputKeyboard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs from every constructor. Both buttons share this view as their click listener, and
     * onClick tells them apart by id.
     */
    public void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.holder_floating_input_keyboard, this);
        mEtInput = findViewById(R.id.et_chat);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_confirm) {
            // Trimmed first, so input of only spaces becomes an empty string and gets the toast
            // instead of the callback.
            final String content = mEtInput.getText().toString().trim();
            if (ListUtils2.isEmpty(content)) {
                ToastUtil.s(R.string.chat_room_poker_panel_input_content_tip);
                return;
            }
            // With no listener set, a valid confirm has no visible effect.
            if (mListener != null) {
                mListener.onConfirm(content);
            }
        } else if (id == R.id.tv_cancel) {
            if (mListener != null) {
                mListener.onCancel();
            }
        }
    }

    public void requestFocus(@Nullable String text) {
        if (mEtInput != null) {
            // Null or empty text keeps the current contents. Otherwise the text replaces them and
            // the cursor goes to its end, e.g. "abc" puts it at 3.
            if (ListUtils2.isNotEmpty(text)) {
                mEtInput.setText(text);
                mEtInput.setSelection(text.length());
            }
            mEtInput.requestFocus();
            KeyboardUtils.showKeyboard(mEtInput);
        }
    }

    /**
     * Only one listener is held; passing null detaches it.
     */
    public void setCallbackListener(@Nullable InputCallback listener) {
        mListener = listener;
    }
}
