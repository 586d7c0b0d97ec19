/*
 * Checks the settings screen opened from its link. The first test fills the cache with a file and
 * clears it through the row and its confirmations. It then checks the update toast and logs out,
 * ending on the login screen with the session and the server token gone. The second test checks
 * that the teen-mode row opens LYGRNActivity with its route and status as intent extras.
 */
package com.evmebex.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldazo.android.AppDriver;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.reactnative.activity.LYGRNActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.user.UserSession;

/** The settings screen as the Me tab opens it: clearing the cache, the update check, logging out; teen mode. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class SettingsTest {

    @After
    public void stop() {
        LoggedIn.stop();
    }

    // Sums file lengths recursively. listFiles gives null for a path that is not a readable
    // directory, so a missing path counts as 0 bytes.
    private static long size(File f) {
        if (f.isFile()) return f.length();
        long n = 0;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) n += size(c);
        return n;
    }

    @Test
    public void clearsTheCacheChecksForUpdatesAndLogsOut() throws Exception {
        LoggedIn me = new LoggedIn("13900003333");
        Context context = RuntimeEnvironment.getApplication();
        // A 64 KiB file (65,536 bytes) in a subfolder, so the clearing has to reach nested
        // directories for the wait below to end.
        File cached = new File(context.getCacheDir(), "volley/page.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64 * 1024]);
        }
        AppDriver app = me.open("evmebex://setting", SettingActivity.class);
        // Measured after the screen opens, so anything the program wrote on start is already
        // counted in before.
        long before = size(context.getCacheDir());

        app.tap("rl_clear_cache");
        LoggedIn.tapText(app, "清除缓存文件");
        // The confirm label is a_0173's text followed by the same row text.
        LoggedIn.tapText(app, context.getString(com.evmebex.oss.R.string.a_0173) + "清除缓存文件");
        app.waitFor(() -> !cached.exists(), 5_000);
        // The cache must shrink by more than 60 KiB (61,440 bytes), which leaves 4,096 of the
        // 65,536 written bytes as slack for files written meanwhile.
        assertTrue(size(context.getCacheDir()) + " of " + before, size(context.getCacheDir()) < before - 60 * 1024);

        app.tap("rl_update").waitFor(() -> ShadowToast.showedToast("已是最新版本"), 5_000);
        assertTrue(ShadowToast.showedToast("已是最新版本"));

        app.swipe("up").tap("rl_account_menu"); // the row lies below the screen's fold
        LoggedIn.tapText(app, "退出登录");
        // Confirms the logout with the same a_0173 label used above.
        LoggedIn.tapText(app, context.getString(com.evmebex.oss.R.string.a_0173));
        app.waitFor(() -> app.activity() instanceof RegisterAndLoginActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof RegisterAndLoginActivity);
        assertFalse(UserSession.isLogin());
        // byToken gives null for the token issued in the LoggedIn constructor once the server has
        // ended it.
        assertNull("the server ended the login", me.server.accounts().byToken(me.token));
    }

    @Test
    public void theTeenModeEntryOpensTheYouthModeSceneWithItsStatus() {
        LoggedIn me = new LoggedIn("13900003335");
        AppDriver app = me.open("evmebex://setting", SettingActivity.class);
        app.tap("rl_teenager_mode");
        // Checked without a wait, so the row's click must have started LYGRNActivity by the time
        // tap returns.
        assertTrue(app.describe(), app.activity() instanceof LYGRNActivity);
        assertEquals("SCENE_YOUTH_MODE", app.activity().getIntent().getStringExtra("routeName"));
        assertEquals("{\"youthModeStatus\":0}", app.activity().getIntent().getStringExtra("json"));
    }
}
