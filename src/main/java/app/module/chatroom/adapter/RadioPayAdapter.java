/*
 * Supplies the fragments of a three-page purchase sheet, each told its page index and the source
 * string.
 */
package app.module.chatroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evmebex.chatroom.fragment.ChatRoomBottomDialogRadioPayFragment;

/**
 * The three pages of the radio room's fan-seat purchase sheet (seat types 7, 8, 9; each page is told its
 * tier 0, 1, 2), each made once.
 */
public class RadioPayAdapter extends FragmentPagerAdapter {
    private final ChatRoomBottomDialogRadioPayFragment[] pages = new ChatRoomBottomDialogRadioPayFragment[3];
    private final String source;

    public RadioPayAdapter(FragmentManager fm, String source) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.source = source;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0..2 get null instead of a page.
        if (position < 0 || position >= pages.length) {
            return null;
        }
        // A page is built on its first request and then kept in pages, so later calls for the same
        // position return the same fragment for this adapter's life.
        if (pages[position] == null) {
            pages[position] = ChatRoomBottomDialogRadioPayFragment.newInstance(position, source);
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
