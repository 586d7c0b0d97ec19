package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.reactnative.activity.ReactFloatActivity;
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

/** The room's public chat: a tap on the avatar of another user's line opens that user's card (ChatModule). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomChatUserCardTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theAvatarOfAnotherUsersLineOpensTheirCard() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005301");
        SecondClient anna = new SecondClient(server, "+8613800005302", "Anna").enter(10001);
        AppDriver app = InRoom.enter(me, 10001);
        anna.call("chatroom/message/send", "room_id", "10001", "content", "我是Anna");
        app.waitFor(() -> position("我是Anna") >= 0, 8_000);

        RecyclerView list = (RecyclerView) app.find("recyclerView");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(position("我是Anna")).itemView.findViewById(com.evmebex.android.R.id.civAvatar).performClick();
        app.waitFor(() -> app.activity() instanceof ReactFloatActivity, 5_000);

        assertTrue(app.describe(), app.activity() instanceof ReactFloatActivity);
        assertEquals("USER_CARD", app.activity().getIntent().getStringExtra("routeName"));
        String params = app.activity().getIntent().getStringExtra("params");
        assertTrue(params, params.contains("\"userId\":\"" + anna.user.id + "\"") && params.contains("\"source\":\"room_10001\""));
    }

    private static int position(String text) {
        List<ChatRoomListMsgBean> lines = ChatMessageManager.getInstance().getMessages();
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getChatRoomMsgBean() != null && text.equals(lines.get(i).getChatRoomMsgBean().getContent())) return i;
        }
        return -1;
    }
}
