/*
 * Hosts a two-tab ranking screen. It reads an int "type" from its arguments, hands it to a
 * RankPagerAdapter on the view pager, and binds the sliding tab strip to that pager with the day
 * and week titles from string resources. It creates no presenter. It also passes itself to
 * setOnTabSelectListener, so a call to h4 moves the pager.
 */
package com.evmebex.chatroom.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.sliding.SlidingTabLayout;
import com.evmebex.widgets.viewpages.SuperViewPager;

import app.modules.chatroom.adapter.RankPagerAdapter;

public class ChatRoomRankFragment extends BaseMvpFragment implements SlidingTabLayout.d_2{

    public static final String TAG = ChatRoomRankFragment.class.getSimpleName();
    public SlidingTabLayout tabLayout;
    public SuperViewPager viewPager;
    public RankPagerAdapter pagerAdapter;
    public int type;

    /**
     * Stores type under the "type" argument key; onViewCreated reads it back and uses 0 when the
     * key is absent.
     */
    public static ChatRoomRankFragment newInstance(int type) {
        ChatRoomRankFragment fragment = new ChatRoomRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_rank;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            type = bundle.getInt("type", 0);
        }
        tabLayout = (SlidingTabLayout) findViewById(R.id.chatroom_rank_tab_layout);
        viewPager = (SuperViewPager) findViewById(R.id.chatroom_rank_view_pager);
        // type has to be read before this line, because the adapter receives its value only at
        // construction.
        pagerAdapter = new RankPagerAdapter(getChildFragmentManager(),type);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager,new String[]{getString(R.string.chat_room_rank_day),getString(R.string.chat_room_rank_week)});
        // Every onViewCreated call starts the pager on the first page, index 0.
        viewPager.setCurrentItem(0);
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void h4(int position) {
        // Keeps the pager in step with the tab strip by switching to the page at the given
        // position.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void Y0(int position) {

    }
}
