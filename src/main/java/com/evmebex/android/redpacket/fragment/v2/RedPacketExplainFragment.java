/*
 * Shows rules text in a dialog. newInstance stores the description and the type in the arguments,
 * and onViewCreated reads them back to set the title and the body. Each view is null-checked and
 * skipped when absent. The close button dismisses the dialog.
 */
package com.evmebex.android.redpacket.fragment.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.gift.R;
import com.evmebex.android.lib.base.BasicDialogFragment;

/**
 * The rules of a red packet or gift raffle (type 1: red packet, 2: gift raffle), as the server
 * describes them; closed by its close button.
 */
public class RedPacketExplainFragment extends BasicDialogFragment {

    public static RedPacketExplainFragment newInstance(@Nullable String description, int type) {
        RedPacketExplainFragment fragment = new RedPacketExplainFragment();
        Bundle args = new Bundle();
        // A null description is stored as an empty string, so the body is left blank instead of
        // holding null.
        args.putString("description", description == null ? "" : description);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_red_packet_explain;
    }

    @Override
    public String getFragmentTag() {
        return RedPacketExplainFragment.class.getName();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        TextView title = findViewById(R.id.tv_explain_title);
        TextView content = findViewById(R.id.tv_explain_content);
        if (title != null) {
            // Any type other than 2, including the case with no arguments, gets the red-packet
            // title.
            title.setText(args != null && args.getInt("type") == 2 ? "礼物抽奖说明" : "红包说明");
        }
        if (content != null) {
            content.setText(args == null ? "" : args.getString("description", ""));
        }
        View close = findViewById(R.id.tv_explain_close);
        if (close != null) {
            // dismissAllowingStateLoss lets a tap that comes after the host saved its state close
            // the dialog without throwing.
            close.setOnClickListener(v -> dismissAllowingStateLoss());
        }
    }
}
