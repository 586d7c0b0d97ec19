package com.evmebex.chatroom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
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

/** Someone comes into the room: the welcome icon of their line greets them with a line that mentions them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomWelcomeTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theWelcomeIconOfAnEntryGreetsTheUser() {
        BackendServer server = LoggedInStart.server();
        AppDriver app = InRoom.enter(server.accounts().create("+8613800006401"), 10001);
        SecondClient anna = new SecondClient(server, "+8613800006402", "Anna").enter(10001);
        String id = String.valueOf(anna.user.id);
        app.waitFor(() -> entry(id) >= 0, 8_000);
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        TextView line = list.findViewHolderForAdapterPosition(entry(id)).itemView.findViewById(com.evmebex.android.R.id.tv_content);
        app.waitFor(() -> icon(line) != null, 5_000);
        icon(line).onClick(line);
        app.waitFor(() -> anna.messages(10001).contains("\"id\":\"" + id + "\""), 8_000);

        assertTrue(anna.messages(10001), anna.messages(10001).contains("@Anna 欢迎来到"));
        assertTrue(anna.messages(10001).contains("{\"id\":\"" + id + "\",\"name\":\"Anna\"}"));
        assertEquals("the icon is gone once tapped", "Anna 进入了房间", line.getText().toString());
    }

    private static int entry(String userId) {
        List<ChatRoomListMsgBean> lines = ChatMessageManager.getInstance().getMessages();
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getChatRoomIntoRoomBean() != null && userId.equals(lines.get(i).getChatRoomIntoRoomBean().getUserId())) return i;
        }
        return -1;
    }

    private static ClickableSpan icon(TextView line) {
        CharSequence text = line.getText();
        ClickableSpan[] spans = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
        return spans.length == 0 ? null : spans[0];
    }
}
