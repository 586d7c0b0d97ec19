/*
 * Builds the red-packet tab of the send dialog. newInstance packs the room id and the prepare
 * entity into arguments. onViewCreated hands the entity to RedPacketPrepareManager, where the
 * content pages read the balance, then creates or restores one content page and one tab label for
 * each entry in the entity's list. selectTab shows one page, hides the rest and refreshes the
 * shown one. onDestroy clears the shared entity.
 */
package com.evmebex.android.redpacket.fragment.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.base.BasicFragment;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.v2.PrepareRedPacketEntity;
import com.evmebex.android.redpacket.bean.v2.PrepareRedPacketSpecificationBean;

import java.util.ArrayList;
import java.util.List;

import app.core.chat.redpacket.manager.data.RedPacketPrepareManager;

/**
 * The red-packet tab of the send dialog: one tab per packet kind the server offers (kind 3 the
 * raffle page, the others the luck page), the balance and the rules.
 */
public class PrepareRedPacketFragment extends BasicFragment {

    /**
     * These two lists run in parallel: tabs[i] is the label for contentFragments[i], and selectTab
     * indexes both with the same i.
     */
    private final List<BaseRedPacketContentFragment> contentFragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();

    public static PrepareRedPacketFragment newInstance(long roomId, PrepareRedPacketEntity entity) {
        PrepareRedPacketFragment fragment = new PrepareRedPacketFragment();
        Bundle args = new Bundle();
        args.putLong("roomId", roomId);
        args.putParcelable("dataEntity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return PrepareRedPacketFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_prepare_red_packet;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        long roomId = args == null ? 0L : args.getLong("roomId");
        PrepareRedPacketEntity entity = args == null ? null : args.getParcelable("dataEntity");
        // This runs before the null check, so a null entity also clears whatever entity the
        // manager held before.
        RedPacketPrepareManager.getInstance().setPrepareEntity(entity);
        if (entity == null || entity.getList() == null) {
            return;
        }
        TextView explain = findViewById(R.id.tv_red_packet_explain);
        explain.setOnClickListener(v -> {
            if (!DoubleClickCheck.isFastDoubleClick()) {
                RedPacketExplainFragment.newInstance(entity.getDesc(), 1).show(getChildFragmentManager(),
                        RedPacketExplainFragment.class.getName());
            }
        });
        LinearLayout tabLayout = findViewById(R.id.ll_red_packet_tabs);
        // Both lists are emptied so that a recreated view does not add to the entries left from
        // the old one.
        contentFragments.clear();
        tabs.clear();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (PrepareRedPacketSpecificationBean bean : entity.getList()) {
            // Kind 3 gets the raffle page and every other kind gets the luck page.
            BaseRedPacketContentFragment content = bean.getType() == 3
                    ? RedPacketRaffleContentFragment.newInstance() : RedPacketLuckContentFragment.newInstance();
            // The type is part of the tag, so two kinds that share a page class still get separate
            // tags, such as the tag with "1" and the tag with "2" appended.
            String contentTag = content.getFragmentTag() + bean.getType();
            // After recreation the child manager may already hold a page under this tag. That page
            // is reused, keeps its own arguments and is not added a second time.
            Fragment restored = getChildFragmentManager().findFragmentByTag(contentTag);
            if (restored instanceof BaseRedPacketContentFragment) {
                content = (BaseRedPacketContentFragment) restored;
            } else {
                Bundle contentArgs = new Bundle();
                contentArgs.putLong("roomId", roomId);
                contentArgs.putInt("type", bean.getType());
                content.setArguments(contentArgs);
                ft.add(R.id.red_packet_content, content, contentTag);
            }
            contentFragments.add(content);

            TextView tab = new TextView(getContext());
            tab.setText(bean.getName());
            tab.setPadding(24, 12, 24, 12);
            // The index is taken before the label is added, so it matches the label's position in
            // both lists.
            int index = tabs.size();
            tab.setOnClickListener(v -> selectTab(index));
            tabLayout.addView(tab);
            tabs.add(tab);
        }
        // The add is committed now so the pages are in the child manager before selectTab shows or
        // hides them.
        ft.commitNowAllowingStateLoss();
        selectTab(0);
    }

    private void selectTab(int index) {
        // Returns when there are no pages, so selectTab(0) on an empty list does nothing.
        if (index >= contentFragments.size()) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < contentFragments.size(); i++) {
            tabs.get(i).setTextColor(i == index ? 0xFFFFFFFF : 0xFFFBB1AD);
            if (i == index) {
                ft.show(contentFragments.get(i));
            } else {
                ft.hide(contentFragments.get(i));
            }
        }
        // This commit may run later, while refreshContent below runs at once on the page that was
        // picked.
        ft.commitAllowingStateLoss();
        contentFragments.get(index).refreshContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared entity so the content pages stop reading this dialog's balance.
        RedPacketPrepareManager.getInstance().setPrepareEntity(null);
    }
}
