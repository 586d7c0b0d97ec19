/*
 * Makes a subclass's dialog full screen with no title and a transparent window, so only the
 * dialog's own layout shows over the room.
 */
package com.evmebex.android.redpacket.fragment.v2;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.redpacket.R;

/** A red-packet grab dialog: full screen over the room, on a transparent window. */
public abstract class BaseRedPacketFragment extends BasicDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it runs before the dialog is built, which is why it is
        // called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
