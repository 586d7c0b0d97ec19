package com.evmebex.android.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.R;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.events.EventChatCmdSysMessage;
import com.evmebex.android.events.EventChatTopImage;
import com.evmebex.android.events.EventNewCmdSysMessage;
import com.evmebex.android.events.EventSearchWord;
import com.evmebex.android.events.EventStopPlayVoice;
import com.evmebex.android.events.friends.EventClearUnreadNum;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.main.adapter.MessageHeadView;
import com.evmebex.android.main.adapter.TagsAdapter;
import com.evmebex.android.replay.activity.OrderCenterActivity;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.im.component.IMClient;
import com.evmebex.message.activity.SysMessagesActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.shared.im.client.observer.IMObserver;
import core.shared.im.connection.IMConnectionManager;
import shared.modules.storage.AccountStore;
import lib.app.util.NotificationUtils;

/**
 * The Messages tab (tab 4): the header (connection and notification tips, the server's message
 * tabs), the system-message entry and the user's conversations (the tags of AccountStore with their
 * unread counts, newest first). A conversation opens its chat; the order centre tag opens the order
 * centre, the other group tags the system messages. The list is read again when the tab is shown
 * and on EventRefreshTagList; a chat read (EventClearUnreadNum) clears its unread count first.
 */
public class MainChatFragment extends Fragment {
    public MessageHeadView headView;
    public RecyclerView listView;
    public TextView emptyView;
    public TextView sysUnreadView;
    public TagsAdapter adapter;
    public final List<TagWithState> tags = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_chat, container, false);
        // registered while the tab's view lives: a chat opened over it tells it when it is read
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        headView = view.findViewById(R.id.main_chat_head);
        listView = view.findViewById(R.id.main_chat_list);
        emptyView = view.findViewById(R.id.main_chat_empty);
        sysUnreadView = view.findViewById(R.id.main_chat_sys_unread);
        view.findViewById(R.id.main_chat_sys_entry).setOnClickListener(v -> openSystemMessages());
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TagsAdapter(getContext(), tags);
        adapter.setOnItemClickListener((a, v, position) -> {
            if (position >= 0 && position < tags.size()) {
                openTag(tags.get(position));
            }
        });
        listView.setAdapter(adapter);
        headView.setMessageHeadViewListener(new MessageHeadView.MessageHeadViewListener() {
            @Override
            public void onTipClicked() {
                startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        android.net.Uri.fromParts("package", requireContext().getPackageName(), null)));
            }

            @Override
            public void onTabSelected(String key) {
                openSystemMessages();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // the connection strip follows the IM connection's state
        IMObserver im = IMClient.findObserver(IMObserver.class);
        im.observeConnectionState(this, state -> headView.showTcpConnectLayout(!IMConnectionManager.isConnected()));
        headView.showTcpConnectLayout(!IMConnectionManager.isConnected());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((IMObserver) IMClient.findObserver(IMObserver.class)).removeConnectionObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTags();
    }

    /** The tab became the one shown. */
    public void onTabShown() {
        if (headView != null && !NotificationUtils.isEnabled()) {
            headView.showOpenNoticeLayout();
        }
        loadTags();
    }

    /** The tab's button was tapped while it was shown: back to the top of the list. */
    public void onTabReselected() {
        if (listView != null) {
            listView.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRefreshTagList event) {
        loadTags();
    }

    // the other conversation events LYGEventBusIndex names for this tab: each reads the list again

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRefreshFriendList event) {
        loadTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClearUnreadNum event) {
        AccountStore.getConversationStore().markRead(event.getChatTarget());
        loadTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSearchWord event) {
        loadTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventNewCmdSysMessage event) {
        loadTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventChatCmdSysMessage event) {
        loadTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventChatTopImage event) {
        loadTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventStopPlayVoice event) {
        loadTags();
    }

    public void loadTags() {
        RxUtils.io(this, new RxUtils.RxSimpleTask<List<TagWithState>>() {
            @Override
            public List<TagWithState> doSth(Object... objects) {
                List<TagWithState> list = new ArrayList<>();
                List<TagWithState> all = AccountStore.tags().listAll();
                if (all != null) {
                    for (TagWithState item : all) {
                        Tags info = item.getTaginfo();
                        if (info == null || info.getId() == null) {
                            continue;
                        }
                        item.unReadCount = AccountStore.unread().getCount(info.getId());
                        list.add(item);
                    }
                }
                Collections.sort(list, (a, b) -> Long.compare(b.getDateTime(), a.getDateTime()));
                return list;
            }

            @Override
            public void onNext(List<TagWithState> list) {
                showTags(list);
            }
        });
    }

    private void showTags(List<TagWithState> list) {
        tags.clear();
        int sysUnread = 0;
        if (list != null) {
            for (TagWithState item : list) {
                if (item.getTagType() == TagType.SYSMSG) {
                    sysUnread += item.unReadCount;
                } else {
                    tags.add(item);
                }
            }
        }
        if (adapter != null) {
            adapter.setNewData(tags);
        }
        if (emptyView != null) {
            emptyView.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (sysUnreadView != null) {
            sysUnreadView.setVisibility(sysUnread > 0 ? View.VISIBLE : View.GONE);
            sysUnreadView.setText(sysUnread > 99 ? "99+" : String.valueOf(sysUnread));
        }
    }

    public void openTag(TagWithState item) {
        if (item == null || item.getTaginfo() == null || getContext() == null) {
            return;
        }
        TagType type = item.getTagType();
        if (type == TagType.FRIENDS || type == TagType.STRANGER) {
            IMChatActivity.startChat(getContext(), item.getTaginfo().getId(),
                    type == TagType.FRIENDS ? ChatConsts.ChatType.Friend : ChatConsts.ChatType.Stranger);
        } else if (type == TagType.ORDER_CENTER) {
            startActivity(new Intent(getContext(), OrderCenterActivity.class));
        } else {
            openSystemMessages();
        }
    }

    public void openSystemMessages() {
        if (getContext() != null) {
            startActivity(new Intent(getContext(), SysMessagesActivity.class));
        }
    }
}
