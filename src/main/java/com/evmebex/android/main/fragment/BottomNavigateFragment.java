package com.evmebex.android.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evmebex.android.R;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.lib.utils.RxUtils;

import java.util.List;

import shared.modules.storage.AccountStore;
import lib.app.util.CommunitySwitch;

/**
 * The main screen's bottom bar: five tabs (1 home, 2 chat room, 3 community, 4 messages, 5 me),
 * the unread count on the messages tab and the quick-order badge on the home tab. A tap asks the
 * host to switch (BottomNavCallback.switchTab); the host marks the tab shown with selectTab. The
 * community tab shows only while CommunitySwitch is on.
 */
public class BottomNavigateFragment extends Fragment {

    public interface BottomNavCallback {
        /** Shows the tab's page; the host calls selectTab when it did. */
        void switchTab(int index);

        /** The tab shown changed (selectTab). */
        void onTabSelected(int index);

        /** The quick-order badge appeared on the home tab. */
        void onRocketShown();

        /** A background image for the bar, or none (empty). */
        void setBackgroundUrl(String url);
    }

    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_chatroom, R.id.main_tab_community,
            R.id.main_tab_message, R.id.main_tab_me};

    private BottomNavCallback callback;
    private View rootView;
    private TextView unreadBadge;
    private View quickOrderBadge;
    private int selected;
    private int teenagerStatus;

    public void setCallback(BottomNavCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bottom_navigate, container, false);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i + 1;
            rootView.findViewById(TAB_IDS[i]).setOnClickListener(v -> onTabClick(index));
        }
        unreadBadge = rootView.findViewById(R.id.main_tab_unread);
        quickOrderBadge = rootView.findViewById(R.id.main_tab_quick_badge);
        updateTabs();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTabs();
        refreshUnreadBadge();
    }

    private void onTabClick(int index) {
        if (callback != null) {
            callback.switchTab(index);
        }
    }

    /** Marks the tab without asking for a switch (the page is already shown). */
    public void setInitialTab(int index) {
        selected = index;
        updateTabs();
    }

    public void selectTab(int index) {
        selected = index;
        updateTabs();
        if (callback != null) {
            callback.onTabSelected(index);
        }
    }

    public int getSelectedTab() {
        return selected;
    }

    private void updateTabs() {
        if (rootView == null) {
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            rootView.findViewById(TAB_IDS[i]).setSelected(selected == i + 1);
        }
        rootView.findViewById(R.id.main_tab_community).setVisibility(
                CommunitySwitch.getInstance().isEnabled() ? View.VISIBLE : View.GONE);
        int restricted = teenagerStatus == 1 ? View.GONE : View.VISIBLE;
        rootView.findViewById(R.id.main_tab_chatroom).setVisibility(restricted);
        rootView.findViewById(R.id.main_tab_message).setVisibility(restricted);
    }

    public View getHomeTabView() {
        return rootView == null ? null : rootView.findViewById(R.id.main_tab_home);
    }

    public void showQuickOrderBadge() {
        if (quickOrderBadge != null && quickOrderBadge.getVisibility() != View.VISIBLE) {
            quickOrderBadge.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onRocketShown();
            }
        }
    }

    public void hideQuickOrderBadge() {
        if (quickOrderBadge != null) {
            quickOrderBadge.setVisibility(View.GONE);
        }
    }

    /** Teenager mode (1) hides the chat room and messages tabs. */
    public void onTeenagerStatusChanged(int status) {
        teenagerStatus = status;
        updateTabs();
    }

    /** Counts the unread messages of all conversations (off the main thread) into the badge. */
    public void refreshUnreadBadge() {
        RxUtils.io(this, new RxUtils.RxSimpleTask<Integer>() {
            @Override
            public Integer doSth(Object... objects) {
                return countUnread();
            }

            @Override
            public void onNext(Integer count) {
                showUnread(count == null ? 0 : count);
            }
        });
    }

    public static int countUnread() {
        int total = 0;
        List<TagWithState> tags = AccountStore.tags().listAll();
        if (tags != null) {
            for (TagWithState tag : tags) {
                if (tag.getTaginfo() != null && tag.getTaginfo().getId() != null) {
                    total += AccountStore.unread().getCount(tag.getTaginfo().getId());
                }
            }
        }
        return total;
    }

    private void showUnread(int count) {
        if (unreadBadge == null) {
            return;
        }
        if (count <= 0) {
            unreadBadge.setVisibility(View.GONE);
        } else {
            unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    public int getUnreadShown() {
        if (unreadBadge == null || unreadBadge.getVisibility() != View.VISIBLE) {
            return 0;
        }
        String text = unreadBadge.getText().toString();
        return "99+".equals(text) ? 100 : Integer.parseInt(text);
    }
}
