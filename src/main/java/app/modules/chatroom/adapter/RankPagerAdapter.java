package app.modules.chatroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evmebex.chatroom.fragment.ChatRoomTimeRankFragment;

/**
 * The day and week pages of a room rank (page 0: day, 1: week) of the given rank kind.
 */
public class RankPagerAdapter extends FragmentPagerAdapter {
    private final int rankType;

    public RankPagerAdapter(FragmentManager fm, int rankType) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.rankType = rankType;
    }

    @Override
    public Fragment getItem(int position) {
        return ChatRoomTimeRankFragment.newInstance(rankType, position + 1);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
