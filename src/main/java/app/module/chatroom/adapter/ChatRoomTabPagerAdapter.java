package app.module.chatroom.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.lib.chatroom.adapter.ChatRoomTabAdapter;

/**
 * The classic room list's pager: one room list page per room tag, as in the room home.
 */
public class ChatRoomTabPagerAdapter extends ChatRoomTabAdapter {

    public ChatRoomTabPagerAdapter(Context context, FragmentManager fm, TabLayout tabLayout, ViewPager viewPager) {
        super(context, fm, tabLayout, viewPager);
    }
}
