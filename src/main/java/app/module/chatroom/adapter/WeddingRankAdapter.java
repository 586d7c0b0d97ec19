package app.module.chatroom.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evmebex.chatroom.fragment.ChatRoomBottomWeddingRankFragment;

/**
 * The pages of the wedding room's rank sheet (BottomDialogWeddingRank): the heat rank (type 0)
 * and the blessing rank (type 1) of the room.
 */
public class WeddingRankAdapter extends FragmentStatePagerAdapter {
    private static final int PAGES = 2;

    private final long chatRoomId;

    public WeddingRankAdapter(FragmentManager fm, long chatRoomId) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.chatRoomId = chatRoomId;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return ChatRoomBottomWeddingRankFragment.newInstance(position, chatRoomId);
    }

    @Override
    public int getCount() {
        return PAGES;
    }
}
