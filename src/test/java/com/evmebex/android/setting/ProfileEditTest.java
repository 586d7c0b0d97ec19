/*
 * Checks the profile editor opened from its link. One test edits nickname, sex and area through
 * pages the editor opens, checking each on the backend's user record and on screen. It then leaves
 * and reopens the editor to see all three values again. The other test picks an avatar from the
 * gallery and checks that the saved avatar URL points into the server's upload path. Every edit
 * page returns its result to the editor, so each edit runs inside LoggedIn.returning with the
 * editor as caller.
 */
package com.evmebex.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.modules.SettingsEndpoints;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.me.activity.ReProfileModifyActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Editing my profile: nickname, sex, area and avatar are saved on the server and shown, also when the editor opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ProfileEditTest {

    @After
    public void stop() {
        LoggedIn.stop();
    }

    @Test
    public void nicknameSexAndAreaAreSavedAndShown() {
        LoggedIn me = new LoggedIn("13900008888");
        AppDriver app = me.open("evmebex://profileModify", ReProfileModifyActivity.class);
        // Kept as the caller, because app.activity() later points at whichever page is on top.
        Activity profile = app.activity();
        // the screen fills itself from the stored profile off the main thread: the user edits once it shows
        app.waitFor(() -> app.texts().contains("139****8888"), 5_000);

        app.tap("nick_name");
        LoggedIn.returning(app, profile, () -> {
            app.type("single_text_input", "小月亮");
            // tapText climbs from the matching text to its nearest clickable parent, so the label
            // works even when the listener sits on a containing row.
            LoggedIn.tapText(app, profile.getString(com.evmebex.oss.R.string.a_0089));
        });
        // the user goes on once the screen shows the answer: a page left earlier drops its pending answer
        app.waitFor(() -> app.texts().contains("小月亮"), 5_000);
        // me.user is the backend's own record, so this reads what the server saved, not what the
        // screen shows.
        assertEquals("小月亮", me.user.nickname);

        app.tap("sex");
        LoggedIn.returning(app, profile, () -> app.tap("female_view"));
        app.waitFor(() -> app.texts().contains(profile.getString(com.evmebex.oss.R.string.a_0062)), 5_000);
        // LoggedIn created the user with sex 1, and female_view changes it to 2.
        assertEquals(2, me.user.sex);

        app.tap("location");
        LoggedIn.returning(app, profile, () -> {
            ListView list = app.activity().findViewById(com.evmebex.oss.R.id.province_list);
            // Clicks position 8 with id 8, the ninth province row, without passing a row view. The
            // waits below expect the area this row selects.
            list.performItemClick(null, 8, 8);
        });
        app.waitFor(() -> "上海".equals(SettingsEndpoints.setting(me.user, "position")), 5_000);
        assertEquals("上海", SettingsEndpoints.setting(me.user, "position"));
        app.waitFor(() -> app.texts().containsAll(java.util.Arrays.asList("小月亮", "上海")), 5_000);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("小月亮", "上海")));

        // Leaves by the title bar's back arrow. The link opened the editor over MainActivity,
        // which the next wait expects on top.
        LoggedIn.leave(app);
        app.waitFor(() -> app.activity() instanceof MainActivity, 3_000);
        // openMore routes the link inside the running program through UrlRouter instead of
        // starting it again.
        me.openMore(app, "evmebex://profileModify", ReProfileModifyActivity.class);
        java.util.List<String> shown = java.util.Arrays.asList("小月亮", "上海", app.activity().getString(com.evmebex.oss.R.string.a_0062));
        app.waitFor(() -> app.texts().containsAll(shown), 5_000);
        assertTrue(app.texts().toString(), app.texts().containsAll(shown));
    }

    @Test
    public void aPickedAvatarIsUploadedAndSavedOnSave() throws Exception {
        Gallery.withOnePicture();
        LoggedIn me = new LoggedIn("13900008889");
        AppDriver app = me.open("evmebex://profileModify", ReProfileModifyActivity.class);
        Activity profile = app.activity();
        app.waitFor(() -> app.texts().contains("139****8889"), 5_000);

        app.tap("head_img");
        Gallery.pickFirst(app, profile);
        app.tap("save_btn").waitFor(() -> profile.isFinishing(), 5_000);
        // Tapping save finishes the editor. By then the server's record must hold a URL under its
        // own static/upload/ path.
        assertTrue(me.user.avatar, me.user.avatar.startsWith(me.server.url() + "static/upload/"));
    }
}
