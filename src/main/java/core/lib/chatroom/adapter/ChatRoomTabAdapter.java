/*
 * Backs a ViewPager with one page per tag. setData replaces the tags, forgets the recorded
 * fragments and holds the first page's rooms until that page's fragment is added, then hands them
 * over once. Each page's fragment is recorded as the pager creates or restores it, so callers can
 * reach the shown page. The adapter also jumps to a tag's page and switches a tab's text between
 * bold and normal.
 */
package core.lib.chatroom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.chatroom.fragment.ChatRoomInsideFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat-room list pager: one ChatRoomInsideFragment page per room tag, titled with the tag. The
 * page of the first tag gets the rooms that came with the tags. A selected tab's title is bold.
 */
public class ChatRoomTabAdapter extends FragmentPagerAdapter {
    private final ViewPager viewPager;
    private final TabLayout tabLayout;
    private final List<String> tags = new ArrayList<>();
    /**
     * Maps a position to its fragment; getItem and instantiateItem fill it, and setData and
     * release empty it.
     */
    private final Map<Integer, Fragment> fragments = new HashMap<>();
    /**
     * The first tag's rooms still waiting to be delivered; null once handed over.
     */
    private MainTabChatRoomData firstPageData;

    public ChatRoomTabAdapter(Context context, FragmentManager fm, TabLayout tabLayout, ViewPager viewPager) {
        // With this behavior only the page on screen is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public ChatRoomTabAdapter(FragmentManager fm, ViewPager viewPager, int behavior) {
        super(fm, behavior);
        this.tabLayout = null;
        this.viewPager = viewPager;
    }

    /** The tags and the first tag's rooms (as the room list answer brought them). */
    public void setData(List<String> newTags, List<ChatRoomEntity> rooms) {
        // Wraps the room list so both setData overloads deliver through the same pending field.
        MainTabChatRoomData data = new MainTabChatRoomData();
        data.setRooms(rooms);
        setData(newTags, data);
    }

    public void setTabs(List<String> newTags, List<ChatRoomEntity> rooms) {
        setData(newTags, rooms);
    }

    public void setData(List<String> newTags, MainTabChatRoomData data) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        fragments.clear();
        firstPageData = data;
        // Lets the pager refresh its pages; the pending rooms then reach page 0 in instantiateItem
        // or finishUpdate.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ChatRoomInsideFragment fragment = ChatRoomInsideFragment.newInstance(tags.get(position));
        fragments.put(position, fragment);
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super may return a fragment the FragmentManager already holds without calling getItem,
        // so the map is refreshed here as well.
        Object item = super.instantiateItem(container, position);
        fragments.put(position, (Fragment) item);
        // Delivery needs an added fragment. One created in the still-pending transaction is not
        // added yet, so finishUpdate checks again.
        if (position == 0 && firstPageData != null && item instanceof ChatRoomInsideFragment
                && ((ChatRoomInsideFragment) item).isAdded()) {
            ((ChatRoomInsideFragment) item).onDataReceived(firstPageData);
            // Cleared so that page 0 gets the rooms only once.
            firstPageData = null;
        }
        return item;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // Runs after super commits the pending transaction, so a first page created in this update
        // has been added by now.
        super.finishUpdate(container);
        Fragment first = fragments.get(0);
        if (firstPageData != null && first instanceof ChatRoomInsideFragment && first.isAdded()) {
            ((ChatRoomInsideFragment) first).onDataReceived(firstPageData);
            firstPageData = null;
        }
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position);
    }

    public String getTag(int position) {
        // Out-of-range positions give null, for example -1 from a tab that has no position.
        return position >= 0 && position < tags.size() ? tags.get(position) : null;
    }

    public String getTabTag(TabLayout.Tab tab) {
        return tab == null ? null : getTag(tab.getPosition());
    }

    public Fragment getFragment(int index) {
        return fragments.get(index);
    }

    public Fragment getCurrentFragment() {
        // Null when there is no pager, or when the shown page's fragment has not been recorded
        // since the last setData.
        return viewPager == null ? null : fragments.get(viewPager.getCurrentItem());
    }

    /** Shows the page of a tag (the last one with it when a tag repeats). */
    public void selectTag(String tag) {
        if (tag == null || viewPager == null) {
            return;
        }
        int index = tags.lastIndexOf(tag);
        if (index >= 0) {
            // false jumps to the page without the scroll animation.
            viewPager.setCurrentItem(index, false);
        }
    }

    public void setCurrentTag(String tag) {
        selectTag(tag);
    }

    public void selectTab(TabLayout.Tab tab) {
        styleTab(tab, true);
    }

    public void unselectTab(TabLayout.Tab tab) {
        styleTab(tab, false);
    }

    private void styleTab(TabLayout.Tab tab, boolean selected) {
        if (tab == null) {
            return;
        }
        // Only the TextViews directly under the tab's view change weight; nested ones keep theirs.
        View view = tab.view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    ((TextView) group.getChildAt(i)).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
                }
            }
        }
    }

    public void release() {
        fragments.clear();
        tags.clear();
        // No notify follows, so the pager sees the change only when it next asks for the count.
        firstPageData = null;
    }
}
