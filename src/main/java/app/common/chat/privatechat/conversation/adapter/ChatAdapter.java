package app.common.chat.privatechat.conversation.adapter;

import android.content.Context;
import android.widget.ListView;

import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.Conversation;

import app.module.chat.im.ui.adapter.ChatMessageAdapter;

/**
 * The message list of the private chat inside a room: as the private chat's list, and it follows
 * new messages to the bottom only while auto-scroll is on (off: the unread hint is shown instead).
 */
public class ChatAdapter extends ChatMessageAdapter {

    /** The room chat screen. */
    public interface Listener extends ChatMessageAdapter.OnMessageActionListener {
        /** A page of messages has loaded. */
        default void onMessagesLoaded() {
        }

        /** New messages arrived below the visible rows (true) or were all seen (false). */
        default void onUnreadChanged(boolean visible) {
        }
    }

    private boolean autoScroll = true;

    public ChatAdapter(Context context, ListView listView, Conversation conversation, String chatTarget,
                       ChatConsts.ChatType chatType) {
        super(context, listView, conversation, chatTarget, chatType);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        if (autoScroll && listener instanceof Listener) {
            ((Listener) listener).onUnreadChanged(false);
        }
    }

    /** Adds a message; the list follows it when auto-scroll is on, else the unread hint shows. */
    public void appendMessage(ChatContentMessage message) {
        addMessage(message);
        if (autoScroll) {
            refreshToBottom(true);
        } else if (listener instanceof Listener) {
            ((Listener) listener).onUnreadChanged(true);
        }
    }

    @Override
    public void reload() {
        super.reload();
        if (listener instanceof Listener) {
            ((Listener) listener).onMessagesLoaded();
        }
    }

    public void loadMore() {
        loadMoreMessages();
        if (listener instanceof Listener) {
            ((Listener) listener).onMessagesLoaded();
        }
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public void scrollTo(int position) {
        scrollToPosition(position);
    }

    public void close() {
        release();
    }
}
