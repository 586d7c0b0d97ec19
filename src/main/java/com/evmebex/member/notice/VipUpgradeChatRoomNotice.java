/*
 * Reads a VipLevelTipBean from the fragment arguments and fills the layout's text, avatar and
 * level image from it. The dialog is centred on a transparent window. It closes on a tap, or after
 * SHOW_MILLIS through a callback posted on the root view, which is cancelled when the view is
 * destroyed.
 */
package com.evmebex.member.notice;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.vip.VipLevelTipBean;
import com.evmebex.vip.R;

import app.common.image.loader.ImageLoader2;

/**
 * The notice shown in a room when the user's VIP level went up: their avatar, the level picture
 * and the text. A tap closes it; it closes by itself after a few seconds.
 */
public class VipUpgradeChatRoomNotice extends BasicDialogFragment {
    private static final String KEY_BEAN = "vip_level_tip";
    static final long SHOW_MILLIS = 4000L;

    /**
     * A single Runnable instance, so the same reference can later be removed from the view's
     * queue.
     */
    private final Runnable autoDismiss = this::dismiss;

    public static VipUpgradeChatRoomNotice newInstance(VipLevelTipBean bean) {
        VipUpgradeChatRoomNotice notice = new VipUpgradeChatRoomNotice();
        Bundle args = new Bundle();
        args.putParcelable(KEY_BEAN, bean);
        notice.setArguments(args);
        return notice;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_vip_upgrade_notice;
    }

    @Override
    public String getFragmentTag() {
        return "VipUpgradeChatRoomNotice";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or a bean, the views stay as laid out, but the notice still closes on
        // a tap or on the timeout.
        VipLevelTipBean bean = getArguments() == null ? null : getArguments().getParcelable(KEY_BEAN);
        if (bean != null) {
            ((TextView) view.findViewById(R.id.vip_upgrade_text)).setText(bean.getText());
            ImageLoader2.loadAvatar(bean.getAvatar()).into((ImageView) view.findViewById(R.id.vip_upgrade_avatar));
            ImageLoader2.load(bean.getImg()).into((ImageView) view.findViewById(R.id.vip_upgrade_img));
        }
        view.setOnClickListener(v -> dismiss());
        // Posted on the root view, so dismiss runs 4000 ms after the view is created.
        view.postDelayed(autoDismiss, SHOW_MILLIS);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.CENTER);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling here, before the view goes away, keeps the pending dismiss from firing on a
        // notice whose view was already destroyed.
        if (getView() != null) getView().removeCallbacks(autoDismiss);
        super.onDestroyView();
    }
}
