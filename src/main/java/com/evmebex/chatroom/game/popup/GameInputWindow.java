/*
 * Shows a full-width popup pinned to the bottom of the screen that holds a
 * GameFloatingInputKeyboard for typing in the game. The constructor inflates the layout and binds
 * the keyboard view before the popup's content is set. showInput then opens the system keyboard,
 * shows the popup, and 20 ms later passes the starting text to the keyboard view through
 * requestFocus. Keyboard callbacks reach the caller through setCallbackListener.
 */
package com.evmebex.chatroom.game.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.chatroom.R;
import com.valrodex.android.game.input.GameFloatingInputKeyboard;

@SuppressLint("WrongConstant")
public class GameInputWindow extends PopupWindow {

    public View rootView;
    public GameFloatingInputKeyboard inputKeyboard;

    public GameInputWindow(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.game_soft_input, null);
        bindViews(view, context);
        setContentView(view); //设置要显示的view
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 点击back键的时候，窗口会自动消失
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(0)); //要为popWindow设置一个背景才有效
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED); //设置屏幕跟随键盘一起变化
        // Of the two setSoftInputMode calls, the later one is the mode that stays in effect: it
        // keeps the soft-input state unchanged and resizes the window for the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    public final void bindViews(View rootView, Context context) {
        this.rootView = rootView;
        this.inputKeyboard = rootView.findViewById(R.id.input_layout);
    }

    public void setCallbackListener(@Nullable GameFloatingInputKeyboard.InputCallback listener){
        this.inputKeyboard.setCallbackListener(listener);
    }

    /**
     * A popup that is already showing is dismissed first, so each call shows it fresh. Focus is
     * posted on the UI handler 20 ms after showAtLocation, so it runs after the popup has been
     * attached. inputText is passed through unchanged.
     */
    public void showInput(View rootView,String inputText) {
        if (isShowing()) {
            dismiss();
        }
        KeyboardUtils.showKeyboard(rootView);
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        UIHandler.get().postDelayed(()-> focusInput(inputText), 20);
    }

    private void focusInput(String inputText){
        // findViewById gives null when the layout lacks input_layout; in that case the text is
        // dropped.
        if(this.inputKeyboard != null){
            this.inputKeyboard.requestFocus(inputText);
        }
    }


}
