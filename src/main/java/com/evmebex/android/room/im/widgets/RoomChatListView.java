/*
 * Shows a vertical list of chat messages inside a RelativeLayout. Every constructor calls
 * initView, which inflates room_chat_list_view and attaches a NewPersonMsgListAdapter built from
 * ChatMessageManager's message list to the RecyclerView. Callers report changes through
 * chatMessageAdded or chatMessageNotifyDataChanged; these notify the adapter and may post a jump
 * to the last item 100 ms later. scrollToEnd4ChatList also turns stack-from-end on once the
 * manager holds 20 or more messages. An optional ImTagViewListener is stored and told about tab
 * switches.
 */
package com.evmebex.android.room.im.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chat.R;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.adapter.NewPersonMsgListAdapter;
import com.evmebex.widgets.ScrollableLinearLayoutManager;

import app.common.chat.privatechat.conversation.listener.ImTagViewListener;
import app.common.chatroom.adapter.decoration.SpaceItemDecoration;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.List;

public class RoomChatListView extends RelativeLayout {
    private RecyclerView mRecyclerView;
    public ImTagViewListener imTagViewListener = null;
    private NewPersonMsgListAdapter newPersonMsgListAdapter = null;
    public RoomChatListView(Context context) {
        super(context);
        initView(context);
    }

    public RoomChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RoomChatListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void scrollListToPosition(final int position) {
        mRecyclerView.scrollToPosition(position);
    }


    private void scrollListToPositionLater(final int position) {
        mRecyclerView.scrollToPosition(position);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.room_chat_list_view, this);
        mRecyclerView = findViewById(R.id.room_chat_list);
        // This must be a ScrollableLinearLayoutManager because scrollToEnd4ChatList casts the
        // layout manager back to that type.
        LinearLayoutManager mLayoutManager = new ScrollableLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter's first argument is true only when the room role equals 103.
        boolean isOwner = ChatRoomManager.getInstance().getRoomRole() == 103;
        List<ChatRoomListMsgBean> list = ChatMessageManager.getInstance().getMessageList();
        newPersonMsgListAdapter = new NewPersonMsgListAdapter(isOwner,list);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(8f)));
        mRecyclerView.setAdapter(newPersonMsgListAdapter);
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(v instanceof  RecyclerView) {

                }
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // and handles item touches as usual.
                return false;
            }
        });
    }

    /**
     * The new item must already be at position in the list the adapter reads. Only the insertion
     * is announced, and then the list scrolls to the end.
     */
    public void chatMessageAdded(int position, ChatRoomListMsgBean bean){
        if(newPersonMsgListAdapter != null) {
            newPersonMsgListAdapter.notifyItemInserted(position);
        }
        scrollToEnd4ChatList();
    }

    /**
     * Redraws the whole list. It scrolls only when isBottom is true and the manager's list is
     * non-empty; the target is the adapter's last index, clamped at 0 and fixed before the 100 ms
     * delay.
     */
    public void chatMessageNotifyDataChanged(boolean isNotify,boolean isBottom,ChatRoomListMsgBean bean){
        if(newPersonMsgListAdapter != null) {
            newPersonMsgListAdapter.notifyDataSetChanged();
            if( isBottom && ChatMessageManager.getInstance().getMessageList() != null && ChatMessageManager.getInstance().getMessageList().size() > 0) {
                final int position = Math.max(0, mRecyclerView.getAdapter().getItemCount() - 1);
                mRecyclerView.postDelayed(() -> scrollListToPosition(position), 100);
            }
        }
    }

    public ImTagViewListener getImTagViewListener() {
        return imTagViewListener;
    }


    /**
     * 滚动到底部
     */
    public void scrollToEnd4ChatList() {
        // Returns quietly if the RecyclerView has not been set.
        if (mRecyclerView == null) return;
        ScrollableLinearLayoutManager layoutManager = (ScrollableLinearLayoutManager) mRecyclerView.getLayoutManager();
        // Needs both the adapter and the layout manager. With 25 messages stack-from-end is turned
        // on, so the content anchors to the bottom; with 19 it is turned off and a short list
        // starts at the top.
        if (mRecyclerView.getAdapter() != null && layoutManager != null) {
            /**
             * 消息数大于等于20时，允许使用消息底部吸底
             */
            if (ChatMessageManager.getInstance().getMessageList().size() >= 20) {
                if (!layoutManager.getStackFromEnd()) {
                    layoutManager.setStackFromEnd(true);
                }
            } else {
                if (layoutManager.getStackFromEnd()) {
                    layoutManager.setStackFromEnd(false);
                }
            }
            // With 25 items the target is index 24, and with an empty adapter it is 0. The index
            // is fixed now, and the jump runs 100 ms later from the view's message queue.
            final int position = Math.max(0, mRecyclerView.getAdapter().getItemCount() - 1);
            mRecyclerView.postDelayed(() -> scrollListToPositionLater(position), 100);
        }
    }

    public void setImTagViewListener(ImTagViewListener imTagViewListener) {
        this.imTagViewListener = imTagViewListener;
    }

    /**
     * Tells the listener about a tab switch, always passing false, and does nothing when no
     * listener is set.
     */
    public void tabSwitch() {
        if (imTagViewListener != null) {
            imTagViewListener.onTabSwitch(false);
        }
    }
}
