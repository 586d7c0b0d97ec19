/*
 * Checks that the app's MMKV-backed preference helpers persist what they write. restart() stands
 * for a new process: it closes MMKV and initialises it again through MMKVUtils, so a later read
 * must come from storage rather than from memory. The tests write one value of each kind and read
 * it back after a restart, check the defaults for keys that were never written, and check that
 * USPHelper values are kept per signed-in user id.
 */
package com.evmebex.android.lib.mmkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import app.core.user.UserSession;

/**
 * Preferences (SPHelper, USPHelper, UserSession on MMKV) keep their values across an app restart.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** What a new process does: no store open in memory, MMKV initialised again. */
    private static void restart() {
        // Closing every open MMKV instance forces the reads after restart to load from storage.
        MMKV.onExit();
        Context app = RuntimeEnvironment.getApplication();
        MMKVUtils.Ins().init(app);
    }

    @Test
    public void valuesSurviveARestart() {
        // One key of each type is written (int, String, boolean, long, float), so every reader is
        // tested after the restart.
        SPHelper.write("history_tab_type", 3);
        SPHelper.write("login_phone", "13800000000");
        SPHelper.write("isUserCloseChatRoom", true);
        SPHelper.write("cacheTokenTime", 1700000000000L);
        SPHelper.write("chatroomVoiceVolume", 0.5f);
        MMKVUtils.Ins().putStringSet("tags", Set.of("a", "b"));
        UserSession.login("1001", "tok-1", null);
        USPHelper.write("TeenagerDialogShowed_EveryDay", 99L);

        restart();

        assertEquals(3, SPHelper.readInt("history_tab_type"));
        assertEquals("13800000000", SPHelper.readString("login_phone"));
        assertTrue(SPHelper.readBoolean("isUserCloseChatRoom"));
        assertEquals(1700000000000L, SPHelper.readLong("cacheTokenTime"));
        // A delta of zero demands the float come back exactly, which 0.5 can since it has an exact
        // binary form.
        assertEquals(0.5f, SPHelper.readFloat("chatroomVoiceVolume"), 0f);
        assertEquals(Set.of("a", "b"), MMKVUtils.Ins().getStringSet("tags"));
        assertTrue(UserSession.isLogin());
        assertEquals("1001", UserSession.getUserId());
        assertEquals(99L, USPHelper.readLong("TeenagerDialogShowed_EveryDay"));
    }

    @Test
    public void missingKeysGiveTheDefaultsAndDeleteForgets() {
        // A missing key reads as "" for strings and 0 for ints unless a default is passed.
        assertEquals("", SPHelper.readString("no_such_key"));
        assertEquals("dflt", SPHelper.readString("no_such_key", "dflt"));
        assertEquals(0, SPHelper.readInt("no_such_key"));
        assertFalse(SPHelper.contains("no_such_key"));
        SPHelper.write("k", "v");
        SPHelper.delete("k");
        // The restart after delete shows the removal was persisted, not just dropped from memory.
        restart();
        assertFalse(SPHelper.contains("k"));
    }

    @Test
    public void userPreferencesBelongToTheUserSignedIn() {
        // USPHelper follows UserSession's user id, so this write lands in the store of user "1".
        UserSession.setUserId("1");
        USPHelper.write("guide_done", true);
        UserSession.setUserId("2");
        // Under user "2" the same key is unset and reads false.
        assertFalse("another user's store", USPHelper.readBoolean("guide_done"));
        UserSession.logout();
        assertFalse(UserSession.isLogin());
        // Logging out does not erase user "1"'s values; signing that id in again reads them back.
        UserSession.setUserId("1");
        assertTrue(USPHelper.readBoolean("guide_done"));
    }
}
