/*
 * Checks that a rocket sent in room 10002 plays on room 10001's rocket banner. The user enters
 * 10001, and another user enters 10002 and sends gift 66 to its owner. The banner's title text
 * must then equal a line built from the sender, the room title, the owner and the count. Only the
 * text is compared.
 */
package com.evmebex.chatroom.widgets.gift;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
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

/**
 * A rocket sent in another room flies across this one: the room's rocket banner plays it with who sent it.
 * (Under Robolectric the banner's marquee ends at its first frame, so the banner is checked by the text it ran.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RocketBannerTest {
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    // Reads the rocket view's title. A missing view or title gives an empty string, so the wait
    // can poll before the banner exists without a null pointer.
    private String bannerText() {
        View rocket = app.find("rocket_view");
        TextView text = rocket == null ? null : rocket.findViewById(R.id.top_title_tv);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void aRocketInAnotherRoomShowsOnTheRocketBanner() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007551");
        app = InRoom.enter(me, 10001);
        SecondClient other = new SecondClient(server, "+8613800007552", "阿飞").enter(10002);
        other.call("chatroom/gift/send", "room_id", "10002", "gift_id", "66", "num", "1",
                "to_user_ids", String.valueOf(InRoom.room(10002).ownerId));
        // Joins the sender's nickname, the title of room 10002, the owner's nickname and the gift
        // with x1 for num 1. Spacing must match exactly, because the comparison uses equals.
        String expected = "阿飞 在" + InRoom.room(10002).title + "送给 房主小美 火箭x1";
        app.waitFor(() -> expected.equals(bannerText()), 10_000);
        // The screen's description is the failure message, and the expected and actual lines are
        // shown side by side.
        assertEquals(app.describe(), expected, bannerText());
    }
}
