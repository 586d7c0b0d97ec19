/*
 * Logs a new account into the app against a fresh backend and waits for the main screen. It then
 * opens the notice editor dialog fragment directly on the top activity, as the React Native
 * module's call would. The owner's save must be stored trimmed with a success toast. A
 * non-managing user's save must be refused and leave the old notice. Other tests cover typing at
 * the cursor through an InputConnection and the empty editor for a null notice. startLoggedIn
 * replaces the default uncaught-exception handler, and stopServer resets it to null.
 */
package com.evmebex.chatroom.view.person.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A topic room's notice edited from the app (the React Native room page asks for the editor through
 * AppReactNativeModule.showRoomNotice): the owner saves it; a user who doesn't manage the room is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PersonRoomEditNoticeDialogFragmentTest {
    private AppDriver app;
    private BackendServer server;
    private Accounts.User user;

    @Before
    public void startLoggedIn() {
        // As in MainScreenTest: React Native's start thread fails on the JVM after the tab's host is up.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        server = BackendServer.start();
        user = server.accounts().create("+8613800005555");
        String token = server.accounts().issueToken(user);
        // Stores this account's id and token, used for both token slots, before the app starts, so
        // it opens already logged in.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "rooms", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // The editor is shown on the top activity, so the main activity must be in front first.
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
    }

    @After
    public void stopServer() {
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** What AppReactNativeModule.showRoomNotice(roomId, notice, 1) does. */
    private void openEditor(long roomId, String notice) {
        // Builds the fragment with the room id and notice, then shows it under a fixed tag; follow
        // lets the pending work run.
        PersonRoomEditNoticeDialogFragment.newInstance(roomId, notice)
                .show(AppManager.getAppManager().topActivity(), "PersonRoomEditNoticeDialogFragment");
        app.follow();
    }

    private void saveAndWaitForToast(String text) {
        // Types into the notice field, then taps save.
        app.type("et_notice", text).tap("tv_save");
        // Waits for any toast to appear; the tests then compare the latest toast's text.
        app.waitFor(() -> ShadowToast.getLatestToast() != null, 5_000);
    }

    @Test
    public void theOwnerSavesTheNoticeTrimmed() {
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(user.id, "开黑", 5);
        openEditor(room.id, "旧公告");
        assertEquals("旧公告", ((TextView) app.find("et_notice")).getText().toString());

        // Leading and trailing spaces are typed so the stored value shows they were trimmed.
        saveAndWaitForToast("  周五晚八点开黑  ");

        assertEquals("公告保存成功", ShadowToast.getTextOfLatestToast());
        // Reads the backend room record directly.
        assertEquals("周五晚八点开黑", room.noticeContent);
    }

    /** The keyboard types where the user put the cursor, in the middle of the notice, letter after letter. */
    @Test
    public void lettersTypedInTheMiddleOfTheNoticeStayAtTheCursor() {
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(user.id, "开黑", 5);
        openEditor(room.id, "旧公告");
        EditText field = (EditText) app.find("et_notice");
        // Offset 1 puts the cursor after the first character.
        field.setSelection(1); // the user puts the cursor after 旧
        // Gets an InputConnection the way a keyboard would.
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        // Each commitText with newCursorPosition 1 leaves the cursor after the inserted text: 旧|公告
        // becomes 旧新|公告, then 旧新的|公告, with the cursor at 3.
        keyboard.commitText("新", 1);
        keyboard.commitText("的", 1);
        app.follow();

        assertEquals("旧新的公告", field.getText().toString());
        assertEquals(3, field.getSelectionStart());
    }

    @Test
    public void aUserWhoDoesNotManageTheRoomIsRefused() {
        Accounts.User owner = server.accounts().create("+8613800006666");
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(owner.id, "别人的房间", 5);
        // Set directly on the record, so the test can check it is left unchanged.
        room.noticeContent = "房主的公告";
        openEditor(room.id, room.noticeContent);

        saveAndWaitForToast("改掉公告");

        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the record as it was.
        assertEquals("房主的公告", room.noticeContent);
    }

    @Test
    public void aRoomWithoutANoticeOpensAnEmptyEditorCountingNothing() {
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(user.id, "开黑", 5);
        // A null notice must still give an empty field.
        openEditor(room.id, null);

        assertEquals("", ((TextView) app.find("et_notice")).getText().toString());
        // The counter shows 0 for the empty text.
        assertEquals("已拍0个", ((TextView) app.find("tv_count")).getText().toString());
    }
}
