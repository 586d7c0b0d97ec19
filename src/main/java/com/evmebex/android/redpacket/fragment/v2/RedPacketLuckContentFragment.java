/*
 * Provides the content screen for setting up a luck red packet: the base content fragment gets its
 * layout and tag here, plus a lookup for the matching specification. findSpecification reads the
 * prepare entity held by RedPacketPrepareManager and picks the first entry whose type equals the
 * inherited redPacketType. Before returning that entry, it flags every spec and its paired
 * condition as luck in place. The other overrides only delegate to the base class.
 */
package com.evmebex.android.redpacket.fragment.v2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.v2.PrepareRedPacketEntity;
import com.evmebex.android.redpacket.bean.v2.PrepareRedPacketSpecificationBean;
import com.evmebex.android.redpacket.bean.v2.RedPacketConditionBean;
import com.evmebex.android.redpacket.bean.v2.RedPacketSpecificationBean;

import java.util.ArrayList;

import app.core.chat.redpacket.manager.data.RedPacketPrepareManager;

/**
 * 拼 手气红包内容设置
 */
public class RedPacketLuckContentFragment extends BaseRedPacketContentFragment {

    public static RedPacketLuckContentFragment newInstance() {
        return new RedPacketLuckContentFragment();
    }

    @Override
    public String getFragmentTag() {
        return RedPacketLuckContentFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_send_red_packet_luck;
    }

    @Override
    public PrepareRedPacketSpecificationBean findSpecification() {
        // The entity comes from a singleton, so the luck flags set below change shared objects
        // rather than a copy local to this fragment.
        PrepareRedPacketEntity entity = RedPacketPrepareManager.getInstance().getPrepareEntity();
        if (entity != null) {
            ArrayList<PrepareRedPacketSpecificationBean> list = entity.getList();
            if (list != null) {
                for (PrepareRedPacketSpecificationBean bean : list) {
                    // Compares against the inherited redPacketType, not a fixed number; if several
                    // entries share that type, only the first is used.
                    if (bean.getType() == redPacketType) {
                        //更新原始数据
                        int size = bean.getSpecs().size();
                        // Conditions are read with the spec index, so the conditions list must
                        // hold at least as many items as specs or get(i) throws.
                        for (int i = 0; i < size; i++) {
                            bean.getSpecs().get(i).setLuck(true);
                            bean.getConditions().get(i).setLuck(true);
                        }
                        return bean;
                    }
                }
            }
        }
        // Returns null when there is no entity, no list or no entry of the type, so callers must
        // handle null.
        return null;
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
