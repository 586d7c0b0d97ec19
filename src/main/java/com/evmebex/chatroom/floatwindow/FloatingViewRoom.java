/*
 * Shows a small floating bubble for the current chat room and lets the user return to the room or
 * leave it. Every constructor inflates the layout, wires the click targets and calls
 * showSmallView. In normal mode that shows the room avatar from ChatRoomManager. In new-play mode
 * it asks ChatRoomApi for the seat users and shows the first one's avatar. An empty response, a
 * load failure or missing room info all go through dismissFloatView, which clears the panel
 * manager's shown flag, hides the view and releases ChatRoomMessenger. The mode check in
 * ChatRoomManager also decides which exit call the close button makes.
 */
package com.evmebex.chatroom.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonFloatviewBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class FloatingViewRoom extends RelativeLayout implements View.OnClickListener {
    /**
     * Shows either the room avatar or the first seat user's avatar, depending on the mode.
     */
    private ImageView float_avatar;
    private ImageView float_rooming;
    private RelativeLayout float_close;

    public FloatingViewRoom(Context context) {
        super(context);
        init();
    }

    public FloatingViewRoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingViewRoom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FloatingViewRoom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Success callback of loadSeatUsers. A null body is treated the same as a failure and removes
     * the bubble.
     */
    private void handlePersonData(ChatRoomPersonFloatviewBean data){
        if(data != null){
            refreshPersonUI(data);
        }else{
            dismissFloatView();
        }
    }

    /**
     * Any load failure dismisses the bubble the same way an empty response does.
     */
    private void handleLoadError(ApiException e){
        dismissFloatView();
    }

    /**
     * Clears the shown flag in ChatRoomPanelManager first, so the manager no longer counts the
     * bubble as visible. It then hides the view before the messenger is released.
     */
    private void dismissFloatView(){
        ChatRoomPanelManager.getInstance().setFloatShown(false);
        setVisibility(GONE);
        ChatRoomMessenger.getInstance().release();
    }

    private void init() {
        // With attachToRoot true, the layout's children become children of this view, so the
        // findViewById calls below search this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.floating_view_room_layout, this, true);
        float_avatar = view.findViewById(R.id.float_avatar);
        float_avatar.setOnClickListener(this);
        float_close = view.findViewById(R.id.float_close);
        float_close.setOnClickListener(this);
        float_rooming = view.findViewById(R.id.float_rooming);
        float_rooming.setOnClickListener(this);
        if(float_rooming != null){
            ImageLoader2.load(SourceWrapper.assets("float_room_ing.webp")).into(float_rooming);
        }
        // Because this runs at the end of every constructor, ChatRoomManager must already hold the
        // room state when the view is built.
        showSmallView();
    }

    /**
     * Only new-play rooms fetch seat users, by the current room id. The result goes to
     * handlePersonData and any error goes to handleLoadError.
     */
    private void loadNewPersonData(){
        if(!ChatRoomManager.getInstance().isNewPlay()){
            return;
        }
        ChatRoomApi.getInstance().loadSeatUsers(null
                , ChatRoomManager.getInstance().getRoomId()
                , new ApiRequest<ChatRoomPersonFloatviewBean>(null, this::handlePersonData, this::handleLoadError));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The avatar and the in-room indicator both return to the room, and both record the same
        // tracking label.
        if (v.getId() == R.id.float_avatar || v.getId() ==R.id.float_rooming){
            r_rm_opClickAction("点击悬浮窗");
            ChatRoomMessenger.getInstance().backToRoom();
        }else if (v.getId() == R.id.float_close){
            r_rm_opClickAction("悬浮窗退出");
            // Removes the stored room id key before exiting, so it does not outlive the room.
            SPHelper.delete("heart_c_roomid");
            // Uses the same mode check as showSmallView to choose between the new-play exit and
            // the normal exit.
            if(ChatRoomManager.getInstance().isNewPlay()){
                ChatRoomMessenger.getInstance().exitPersonRoom();
            }else{
                ChatRoomMessenger.getInstance().exitRoom();
            }
        }
        // Click tracking runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * r_rm_op
     *
     * @param operationType 操作 (点击悬浮窗、悬浮窗退出)
     */
    public void r_rm_opClickAction(@NonNull String operationType) {
        // Records the r_rm_op event with the room type, id and title from ChatRoomManager. The
        // title falls back to an empty string when the room info or its room is null.
        EventTracker tracker = new EventTracker();
        tracker.setEventName("r_rm_op");
        tracker.put("operationType", operationType);
        tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
        tracker.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
        tracker.put("chatroomName", ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null ? ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle() : "");
        tracker.track();

    }

    public void refreshNormalUI(){
        ChatRoomInfo model = ChatRoomManager.getInstance().getRoomInfo();
        // Without room info there is nothing to show, so the bubble is dismissed instead of left
        // blank.
        if(model == null || model.getRoom() == null  ) {
            dismissFloatView();
            return;
        }
        ChatRoomEntity room = model.getRoom();
        if (null != float_avatar){
            float_avatar.setVisibility(View.VISIBLE);
            ImageRequestBuilder requestBuilder = ImageLoader2.load(room.getAvatar()).circle();
            requestBuilder.placeholder(R.drawable.unlogin_avatar);
            requestBuilder.build().into(float_avatar);
        }
    }

    /**
     * Outcomes by input: null data or a null list changes nothing. An empty list shows the default
     * avatar drawable. A null first entry hides the avatar. Otherwise the first entry's avatar is
     * loaded. For example, with three seat users only index 0 is shown.
     */
    public void refreshPersonUI(ChatRoomPersonFloatviewBean data){
        if(data == null){
            return;
        }
        List<ChatRoomPersonFloatviewBean.SeatUsers> seat_users =  data.getSeat_users();
        if(seat_users == null){
            return;
        }
        if(seat_users.size() > 0){
            ChatRoomPersonFloatviewBean.SeatUsers user = seat_users.get(0);
            if(user == null) {
                if (null != float_avatar) {
                    float_avatar.setVisibility(View.GONE);
                }
            } else{
                if (null != float_avatar){
                    float_avatar.setVisibility(View.VISIBLE);
                    // Unlike refreshNormalUI, this also sets an error drawable, so a failed load
                    // falls back to the default avatar.
                    ImageRequestBuilder requestBuilder = ImageLoader2.load(user.getAvatar()).circle();
                    requestBuilder.placeholder(R.drawable.unlogin_avatar);
                    requestBuilder.error(R.drawable.unlogin_avatar);
                    requestBuilder.build().into(float_avatar);
                }
            }
        }else{
            if (null != float_avatar){
                float_avatar.setVisibility(View.VISIBLE);
                float_avatar.setImageResource(R.drawable.unlogin_avatar);
            }
        }
    }

    /**
     * Entry point for filling the bubble. Normal mode fills it synchronously; new-play mode fills
     * it when the seat-user request returns.
     */
    public void showSmallView(){
        if(!ChatRoomManager.getInstance().isNewPlay()){
            refreshNormalUI();
        }else{
            loadNewPersonData();
        }
    }
}
