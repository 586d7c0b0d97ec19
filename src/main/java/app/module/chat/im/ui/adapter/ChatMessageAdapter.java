package app.module.chat.im.ui.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evmebex.android.message.InviteEnterRoomMessage;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.util.MessageStore;

import java.util.Collections;
import java.util.List;

import app.common.chat.ui.list.adapter.ChatAdapter;
import app.core.biz.util.UrlRouter;

/**
 * The message list of one chat screen: loads the conversation's messages from the store a page
 * at a time (newest page first, older pages on pull-down), and tells the screen when the list is
 * ready, when a page has loaded and when a row is long-pressed.
 */
public class ChatMessageAdapter extends ChatAdapter {
    public static final int PAGE_SIZE = 20;

    /** What the chat screen hears from its list. */
    public interface OnMessageActionListener {
        default void onChatUiCreated() {
        }

        default void onScrollStateChanged(int state) {
        }

        default void onLoadFinished() {
        }

        default void showMessageMenuFor(int position, int contentType, boolean mine) {
        }

        default void onShareMessage(ChatContentMessage message, String text, int type) {
        }

        default void onTextAction(String text) {
        }
    }

    public Conversation conversation;
    public String chatTarget;
    public ChatConsts.ChatType chatType;
    public String targetName;
    public String targetNickname;
    public String gouhao;
    public OnMessageActionListener listener;
    public boolean sending;

    public ChatMessageAdapter(Context context, ListView listView, Conversation conversation, String chatTarget,
                              ChatConsts.ChatType chatType) {
        super(context, listView);
        this.conversation = conversation;
        this.chatTarget = chatTarget;
        this.chatType = chatType;
        if (listView != null) {
            listView.setOnItemLongClickListener((parent, view, position, id) -> {
                ChatContentMessage message = getItem(position);
                if (message == null || listener == null) {
                    return false;
                }
                listener.showMessageMenuFor(position, message.getContentType(),
                        message.getDirect() == ChatContentMessage.ChatMessageDirect.Send);
                return true;
            });
            // a room invite's row takes the user into its room
            listView.setOnItemClickListener((parent, view, position, id) -> {
                InviteEnterRoomMessage invite = inviteOf(getItem(position));
                if (invite != null && invite.getSchema_url() != null) {
                    UrlRouter.open(context, invite.getSchema_url());
                }
            });
        }
    }

    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onChatUiCreated();
        }
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetNickname(String targetNickname) {
        this.targetNickname = targetNickname;
    }

    public void setGouhao(String gouhao) {
        this.gouhao = gouhao;
    }

    private String conversationId() {
        return conversation == null ? null : conversation.getId();
    }

    /** Drops the shown rows and loads the newest page again. */
    public void reload() {
        messages.clear();
        String id = conversationId();
        if (id != null) {
            List<ChatContentMessage> page = MessageStore.getChatMessages(id, null, PAGE_SIZE);
            Collections.reverse(page);
            messages.addAll(page);
        }
        notifyDataSetChanged();
    }

    /** Loads the page before the oldest shown row, then tells the screen the load is over. */
    public void loadMoreMessages() {
        String id = conversationId();
        if (id != null) {
            Long before = messages.isEmpty() ? null : messages.get(0).getId();
            List<ChatContentMessage> page = MessageStore.getChatMessages(id, before, PAGE_SIZE);
            Collections.reverse(page);
            messages.addAll(0, page);
            notifyDataSetChanged();
            if (listView != null && !page.isEmpty()) {
                listView.setSelection(page.size());
            }
        }
        if (listener != null) {
            listener.onLoadFinished();
        }
    }

    public void refreshAndScroll(boolean scroll) {
        refreshToBottom(scroll);
    }

    /** A send has ended (success or failure): the rows are redrawn with their new state. */
    public void onSendFinished() {
        sending = false;
        notifyDataSetChanged();
    }

    /** The screen is closing: the rows and the listener are dropped. */
    public void release() {
        listener = null;
        messages.clear();
        if (listView != null) {
            listView.setOnItemLongClickListener(null);
            listView.setOnItemClickListener(null);
        }
    }

    /** Forwards the list's scroll state to the screen. */
    public void onListScrollStateChanged(AbsListView view, int state) {
        if (listener != null) {
            listener.onScrollStateChanged(state);
        }
    }
}
