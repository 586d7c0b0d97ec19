/*
 * Runs one send page for one packet kind. onViewCreated reads the room and type from the
 * arguments, wires the send button and calls refreshContent, which rebuilds the option rows from
 * whatever the subclass's findSpecification returns. Selection is kept on the spec and condition
 * beans themselves, so it survives every rebuild; a tap changes those flags and calls
 * refreshContent again. The balance comes from the prepare entity that PrepareRedPacketFragment
 * places in RedPacketPrepareManager. send reads that balance and lowers it after a packet is
 * created.
 */
package com.evmebex.android.redpacket.fragment.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicFragment;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.v2.PrepareRedPacketEntity;
import com.evmebex.android.redpacket.bean.v2.PrepareRedPacketSpecificationBean;
import com.evmebex.android.redpacket.bean.v2.RedPacketConditionBean;
import com.evmebex.android.redpacket.bean.v2.RedPacketSpecificationBean;

import java.util.List;

import app.core.base.net.ApiRequest;
import app.core.chat.redpacket.manager.data.RedPacketPrepareManager;
import app.core.service.AppManager2;

/**
 * A send page of one packet kind: the specs (amounts) and conditions of the kind found by
 * {@link #findSpecification()}, one of each picked, and Send, which pays the spec's total from the
 * balance (or leads on to recharge) and broadcasts "red_packet_create" once the packet is made.
 */
public abstract class BaseRedPacketContentFragment extends BasicFragment {

    /**
     * Both are read from the arguments in onViewCreated and stay 0 when there are no arguments.
     */
    protected int redPacketType;
    protected long roomId;
    /**
     * Holds the entry found by the last refreshContent. selectedSpec, selectedCondition and send
     * all read it, so it only changes when refreshContent runs again.
     */
    private PrepareRedPacketSpecificationBean specification;

    /** The prepare entry this page shows, or null. */
    public abstract PrepareRedPacketSpecificationBean findSpecification();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getLong("roomId");
            redPacketType = args.getInt("type");
        }
        setOnClickListener(findViewById(R.id.tv_send_red_packet));
        refreshContent();
    }

    /** Shows the specs and conditions again, the selected ones marked (the first when none is). */
    public void refreshContent() {
        LinearLayout specLayout = findViewById(R.id.ll_red_packet_specs);
        LinearLayout conditionLayout = findViewById(R.id.ll_red_packet_conditions);
        // Before the layout holds these rows, nothing is updated, not even specification.
        if (specLayout == null || conditionLayout == null) {
            return;
        }
        specification = findSpecification();
        // The rows are cleared before the null check, so a missing entry leaves both rows empty.
        specLayout.removeAllViews();
        conditionLayout.removeAllViews();
        if (specification == null) {
            return;
        }
        List<RedPacketSpecificationBean> specs = specification.getSpecs();
        List<RedPacketConditionBean> conditions = specification.getConditions();
        // Picks a default. When no spec has its flag set, the first one gets it, and because the
        // flag lives on the bean it stays set across later refreshes. For example, with specs [A,
        // B] and neither selected, A becomes selected.
        if (specs != null && !specs.isEmpty() && selectedSpec() == null) {
            specs.get(0).setSelect(true);
        }
        if (conditions != null && !conditions.isEmpty() && selectedCondition() == null) {
            conditions.get(0).setSelect(true);
        }
        if (specs != null) {
            for (RedPacketSpecificationBean spec : specs) {
                specLayout.addView(optionView(spec.getName(), spec.isSelect(), v -> {
                    // Compares by identity, so the tapped spec becomes the only selected one
                    // (tapping B sets A false and B true). All rows are then rebuilt.
                    for (RedPacketSpecificationBean other : specs) {
                        other.setSelect(other == spec);
                    }
                    refreshContent();
                }));
            }
        }
        if (conditions != null) {
            for (RedPacketConditionBean condition : conditions) {
                conditionLayout.addView(optionView(condition.getName(), condition.isSelect(), v -> {
                    for (RedPacketConditionBean other : conditions) {
                        other.setSelect(other == condition);
                    }
                    refreshContent();
                }));
            }
        }
        // The total line shows the selected spec's total and the shared balance, with 0 for either
        // when it is missing; a spec of 100 and a balance of 250 format as 100 and 250.
        RedPacketSpecificationBean spec = selectedSpec();
        PrepareRedPacketEntity entity = RedPacketPrepareManager.getInstance().getPrepareEntity();
        TextView total = findViewById(R.id.tv_red_packet_total);
        if (total != null) {
            total.setText(getString(R.string.red_packet_v2_total, spec == null ? 0L : spec.getTotal(),
                    entity == null ? 0L : entity.getBalance()));
        }
    }

    /**
     * A selected option is white text on red and any other is grey on a transparent background;
     * the padding is in pixels.
     */
    private TextView optionView(String name, boolean selected, View.OnClickListener listener) {
        TextView option = new TextView(getContext());
        option.setText(name);
        option.setSelected(selected);
        option.setPadding(20, 10, 20, 10);
        option.setTextColor(selected ? 0xFFFFFFFF : 0xFFCBD0D5);
        option.setBackgroundColor(selected ? 0xFFE5484D : 0x00000000);
        option.setOnClickListener(listener);
        return option;
    }

    /**
     * Returns the first spec whose flag is set, or null when there is no entry, no spec list or no
     * selected spec.
     */
    private RedPacketSpecificationBean selectedSpec() {
        if (specification == null || specification.getSpecs() == null) {
            return null;
        }
        for (RedPacketSpecificationBean spec : specification.getSpecs()) {
            if (spec.isSelect()) {
                return spec;
            }
        }
        return null;
    }

    private RedPacketConditionBean selectedCondition() {
        if (specification == null || specification.getConditions() == null) {
            return null;
        }
        for (RedPacketConditionBean condition : specification.getConditions()) {
            if (condition.isSelect()) {
                return condition;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // DoubleClickCheck drops taps that come too fast, so one burst of taps starts at most one
        // create request.
        if (v.getId() == R.id.tv_send_red_packet && !DoubleClickCheck.isFastDoubleClick()) {
            send();
        }
    }

    private void send() {
        RedPacketSpecificationBean spec = selectedSpec();
        RedPacketConditionBean condition = selectedCondition();
        PrepareRedPacketEntity entity = RedPacketPrepareManager.getInstance().getPrepareEntity();
        // If no spec, condition or prepare entity is present, Send does nothing and shows no
        // message.
        if (spec == null || condition == null || entity == null) {
            return;
        }
        // When the balance is too low, the recharge screen opens with the balance and the
        // shortfall instead; a balance of 30 against a total of 100 passes 30 and 70.
        if (entity.getBalance() < spec.getTotal()) {
            AppManager2.getInstance().getRechargeHandler().showRecharge(getContext(), entity.getBalance(),
                    spec.getTotal() - entity.getBalance(), 2, "红包");
            return;
        }
        RedPacketPrepareManager.getInstance().createRedPacket(roomId, specification.getType(), spec.getId(),
                condition.getId(), new ApiRequest<>(null, result -> {
                    // Runs only on success. The local balance drops by the total (250 − 100 =
                    // 150), so the next refresh shows it without reloading. On failure the balance
                    // is unchanged and the error text is toasted.
                    entity.setBalance(entity.getBalance() - spec.getTotal());
                    BroadcastCenter.getInstance().action("red_packet_create").broadcast();
                }, e -> ToastUtil.s(e.getErrorMsg())));
    }
}
