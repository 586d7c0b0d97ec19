package com.evmebex.chatroom.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import core.chat.room.message.ChatMessageManager;

/** A chat line's action popup in a play room (template 12) entered by link: copying the line. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomMessageCopyTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aLongPressedLineIsCopied() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005721");
        SecondClient anna = new SecondClient(server, "+8613800005722", "Anna").enter(10003);
        AppDriver app = InRoom.enter(me, 10003);
        anna.call("chatroom/message/send", "room_id", "10003", "content", "一起玩吗");
        app.waitFor(() -> position("一起玩吗") >= 0, 8_000);

        RecyclerView list = (RecyclerView) app.find("recyclerView");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(position("一起玩吗")).itemView.findViewById(R.id.chat_recevie_msg).performLongClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the line's actions", popup);
        popup.getContentView().findViewById(R.id.tv_copy_clipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("一起玩吗", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static int position(String text) {
        List<ChatRoomListMsgBean> lines = ChatMessageManager.getInstance().getMessages();
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getChatRoomMsgBean() != null && text.equals(lines.get(i).getChatRoomMsgBean().getContent())) return i;
        }
        return -1;
    }
}
