/*
 * Shows the user's conversation with the service desk and lets them send new lines, optionally
 * tied to an order id. onCreate wires the views, registers the broadcast receiver and calls load.
 * load sets the header to Connecting and fetches the message list, then shows Connected or
 * Reconnect. send posts the text with the current order id and shows the list the server returns.
 * show rebuilds the shared lines list that the ArrayAdapter wraps. onDestroy unregisters the
 * receiver for the same two actions registered in onCreate.
 */
package activity.chatting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicActivity;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.ToastUtil;
import com.beldazo.android.R;
import com.evmebex.android.customer.chatting.CustomerHeaderTip;
import com.google.gson.reflect.TypeToken;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Online customer service: the user's conversation with the service desk (kept by the server),
 * a box to write, and the order the question is about (picked in an RN page, which sends its id
 * by the "action_online_customer_service_data" broadcast). "ACTION_CUSTOMER_SERVICE_DISMISS"
 * closes it. Its header tells the connection to the desk: connecting while the conversation loads,
 * connected once it came, else a reconnect link that loads it again.
 */
public class OnlineCustomerActivity extends BasicActivity {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the caller is not an Activity, because Android refuses
     * to start an activity from a non-activity context without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OnlineCustomerActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** One line of the conversation. */
    public static class CustomerMessage {
        public long id;
        public boolean fromUser;
        public String content;
        public String orderId;
        public long time;
    }

    /**
     * The ArrayAdapter holds this exact list, so show must mutate it in place rather than replace
     * it, or the list view would keep the old lines.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;
    private TextView orderView;
    /**
     * Null until a data broadcast arrives, and reset to null after a successful send; send passes
     * it as "" while it is null.
     */
    private String orderId;
    private CustomerHeaderTip headerTip;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are dropped before the action strings are compared.
            if (intent == null || intent.getAction() == null) return;
            if ("action_online_customer_service_data".equals(intent.getAction())) {
                setOrderId(intent.getStringExtra("orderId"));
            } else if ("ACTION_CUSTOMER_SERVICE_DISMISS".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_customer);
        ListView list = findViewById(R.id.customer_message_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        list.setAdapter(adapter);
        input = findViewById(R.id.customer_input);
        orderView = findViewById(R.id.customer_order);
        headerTip = findViewById(R.id.customer_header_tip);
        // Only the Reconnect state reloads; taps while Connecting or Connected do nothing, so a
        // tap cannot start a second load.
        headerTip.setOnClickTipListener(state -> {
            if (state == CustomerHeaderTip.State.Reconnect) load();
        });
        findViewById(R.id.customer_back).setOnClickListener(v -> finish());
        findViewById(R.id.customer_send).setOnClickListener(v -> send());
        BroadcastCenter.getInstance().registerReceiver(receiver,
                "action_online_customer_service_data", "ACTION_CUSTOMER_SERVICE_DISMISS");
        load();
    }

    @Override
    public void onDestroy() {
        BroadcastCenter.getInstance().unregisterReceiver(receiver,
                "action_online_customer_service_data", "ACTION_CUSTOMER_SERVICE_DISMISS");
        super.onDestroy();
    }

    /**
     * Updates both the field used by send and the label; a null or empty id blanks the label,
     * while for example "A1" is formatted into customer_order_about.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
        orderView.setText(TextUtils.isEmpty(orderId) ? "" : getString(R.string.customer_order_about, orderId));
    }

    private void load() {
        headerTip.updateState(CustomerHeaderTip.State.Connecting);
        ApiClient.get(this, "/customer/messages", ApiClient.params(),
                new TypeToken<List<CustomerMessage>>() { }.getType(),
                new ApiRequest<List<CustomerMessage>>(null, messages -> {
                    headerTip.updateState(CustomerHeaderTip.State.Connected);
                    show(messages);
                }, e -> {
                    headerTip.updateState(CustomerHeaderTip.State.Reconnect);
                    ToastUtil.showToast(e.getErrorMsg());
                }));
    }

    /**
     * Input and order are cleared only in the success callback, so a failed post keeps the text
     * and order for another try; whitespace-only text is never sent.
     */
    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        ApiClient.post(this, "/customer/message",
                ApiClient.params("content", text, "order_id", orderId == null ? "" : orderId),
                new TypeToken<List<CustomerMessage>>() { }.getType(),
                new ApiRequest<List<CustomerMessage>>(null, messages -> {
                    input.setText("");
                    setOrderId(null);
                    show(messages);
                }, e -> ToastUtil.showToast(e.getErrorMsg())));
    }

    /**
     * Rebuilds every line from scratch, and a null list leaves the view empty; a user message "hi"
     * with orderId "42" becomes the customer_me string plus ": hi [42]".
     */
    private void show(List<CustomerMessage> messages) {
        lines.clear();
        if (messages != null) {
            for (CustomerMessage m : messages) {
                String prefix = getString(m.fromUser ? R.string.customer_me : R.string.customer_service);
                String order = TextUtils.isEmpty(m.orderId) ? "" : " [" + m.orderId + "]";
                lines.add(prefix + ": " + m.content + order);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
