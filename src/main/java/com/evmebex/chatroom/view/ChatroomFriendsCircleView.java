/*
 * Shows a count and a horizontal strip of three list items for a user's relationship circle.
 * Tapping any item opens a route screen with that user's id. init builds the list with three empty
 * placeholder items, and setData later fills them by position and stores the user id that the tap
 * handler reads.
 */
package com.evmebex.chatroom.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evmebex.android.chatroom.AuctionContentInfo;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.auction.ChatRoomFriendCircleAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.core.user.UserSession;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;
import app.core.common.widget.recycler.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatroomFriendsCircleView extends RelativeLayout {

    private RecyclerView mRv;
    private TextView mTvCount;

    private LinearLayout llItem;

    private List<AuctionContentInfo> beans;

    private ChatRoomFriendCircleAdapter adapter;

    private String userID;

    public ChatroomFriendsCircleView(Context context) {
        super(context);
        init();
    }

    public ChatroomFriendsCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatroomFriendsCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_friends_circle_view_layout, this, true);
        mRv = view.findViewById(R.id.rv);
        mTvCount = view.findViewById(R.id.tv_count);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(layoutManager);
        beans = new ArrayList<>();
        // Three empty items are created up front so the strip has slots before any data arrives.
        for (int i = 0; i < 3; i++) {
            AuctionContentInfo bean = new AuctionContentInfo();
            beans.add(bean);
        }
        adapter = new ChatRoomFriendCircleAdapter(R.layout.chat_room_friends_circle_list, beans);
        mRv.setAdapter(adapter);
        // Every item leads to the same screen; the position only matters for the autotrack call at
        // the end.
        mRv.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (parent, itemView, position, id) -> {
            // Until setData supplies a user id, taps do nothing except the autotrack call.
            if (userID != null) {
                // isMy tells the target screen whether the viewed user is the signed-in one.
                boolean isMy = userID.equals(UserSession.getUserId());
                Map<String, Object> map = new HashMap<>();
                map.put("isMy", isMy);
                map.put("userId", userID);
                String json = new Gson().toJson(map);
                jumpFansRankActivity(getContext(), json, "SCENE_RELATIONSHIP_CIRCLE");
                // The analytics event is sent only when room info and its room entity are both
                // present.
                if (ChatRoomManager.getInstance().getRoomInfo() != null) {
                    ChatRoomEntity chatRoomEntity = ChatRoomManager.getInstance().getRoomInfo().getRoom();
                    if (chatRoomEntity != null) {
                        EventTracker eventTracker = new EventTracker();
                        eventTracker.setEventName("roomoperation");
                        eventTracker.put("roomoperation", "关系圈");
                        eventTracker.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                        eventTracker.put("chatroomID", chatRoomEntity.getId());
                        eventTracker.put("chatroomName", chatRoomEntity.getTitle());
                        eventTracker.track();
                    }
                }
            }
            // Runs on every tap, whether or not a user id is set.
            SensorsDataAutoTrackHelper.trackListView(parent, itemView, position);
        }));
    }

    /**
     * 跳转 粉丝榜
     */
    public void jumpFansRankActivity(Context context, String params, String routeName) {
        // Builds an explicit intent from a class name string, passing the route and the JSON
        // parameters as extras.
        Intent intent = new Intent();
        intent.setClassName(context, "com.evmebex.reactnative.activity.LYGRNActivity");
        Bundle bundle = new Bundle();
        bundle.putString("routeName", routeName);
        bundle.putString("json", params);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        try {
            Activity activity = AppManager.getAppManager().topActivity();
            // Skips the launch when the top activity already has that simple class name, so
            // repeated taps do not stack copies.
            if (activity == null || !"LYGRNActivity".equals(activity.getClass().getSimpleName())) {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException anf) {
            ToastUtil.s("not rn apk");
        }
    }

    /**
     * The count text and user id are updated even when the list is null or empty. Incoming items
     * are handed to the adapter one by one at the same index, and the field list built in init is
     * not reassigned.
     */
    public void setData(String count, List<AuctionContentInfo> beans, String userID) {
        this.userID = userID;
        if (mTvCount != null) {
            mTvCount.setText(count);
        }
        if (mRv == null) return;
        if (adapter == null) return;
        if (beans == null || beans.size() <= 0) return;
        for (int i = 0; i < beans.size(); i++) {
            adapter.setData(i, beans.get(i));
        }
    }
}
