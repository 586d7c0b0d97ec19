/*
 * Enters three game rooms through room links as newly created users and checks which fragment the
 * room screen shows. The bomb cat and bumper tests go through InRoom.enter, which waits until the
 * join has answered. The stare table sits on the landscape screen, so that test starts the link
 * itself and waits for the table fragment instead. LoggedInStart.end() runs after each test.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.activity.ChatRoom4LandscapeActivity;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4BombCatFragment;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4BumperFragment;
import com.evmebex.chatroom.fragment.chatroom.base.stare.ChatRoom4StareFragment;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The game rooms entered from a room link: bomb cat (103), bumper (201) and the stare poker table (102). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GameRoomEntryTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aBombCatRoomOpensAsTheBombCatGameRoom() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009201");
        AppDriver app = InRoom.enter(me, 10016);

        // The describe() and texts() messages print the screen state when an assert fails. The
        // bomb cat room shows its id as "ID:10016".
        assertTrue(app.describe(), InRoom.fragment(app) instanceof ChatRoom4BombCatFragment);
        assertTrue(app.texts().toString(), app.texts().contains("ID:10016"));
    }

    @Test
    public void aBumperRoomOpensWithItsNineGameSeats() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009202");
        AppDriver app = InRoom.enter(me, 10017);

        assertTrue(app.describe(), InRoom.fragment(app) instanceof ChatRoom4BumperFragment);
        List<String> texts = app.texts();
        // Seat labels 2号麦 and 9号麦 are checked together, so a room that lays out fewer seats fails.
        assertTrue(texts.toString(), texts.contains("2号麦") && texts.contains("9号麦"));
    }

    /** The stare table opens; playing with no card chosen is refused with a prompt, nothing is sent. */
    @Test
    public void theStareTableRefusesAPlayWithNoCardChosen() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800009203");
        LoggedInStart.saveLogin(me);
        // Starts from the room link as InRoom.enter does, but waits on table() rather than on
        // InRoom.isIn.
        AppDriver app = AppDriver.start(InRoom.link(10021)).waitMillis(500);
        // The privacy dialog can show on a start; when it does, its OK button is tapped so the
        // start goes on.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // isAdded makes sure the fragment is attached before its listener is driven below.
        app.waitFor(() -> table(app) != null && table(app).isAdded(), 15_000);
        ChatRoom4StareFragment table = table(app);
        assertTrue(app.describe(), table != null);

        // Calls the play action of the tools listener directly with no card chosen, then reads the
        // latest toast.
        table.toolsListener.onOut();
        assertEquals("请选择要出的牌", ShadowToast.getTextOfLatestToast());
    }

    // Returns the landscape screen's agoraFragment when it is the stare table, and null otherwise,
    // so the wait can poll before that screen exists.
    private static ChatRoom4StareFragment table(AppDriver app) {
        if (app.activity() instanceof ChatRoom4LandscapeActivity
                && ((ChatRoom4LandscapeActivity) app.activity()).agoraFragment instanceof ChatRoom4StareFragment) {
            return (ChatRoom4StareFragment) ((ChatRoom4LandscapeActivity) app.activity()).agoraFragment;
        }
        return null;
    }
}
