package com.evmebex.chatroom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.seats.SecondClient;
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

import app.core.service.AppManager2;
import core.chat.room.message.ChatMessageManager;

/** @-mentioning a user from their card: the mention goes out with the line and reaches that user. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomMentionTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theCardsAtPutsTheUserInTheInputAndTheMentionReachesThem() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = new SecondClient(server, "+8613800006102", "Anna").enter(10001);
        AppDriver app = InRoom.enter(server.accounts().create("+8613800006101"), 10001);
        anna.call("chatroom/message/send", "room_id", "10001", "content", "我是Anna");
        app.waitFor(() -> position("我是Anna") >= 0, 8_000);
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(position("我是Anna")).itemView.findViewById(com.evmebex.android.R.id.civAvatar).performClick();
        app.waitFor(() -> app.activity() instanceof ReactFloatActivity, 5_000);

        // the card's "@TA" (React Native calls the app's CallService), and the card closes
        AppManager2.getInstance().getCallService().atSomeone(String.valueOf(anna.user.id), "Anna");
        app.back().waitMillis(600);
        EditText input = (EditText) app.find("et_chat");
        assertEquals("@Anna ", input.getText().toString());
        input.append("晚上好");
        app.tap("btn_send");
        String mention = "{\"id\":\"" + anna.user.id + "\",\"name\":\"Anna\"}";
        app.waitFor(() -> anna.messages(10001).contains(mention), 8_000);
        assertTrue(anna.messages(10001), anna.messages(10001).contains(mention));
    }

    private static int position(String text) {
        List<ChatRoomListMsgBean> lines = ChatMessageManager.getInstance().getMessages();
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getChatRoomMsgBean() != null && text.equals(lines.get(i).getChatRoomMsgBean().getContent())) return i;
        }
        return -1;
    }
}
