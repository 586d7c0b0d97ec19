/*
 * Wraps the platform input connection in a BackSpaceInputConnection so this password field can
 * report backspaces to a listener. The wrapper is created on the first onCreateInputConnection
 * call and then reused, with only its target replaced, and setBackSpaceListener forwards to it.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import app.modules.chatroom.widget.BackSpaceInputConnection;

public class PwdEditText extends AppCompatEditText {
    private BackSpaceInputConnection inputConnection;

    public PwdEditText(Context context) {
        super(context);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Keeping one wrapper means a listener set earlier stays attached when the input method
        // asks for a new connection; setTarget just points it at the fresh inner one.
        if (inputConnection == null) {
            inputConnection = new BackSpaceInputConnection(super.onCreateInputConnection(outAttrs), true);
        } else {
            inputConnection.setTarget(super.onCreateInputConnection(outAttrs));
        }
        return inputConnection;
    }

    public void setBackSpaceListener(BackSpaceInputConnection.BackSpaceListener backSpaceListener) {
        // Until onCreateInputConnection has run the wrapper is null and the listener is dropped.
        if (inputConnection != null) {
            inputConnection.setBackSpaceListener(backSpaceListener);
        }
    }
}
