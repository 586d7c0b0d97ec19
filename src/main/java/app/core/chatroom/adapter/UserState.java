package app.core.chatroom.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evmebex.chatroom.fragment.ChatRoomApplyListFragment;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * The pages of the seat-apply sheet (BottomApplyListDialogFragment): one apply list per seat kind the
 * room has. A wedding room (type 9) has five (bride, singer, groomsman, bridesmaid …), a fan room
 * (type 14) three, a room of type 20 one and every other room two.
 */
public class UserState extends FragmentPagerAdapter {

    private final long chatRoomId;
    private final int count;

    public UserState(FragmentManager fm, long chatRoomId) {
        // the lists load when the pager says they show (their setUserVisibleHint)
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.chatRoomId = chatRoomId;
        this.count = pagesOf(ChatRoomManager.getInstance().getRoomType());
    }

    private static int pagesOf(int roomType) {
        switch (roomType) {
            case 9:
                return 5;
            case 14:
                return 3;
            case 20:
                return 1;
            default:
                return 2;
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return ChatRoomApplyListFragment.newInstance(position, chatRoomId);
    }

    @Override
    public int getCount() {
        return count;
    }
}
