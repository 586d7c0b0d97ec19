/*
 * Takes the game's details as arguments through newInstance, builds the tip text in initWidgets,
 * and forwards a tap on exit or continue to the Listener set by setListener. The dialog is not
 * cancelable, so back presses and outside taps do not close it.
 */
package com.evmebex.chatroom.game.bombcat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.chatroom.R;

/**
 * Shown at start when the user left a card game that is still running: continue it (back into the
 * game room) or give it up. The listener gets which, and whether it was a team game (isMult).
 */
public class GameExitTipDialog extends BasicDialogFragment {

    public interface Listener {
        void onExit(boolean isMult);

        void onContinue(boolean isMult);
    }

    private Listener listener;
    private boolean isMult;

    public static GameExitTipDialog newInstance(long gameKey, boolean isMult, int count, int gameType) {
        GameExitTipDialog dialog = new GameExitTipDialog();
        Bundle args = new Bundle();
        args.putLong("gameKey", gameKey);
        args.putBoolean("isMult", isMult);
        args.putInt("count", count);
        args.putInt("gameType", gameType);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The listener is held only in this field, not in the arguments.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_game_exit_tip;
    }

    @Override
    public String getFragmentTag() {
        return GameExitTipDialog.class.getSimpleName();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        Bundle args = getArguments();
        // isMult is kept in a field so onClick can hand it to the listener. With no arguments it
        // is false.
        isMult = args != null && args.getBoolean("isMult");
        int count = args == null ? 0 : args.getInt("count");
        TextView content = findViewById(R.id.tv_game_exit_tip_content);
        if (content != null) {
            // A count of 3 uses the text formatted with 3, while a count of 0 or no arguments uses
            // the text without a number.
            content.setText(count > 0
                    ? getString(R.string.game_exit_tip_content_count, count)
                    : getString(R.string.game_exit_tip_content));
        }
        View exit = findViewById(R.id.tv_game_exit_tip_exit);
        View goOn = findViewById(R.id.tv_game_exit_tip_continue);
        if (exit != null) {
            exit.setOnClickListener(this);
        }
        if (goOn != null) {
            goOn.setOnClickListener(this);
        }
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, and it still runs when no listener is set.
        super.onClick(v);
        if (listener == null) {
            return;
        }
        // Any other clicked view is ignored.
        if (v.getId() == R.id.tv_game_exit_tip_exit) {
            listener.onExit(isMult);
        } else if (v.getId() == R.id.tv_game_exit_tip_continue) {
            listener.onContinue(isMult);
        }
    }
}
