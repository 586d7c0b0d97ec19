/*
 * Checks the on/off switches on three settings pages and the voice-call choice. flipAndReopen
 * opens a page from its row in SettingActivity, clicks the switch and compares the icon's drawable
 * resource before and after. It then runs the page's own check of what was saved, leaves, and
 * reopens the page to see the flipped icon again. The voice-call page is opened by link and
 * checked through the server setting and the check icons' backgrounds.
 */
package com.evmebex.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.modules.SettingsEndpoints;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.android.main.activity.VoiceCallSettingActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The notification, private-chat, privacy and voice-call settings: a switch changed is saved (on the
 * server, or on the device for the private-chat prompts) and shows the same when the screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class SwitchSettingsTest {

    @After
    public void stop() {
        LoggedIn.stop();
    }

    // Reads the resource id the switch icon's drawable was created from. On and off are told apart
    // only by which drawable is set.
    private static int shown(AppDriver app, String switchId) {
        ImageView icon = app.find(switchId).findViewById(com.evmebex.oss.R.id.iv_switch);
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Opens the screen from the settings row, flips the switch, reopens the screen: the flipped state shows. */
    private static void flipAndReopen(AppDriver app, String row, String switchId, Runnable saved) {
        // The half-second waits give the page time to show its stored state before the icon is
        // read.
        app.tap(row).waitMillis(500);
        int before = shown(app, switchId);
        app.find(switchId).findViewById(com.evmebex.oss.R.id.mRel_show).performClick();
        app.follow().waitMillis(500);
        int after = shown(app, switchId);
        // The row id is the failure message, naming the page whose switch did not change.
        assertNotEquals(row, before, after);
        // Runs before leaving, while the page that saved the value is still open.
        saved.run();
        LoggedIn.leave(app);
        assertTrue(app.describe(), app.activity() instanceof SettingActivity);
        app.tap(row).waitMillis(500);
        // after is the icon shown before leaving, and reopening must build the same icon from the
        // saved state.
        assertEquals(row, after, shown(app, switchId));
        LoggedIn.leave(app);
    }

    @Test
    public void eachSwitchIsSavedAndShownAgainOnReopening() {
        LoggedIn me = new LoggedIn("13900004444");
        AppDriver app = me.open("evmebex://setting", SettingActivity.class);

        // Expects the server's msg.mprivate to be 1 within 3 seconds after the flip.
        flipAndReopen(app, "rl_msg_prompt", "chat_notify_switch",
                () -> assertTrue(app.waitFor(() -> Integer.valueOf(1).equals(SettingsEndpoints.setting(me.user, "msg.mprivate")), 3_000) != null
                        && Integer.valueOf(1).equals(SettingsEndpoints.setting(me.user, "msg.mprivate"))));
        // The empty Runnable skips any server check, so the reopened icon is the only check for
        // this page.
        flipAndReopen(app, "rl_chat_prompt", "id_sound_notice_switch", () -> { });
        // Only waits up to 3 seconds for privacy.is_show_distance to differ from 2, and asserts
        // nothing itself.
        flipAndReopen(app, "rl_private_setting", "distance_private",
                () -> app.waitFor(() -> !Integer.valueOf(2).equals(SettingsEndpoints.setting(me.user, "privacy.is_show_distance")), 3_000));

        AppDriver voice = me.openMore(app, "evmebex://voiceCallSetting", VoiceCallSettingActivity.class);
        // option_layout_1 is expected to set call_type to 1 on the server.
        voice.tap("option_layout_1").waitFor(() -> Integer.valueOf(1).equals(SettingsEndpoints.setting(me.user, "call_type")), 3_000);
        assertEquals(1, SettingsEndpoints.setting(me.user, "call_type"));
        LoggedIn.leave(voice);
        me.openMore(voice, "evmebex://voiceCallSetting", VoiceCallSettingActivity.class).waitMillis(500);
        // After reopening, option 1's check icon has ic_check_gre as its background and option 0's
        // has ic_check_gra.
        assertEquals(com.evmebex.oss.R.drawable.ic_check_gre, Shadows.shadowOf(voice.find("check_icon_1").getBackground()).getCreatedFromResId());
        assertEquals(com.evmebex.oss.R.drawable.ic_check_gra, Shadows.shadowOf(voice.find("check_icon_0").getBackground()).getCreatedFromResId());
    }
}
