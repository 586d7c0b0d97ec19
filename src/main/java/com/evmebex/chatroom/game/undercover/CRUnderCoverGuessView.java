/*
 * Lets the voted-out undercover type and send one guess of the word. sendGuess locks the input and
 * button and sets guessSent before calling MessageStore2.guessWord; a failed call unlocks them.
 * Each sync re-applies the lock from guessSent. clearUIAndData resets the text and the flag.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;

import app.base.chatroom.game.manager.MessageStore2;

/**
 * The "who is undercover" panel of the voted-out undercover: guess the others' word and send the
 * guess once.
 */
public class CRUnderCoverGuessView extends CRUnderCoverBaseView {

    private final TextView hintText;
    private final EditText wordInput;
    private final Button sendButton;
    /**
     * True from a send until that send fails or the game is cleared; updateLayout sets both
     * controls' enabled state from it.
     */
    private boolean guessSent;

    public CRUnderCoverGuessView(Context context) {
        this(context, null);
    }

    public CRUnderCoverGuessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        hintText = new TextView(context);
        hintText.setTextColor(Color.WHITE);
        hintText.setText("Guess the civilians' word");
        wordInput = new EditText(context);
        wordInput.setSingleLine(true);
        sendButton = new Button(context);
        sendButton.setText("Send");
        box.addView(hintText);
        box.addView(wordInput, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        box.addView(sendButton);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sendButton.setOnClickListener(v -> sendGuess());
    }

    @Override
    public void updateLayout(ChatRoomUnderCoverSyncBean bean) {
        // A sync during a pending or finished guess keeps the controls locked; the first sync
        // after clearUIAndData reopens them.
        sendButton.setEnabled(!guessSent);
        wordInput.setEnabled(!guessSent);
    }

    private void sendGuess() {
        // Trimmed, so "  apple " is sent as "apple", and input of spaces only counts as empty and
        // is not sent.
        String word = wordInput.getText() == null ? "" : wordInput.getText().toString().trim();
        if (StringUtils.isEmptyOrNullStr(word)) {
            return;
        }
        // Locked before the request, so a double tap cannot send twice.
        sendButton.setEnabled(false);
        wordInput.setEnabled(false);
        guessSent = true;
        MessageStore2.guessWord(getContext(), word, new MessageStore2.Callback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(ApiException e) {
                // A failed request clears the flag and unlocks both controls, so the same text can
                // be sent again.
                guessSent = false;
                sendButton.setEnabled(true);
                wordInput.setEnabled(true);
            }
        });
    }

    @Override
    public void clearUIAndData() {
        // Controls are not re-enabled here; the next updateLayout does that from the cleared flag.
        wordInput.setText("");
        guessSent = false;
    }
}
