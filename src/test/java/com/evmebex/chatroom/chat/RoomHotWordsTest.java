/*
 * Tests the room's hot words strip above the chat input. Tapping tvChat opens the input. The test
 * waits for the strip's adapter to have words, lays the list out by hand, and clicks the first
 * word. It then polls the app's shared chat message list for a line with that word as content.
 */
package com.evmebex.chatroom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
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

import core.chat.room.message.ChatMessageManager;

/** The room's hot words above the chat input: a tapped word goes out as the user's line. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomHotWordsTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aTappedHotWordIsSentToTheRoom() {
        BackendServer server = LoggedInStart.server();
        AppDriver app = InRoom.enter(server.accounts().create("+8613800006301"), 10001);
        // Tapping tvChat opens the input that the hot words strip belongs to.
        app.waitMillis(3_000).tap("tvChat").waitMillis(600);
        RecyclerView words = (RecyclerView) app.find("hot_words_layout").findViewById(com.evmebex.android.R.id.recycler);
        app.waitFor(() -> words.getAdapter() != null && words.getAdapter().getItemCount() > 0, 5_000);
        assertEquals(View.VISIBLE, app.find("hot_words_layout").getVisibility());
        // Measures and lays the list out at 1080 by 200 pixels by hand so it binds its first row;
        // without a layout, findViewHolderForAdapterPosition(0) has no holder and returns null.
        words.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        words.layout(0, 0, 1080, 200);
        words.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The test expects 大家好 as the first word the backend serves for this room.
        app.waitFor(() -> sent("大家好"), 8_000);
        assertTrue(app.describe(), sent("大家好"));
    }

    private static boolean sent(String text) {
        // Scans the singleton ChatMessageManager's lines; entries without an inner chat bean are
        // skipped, and a match needs the exact content.
        for (ChatRoomListMsgBean line : ChatMessageManager.getInstance().getMessages()) {
            if (line.getChatRoomMsgBean() != null && text.equals(line.getChatRoomMsgBean().getContent())) return true;
        }
        return false;
    }
}
