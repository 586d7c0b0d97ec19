/*
 * Builds its view in code: a vertical, centered, padded overlay holding a message and two buttons.
 * The dialog is made non-cancelable, so only the buttons close it. The recharge button asks the
 * app manager for a recharge navigator and opens it with the source tag "voice_match". The exit
 * button dismisses the dialog, then calls the listener given to setOnExitListener.
 */
package com.evmebex.voice.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmebex.voice.R;

import app.common.router.RechargeNavigator;
import app.core.service.AppManager2;

/**
 * Covers the matching screen when the balance does not pay for a voice match: recharge (opens
 * the recharge screen) or leave (the exit listener, which closes the matching screen).
 */
public class DialogDalanceMaskFragment extends DialogFragment {

    public interface OnExitListener {
        void onExit();
    }

    /**
     * May be null; a tap on exit then only dismisses.
     */
    private OnExitListener onExitListener;

    public void setOnExitListener(OnExitListener listener) {
        this.onExitListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is shown, so back presses and outside taps do not close it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xCC000000);
        // Turns 24 dp into pixels; at density 2.0 the padding is 48 px.
        int pad = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.voice_match_balance_low);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        root.addView(text);

        Button recharge = new Button(inflater.getContext());
        recharge.setId(R.id.voice_match_recharge);
        recharge.setText(R.string.voice_call_to_charge);
        recharge.setOnClickListener(v -> {
            RechargeNavigator navigator = AppManager2.getInstance().getRechargeNavigator();
            // When no navigator is registered the tap does nothing and the dialog stays.
            if (navigator != null) navigator.openRecharge(requireContext(), 0, 0, 0, "voice_match");
        });
        root.addView(recharge);

        Button exit = new Button(inflater.getContext());
        exit.setId(R.id.voice_match_exit);
        exit.setText(R.string.voice_match_exit);
        exit.setOnClickListener(v -> {
            // dismissAllowingStateLoss does not throw after the host's state is saved. Dismissing
            // first removes the dialog even if the listener finishes the host.
            dismissAllowingStateLoss();
            if (onExitListener != null) onExitListener.onExit();
        });
        root.addView(exit);
        return root;
    }
}
