package app.common.chat.ui.list.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.message.InviteEnterRoomMessage;
import com.evmebex.chat.R;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import app.core.biz.im.message.OrderMessageSender;

/**
 * The rows of a chat list: the conversation's messages, oldest first. MessageSender adds the
 * messages it sends here and refreshes the list; subclasses load the rows from the store.
 */
public class ChatAdapter extends BaseAdapter {
    /** Content type of an invite into a room (its content is an InviteEnterRoomMessage's JSON). */
    public static final int TYPE_INVITE_ENTER_ROOM = 7;

    public final Context context;
    public final ListView listView;
    public final List<ChatContentMessage> messages = new ArrayList<>();

    public ChatAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ChatContentMessage getItem(int position) {
        if (position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        ChatContentMessage message = getItem(position);
        return message == null ? position : message.getId();
    }

    /** Adds one message at the end, unless a row with its uuid is already shown. */
    public void addMessage(ChatContentMessage message) {
        if (message == null) {
            return;
        }
        for (ChatContentMessage m : messages) {
            if (message.getUuid() != null && message.getUuid().equals(m.getUuid())) {
                return;
            }
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    /** Adds messages in order, at the end (append) or before the shown ones. */
    public void addMessages(List<ChatContentMessage> list, boolean append) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (append) {
            for (ChatContentMessage m : list) {
                addMessage(m);
            }
        } else {
            messages.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < messages.size()) {
            messages.remove(position);
            notifyDataSetChanged();
        }
    }

    /** Replaces the shown row that has the same store id or uuid (a message whose state changed). */
    public void updateMessage(ChatContentMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            ChatContentMessage m = messages.get(i);
            if ((message.getId() > 0 && m.getId() == message.getId())
                    || (message.getUuid() != null && message.getUuid().equals(m.getUuid()))) {
                messages.set(i, message);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void clearMessages() {
        messages.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Redraws and, when asked, moves the list to its last row. */
    public void refreshToBottom(boolean scroll) {
        notifyDataSetChanged();
        if (scroll && listView != null && getCount() > 0) {
            listView.post(() -> listView.setSelection(getCount() - 1));
        }
    }

    public void scrollToPosition(int position) {
        if (listView != null && position >= 0 && position < getCount()) {
            listView.setSelection(position);
        }
    }

    /**
     * The text a row shows for a message: its text, its kind for media, cards and shares, and the
     * order card's title for an order message (whose content is a code or an order id).
     */
    public String describe(ChatContentMessage message) {
        switch (message.getContentType()) {
            case 2:
                return context.getString(R.string.a_0929);
            case 3:
                return context.getString(R.string.a_0120);
            case 4:
                return context.getString(R.string.a_0119);
            case 5:
                return context.getString(R.string.a_1033);
            case 6:
                return context.getString(R.string.a_0038);
            case OrderMessageSender.CONTENT_TYPE_ORDER:
                return context.getString(R.string.a_1814);
            case TYPE_INVITE_ENTER_ROOM:
                InviteEnterRoomMessage invite = inviteOf(message);
                return invite == null || invite.getContent() == null ? "" : invite.getContent();
            default:
                String content = message.getContent();
                return content == null ? "" : content;
        }
    }

    /** The room invite a message carries, null for other messages. */
    public static InviteEnterRoomMessage inviteOf(ChatContentMessage message) {
        if (message == null || message.getContentType() != TYPE_INVITE_ENTER_ROOM || message.getContent() == null) {
            return null;
        }
        try {
            return new Gson().fromJson(message.getContent(), InviteEnterRoomMessage.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        ChatContentMessage message = getItem(position);
        if (message != null) {
            boolean sent = message.getDirect() == ChatContentMessage.ChatMessageDirect.Send;
            row.setGravity(sent ? Gravity.END : Gravity.START);
            row.setText(describe(message));
        }
        return row;
    }
}
