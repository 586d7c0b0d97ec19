/*
 * Tests an @-mention made from a user's card, from the card to what the mentioned user receives.
 * Anna posts a line, and clicking her avatar opens her card as a ReactFloatActivity. The card's
 * @TA action is made by calling the app's CallService directly. After the card closes, the input
 * holds the mention. The test appends text, sends it, and polls Anna's received messages for the
 * mention's id and name JSON.
 */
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

import app.core.service.AppManager2;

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
        // Anna enters first, so her line is posted to a room that both users are in.
        SecondClient anna = new SecondClient(server, "+8613800006102", "Anna").enter(10001);
        AppDriver app = InRoom.enter(server.accounts().create("+8613800006101"), 10001);
        anna.call("chatroom/message/send", "room_id", "10001", "content", "我是Anna");
        app.waitFor(() -> app.findText("我是Anna") != null, 8_000);
        // A plain click on the avatar opens the card, which the wait below sees as the current
        // activity.
        avatarOf(app, "我是Anna").performClick();
        app.waitFor(() -> app.activity() instanceof ReactFloatActivity, 5_000);

        // the card's "@TA" (React Native calls the app's CallService), and the card closes
        AppManager2.getInstance().getCallService().atSomeone(String.valueOf(anna.user.id), "Anna");
        // Going back closes the card, so et_chat is looked up in the room again.
        app.back().waitMillis(600);
        EditText input = (EditText) app.find("et_chat");
        assertEquals("@Anna ", input.getText().toString());
        input.append("晚上好");
        app.tap("btn_send");
        // The mention travels as a JSON object of id and name; for id 42 it reads
        // {"id":"42","name":"Anna"}.
        String mention = "{\"id\":\"" + anna.user.id + "\",\"name\":\"Anna\"}";
        // anna.messages returns text, which is used both for the contains check and as the failure
        // message.
        app.waitFor(() -> anna.messages(10001).contains(mention), 8_000);
        assertTrue(anna.messages(10001), anna.messages(10001).contains(mention));
    }

    /** The avatar on the row of the room's list that shows that text. */
    private static View avatarOf(AppDriver app, String text) {
        // Climbs from the matching text to the RecyclerView's direct child. civAvatar is looked up
        // only in that row.
        View row = app.findText(text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row.findViewById(com.evmebex.android.R.id.civAvatar);
    }
}
