/*
 * Shows that a user took an order. newInstance stores the push bean in the arguments, and
 * initWidgets reads it back into a field and fills the title and description. The chat button uses
 * that field to open a chat with the user, and both buttons end by dismissing the dialog.
 */
package com.evmebex.android.replay.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.OrderPushNewBean;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.replay.bean.EasyGameBean;
import com.evmebex.android.replay.bean.EasyUserBean;

import app.core.service.AppManager2;
import app.core.service.ChatModule;

/**
 * "A god took your order" (order push 9093): who took it, for which game; "chat" opens the chat with
 * the god, the other button closes.
 */
public class OrderRobSuccessfulDialogFragment extends BasicDialogFragment {
    private static final String KEY_BEAN = "order_push_bean";
    private OrderPushNewBean bean;

    /**
     * The bean goes into the arguments Bundle, which the system keeps when it recreates the
     * fragment, unlike constructor parameters.
     */
    public static OrderRobSuccessfulDialogFragment newInstance(OrderPushNewBean bean) {
        OrderRobSuccessfulDialogFragment fragment = new OrderRobSuccessfulDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_order_rob_successful;
    }

    @Override
    public String getFragmentTag() {
        return "OrderRobSuccessfulDialogFragment";
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // With no arguments or no stored bean, bean is null and the two texts keep what the layout
        // gives them.
        bean = getArguments() == null ? null : getArguments().getParcelable(KEY_BEAN);
        TextView title = findViewById(R.id.order_rob_title);
        TextView desc = findViewById(R.id.order_rob_desc);
        if (bean != null) {
            EasyUserBean user = bean.getUser();
            EasyGameBean game = bean.getGame();
            // An empty name stands in for a missing user, so the format never receives null.
            title.setText(getString(R.string.order_rob_title, user == null ? "" : user.getUserName()));
            // The game name wins; the bean's desc is used only when no game is given.
            desc.setText(game == null ? bean.getDesc() : game.getName());
        }
        findViewById(R.id.order_rob_chat).setOnClickListener(this::onChatClick);
        findViewById(R.id.order_rob_close).setOnClickListener(v -> dismiss());
    }

    private void onChatClick(View v) {
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        // Without a bean, a user or a chat module the chat is skipped, yet the dialog still closes
        // below.
        if (bean != null && bean.getUser() != null && chatModule != null) {
            chatModule.startChat(getActivity(), bean.getUser().getUserId(), "接单", true);
        }
        dismiss();
    }
}
