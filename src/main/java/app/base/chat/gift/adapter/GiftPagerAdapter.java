/*
 * Serves the given fragments to a ViewPager in list order, with BEHAVIOR_SET_USER_VISIBLE_HINT,
 * and titles each tab from the GiftBoard parcelable in that fragment's arguments.
 */
package app.base.chat.gift.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evmebex.android.gift.bean.GiftBoardList;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel's pages, one board page per tab; a tab's title is its board's name (from the
 * page's "GIFT_BOARD_KEY" argument).
 */
public class GiftPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public GiftPagerAdapter(@NonNull FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // A null list becomes an empty one, so getCount returns 0. Otherwise the caller's list
        // itself is kept, so later changes to it show after notifyDataSetChanged.
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Bundle args = fragments.get(position).getArguments();
        GiftBoardList.GiftBoard board = args == null ? null : args.getParcelable("GIFT_BOARD_KEY");
        // Missing arguments, a missing board or a board without a name give an empty title rather
        // than null.
        return board == null || board.getName() == null ? "" : board.getName();
    }
}
