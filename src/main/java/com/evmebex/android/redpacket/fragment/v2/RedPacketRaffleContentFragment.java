/*
 * Provides the content screen for setting up a raffle red packet. findSpecification reads the
 * shared prepare entity from RedPacketPrepareManager and picks the first entry of type 3. Before
 * returning it, it clears the luck flag on every spec and its paired condition. The luck content
 * fragment sets these same flags to true on its own entry, and both write to the shared objects.
 * The other overrides only delegate to the base class.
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

public class RedPacketRaffleContentFragment extends BaseRedPacketContentFragment {

    public static RedPacketRaffleContentFragment newInstance() {
        return new RedPacketRaffleContentFragment();
    }

    @Override
    public String getFragmentTag() {
        return RedPacketRaffleContentFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_send_red_packet_raffle;
    }

    @Override
    public PrepareRedPacketSpecificationBean findSpecification() {
        // Same singleton entity as the luck screen, so changes here are seen by anything else that
        // reads it.
        PrepareRedPacketEntity entity = RedPacketPrepareManager.getInstance().getPrepareEntity();
        if (entity != null) {
            ArrayList<PrepareRedPacketSpecificationBean> list = entity.getList();
            if (list != null) {
                for (PrepareRedPacketSpecificationBean bean : list) {
                    // Raffle matches the fixed type 3, not the inherited redPacketType that the
                    // luck screen uses.
                    if (bean.getType() == 3) {
                        //更新原始数据
                        int size = bean.getSpecs().size();
                        // Conditions are indexed by the spec position, so they must be at least as
                        // long as specs or get(i) throws.
                        for (int i = 0; i < size; i++) {
                            // Setting false undoes any luck flag left on this entry by an earlier
                            // lookup, because the flags live on shared objects.
                            bean.getSpecs().get(i).setLuck(false);
                            bean.getConditions().get(i).setLuck(false);
                        }
                        return bean;
                    }
                }
            }
        }
        // Returns null when the entity, its list or a type 3 entry is missing.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
