package com.evmebex.chatroom.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import core.chat.room.message.ChatMessageManager;

/** A long press on the avatar of someone's line in the room's chat @-mentions him in the input. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomAvatarMentionTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aLongPressOnAChatAvatarPutsItsUserInTheInput() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = new SecondClient(server, "+8613800006111", "Anna").enter(10001);
        AppDriver app = InRoom.enter(server.accounts().create("+8613800006112"), 10001);
        anna.call("chatroom/message/send", "room_id", "10001", "content", "我是Anna");
        app.waitFor(() -> position("我是Anna") >= 0, 8_000);
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(position("我是Anna")).itemView.findViewById(com.evmebex.android.R.id.civAvatar).performLongClick();
        app.follow();
        assertEquals("@Anna ", ((EditText) app.find("et_chat")).getText().toString());
    }

    private static int position(String text) {
        List<ChatRoomListMsgBean> lines = ChatMessageManager.getInstance().getMessages();
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getChatRoomMsgBean() != null && text.equals(lines.get(i).getChatRoomMsgBean().getContent())) return i;
        }
        return -1;
    }
}
