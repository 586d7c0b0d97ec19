/*
 * A chat input bar for the play room: it inflates its own layout with a reply panel and restyles
 * the send button, emoji toggle, reply state and hint colours of the inherited keyboard. The send
 * button is enabled by a text watcher on the inherited input field. The left button swaps its icon
 * and tag between keyboard and emoji modes. Closing the reply panel clears the shared reply and
 * the typed text. A flagged word turns the hint red and shakes the field until the next touch
 * restores it.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.widgets.keyboard.ChatRoomKeyBoardWidgets;
import com.evmebex.chatroom.widgets.reply.ReplyLayout;

import app.core.chatroom.reply.ReplyLayoutManager;

public class ChatRoomPlayKeyBoardWidgets extends ChatRoomKeyBoardWidgets {

    /**
     * Set only in inflate(), so the reply methods null-check it and skip the panel if they run
     * before inflation.
     */
    private ReplyLayout replay_layout;

    public ChatRoomPlayKeyBoardWidgets(Context context) {
        super(context);
    }

    public ChatRoomPlayKeyBoardWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomPlayKeyBoardWidgets(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isUserNewEmoji() {
        return true;
    }

    @Override
    public void setKeyboardBarBackgroundColor(int res) {
        super.setKeyboardBarBackgroundColor(res);
    }

    @Override
    public void inflate() {
        // Passing this as the root attaches the inflated layout to this widget, so the lookup
        // below searches this widget's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_room_play_keyboard_widgets, this);
        replay_layout = view.findViewById(R.id.replay_layout);
    }

    @Override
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
                // Any non-zero length counts, so " " enables sending. Typing "a" enables the
                // button; deleting back to "" disables it and shows the pressed drawable.
                if (!TextUtils.isEmpty(s.toString())) {
                    mBtnSend.setEnabled(true);
                    mBtnSend.setBackgroundResource(R.drawable.btn_play_selector_normal);
                } else {
                    mBtnSend.setEnabled(false);
                    mBtnSend.setBackgroundResource(R.drawable.btn_play_selector_pressed);
                }
            }
        });
    }


    @Override
    public void showInputKeyboard() {
        mBtnKeyboardLeft0.setImageResource(R.drawable.ic_play_keyboard_emoji);
        // The tag records the mode: "face" while the text keyboard shows, "text" after
        // showMoreMenu switches to emoji.
        mBtnKeyboardLeft0.setTag("face");
    }

    @Override
    public void showMoreMenu() {
        showKeyBoardAnim();
        mBtnKeyboardLeft0.setImageResource(R.drawable.ic_play_keyboard_func);
        mBtnKeyboardLeft0.setTag("text");

        // The more-menu is hidden and the big emoji view shown, so the panel holds emoji rather
        // than extra functions.
        if (mViewMoreMenu != null)
            mViewMoreMenu.setVisibility(GONE);


        if (bigEmojiView != null)
            bigEmojiView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clickSpeaker() {
        speaker.setVisibility(GONE);
        speakerRow.setVisibility(GONE);
    }


    @Override
    public void showReplyLayout() {

        if (replay_layout != null) {

            replay_layout.setVisibility(VISIBLE);
            // Closing the panel goes through hiddenReplyLayout, so the reply state and the typed
            // text are cleared as well.
            replay_layout.updateReplyLyout(new ReplyLayout.ReplyLayoutListener() {
                @Override
                public void onReplyClosed() {
                    hiddenReplyLayout();
                }

            });
        }
    }

    @Override
    public void hiddenReplyLayout() {

        if (replay_layout != null) {

            // The manager's reply is cleared with the panel, so no hidden reply remains attached.
            ReplyLayoutManager.getInstance().clearReply();
            replay_layout.setVisibility(GONE);
        }

        // The input is cleared even when no reply panel was inflated.
        if (mEtChat != null) {
            mEtChat.setText("");
        }
    }


    @Override
    public void triggerSensitiveWord() {
        super.triggerSensitiveWord();
        // triggerTouchInput undoes this: it restores the normal grey hint and clears the shake.
        String msg = ResUtil.getString(R.string.chat_room_input_panel_text_error);
        mEtChat.setHint(msg);
        mEtChat.setHintTextColor(Color.parseColor("#F77171"));
        mEtChat.startAnimation(shakeAnimation(3));
    }

    @Override
    public void triggerTouchInput() {
        super.triggerTouchInput();
        mEtChat.setHint(R.string.chat_room_play_msg_hint);
        mEtChat.setHintTextColor(Color.parseColor("#AAACB3"));
        mEtChat.clearAnimation();
    }


    /**
     * The field moves by 10·sin over 0 to 10 pixels on x, so it swings from -10 to +10. With
     * counts = 3 there are three cycles per 200 ms run, and repeatCount 1 plays it twice: 6 cycles
     * over 400 ms.
     */
    private Animation shakeAnimation(int counts) {
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(counts));
        shake.setRepeatCount(1);
        shake.setDuration(200);
        return shake;
    }

}
