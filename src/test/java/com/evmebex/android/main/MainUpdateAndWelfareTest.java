/*
 * Tests of what the main screen shows from the server's answers after login, each configuring the
 * local BackendServer's AppMainEndpoints module before LoggedInStart.start so the first requests
 * already see it. The update test publishes a package, offers a version one above the app's own
 * and follows the prompt to the installer intent recorded in app.outside. The welfare tests queue
 * tasks on the server, feed result commands straight into MainActivity.onWelfareResult and check
 * which dialog fragment, found by class-name tag, sits on the top screen. LoggedInStart.end runs
 * after each test.
 */
package com.evmebex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.AppMainEndpoints;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.update.UpdateVersionDialog;
import com.evmebex.chatroom.cmd.bean.CMDWelfareResultEntity;
import com.evmebex.chatroom.fragment.welfare.WelfareDialogFragment;
import com.evmebex.chatroom.fragment.welfare.WelfareResultDialogFragment;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.google.gson.Gson;

import modules.app.core.apk.ApkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the main screen shows after login from the server's answers: the update prompt when the server
 * offers a newer version (updating downloads the package and hands it to the installer), and the daily
 * welfare task with its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class MainUpdateAndWelfareTest {

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aNewerVersionIsOfferedAndUpdatingDownloadsAndInstallsIt() {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002331");
        LoggedInStart.saveLogin(user);
        // 64 KiB of content served under an .apk path; the test checks its download and hand-off,
        // not what the bytes hold.
        byte[] apk = new byte[64 * 1024];
        // publish returns the URL the server serves the package at, which becomes the offered
        // download URL.
        String apkUrl = server.publish("/static/app-9.9.9.apk", apk, "application/vnd.android.package-archive");
        // One above the running version code, e.g. 120 gives 121, so the app must treat the offer
        // as newer; the false flag is passed as is.
        int newer = (int) AppMaster.getInstance().getVersionCode() + 1;
        server.module(AppMainEndpoints.class).setLatestVersion(newer, "9.9.9", apkUrl, false, "修复了已知问题");
        AppDriver app = LoggedInStart.start();

        app.waitFor(() -> app.dialog() instanceof UpdateVersionDialog, 10_000);
        assertTrue(app.describe(), app.dialog() instanceof UpdateVersionDialog);
        assertTrue(app.texts().toString(), app.texts().contains("发现新版本 9.9.9"));
        assertTrue(app.texts().toString(), app.texts().contains("修复了已知问题"));

        // The prompt must close at once, while the download runs asynchronously, hence waiting on
        // app.outside, the intents the app sent out of itself, recorded as strings.
        app.tap("immediate_update");
        assertTrue("the prompt closes", !(app.dialog() instanceof UpdateVersionDialog));
        app.waitFor(() -> app.outside.stream().anyMatch(i -> i.contains("application/vnd.android.package-archive")), 10_000);
        assertTrue("the installer is opened: " + app.outside,
                app.outside.stream().anyMatch(i -> i.contains(Intent.ACTION_VIEW) && i.contains("application/vnd.android.package-archive")));
        assertTrue("the installer reads the package through the app's file provider: " + app.outside,
                app.outside.stream().anyMatch(i -> i.contains("application/vnd.android.package-archive") && i.contains("dat=content://")));
        // ApkUtils is asked about version name 9.9.9, the one the server offered.
        assertTrue("the package is downloaded", ApkUtils.isInstalled(RuntimeEnvironment.getApplication(), "9.9.9"));
    }

    @Test
    public void theDailyWelfareTaskShowsAndItsResultFollows() {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002332");
        LoggedInStart.saveLogin(user);
        // Task id 5 with its title; the result below must carry the same tid 5, and the other
        // numbers are passed as is.
        server.module(AppMainEndpoints.class).addWelfareTask(5, "天降鸿福", 0, 0, 300);
        AppDriver app = LoggedInStart.start();

        MainActivity main = (MainActivity) app.activity();
        // Dialog fragments are added under their class name as tag, so that is how they are looked
        // up.
        app.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(WelfareDialogFragment.class.getName()) != null, 10_000);
        assertNotNull(app.describe(), main.getSupportFragmentManager().findFragmentByTag(WelfareDialogFragment.class.getName()));
        assertTrue(app.texts().toString(), app.texts().contains("天降鸿福"));

        // the server's result command, as the IM connection hands it on
        CMDWelfareResultEntity result = new Gson().fromJson(
                "{\"type\":\"welfare_result\",\"data\":{\"tid\":5,\"list\":[{\"id\":1,\"name\":\"玫瑰\",\"img\":\"\",\"num\":3}]}}",
                CMDWelfareResultEntity.class);
        // The result for tid 5 lists one gift named 玫瑰 with num 3, which the result dialog must
        // show as "玫瑰 x3".
        main.onWelfareResult(result);
        // follow lets the posted work run; the top activity is read afresh and the dialogs are
        // checked on whatever screen is on top.
        app.follow();
        FragmentActivity top = (FragmentActivity) app.activity();
        // The task dialog is gone once its result dialog replaces it.
        assertNull(top.getSupportFragmentManager().findFragmentByTag(WelfareDialogFragment.class.getName()));
        assertNotNull(top.getSupportFragmentManager().findFragmentByTag(WelfareResultDialogFragment.class.getName()));
        assertTrue(app.texts().toString(), app.texts().contains("玫瑰 x3"));
    }

    @Test
    public void theNextWelfareTaskShowsOnceTheFirstHasItsResult() {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002333");
        LoggedInStart.saveLogin(user);
        server.module(AppMainEndpoints.class).addWelfareTask(5, "天降鸿福", 0, 0, 300);
        // Two tasks, 5 and 6, are queued before start.
        server.module(AppMainEndpoints.class).addWelfareTask(6, "好运连连", 0, 0, 300);
        AppDriver app = LoggedInStart.start();

        MainActivity main = (MainActivity) app.activity();
        app.waitFor(() -> app.texts().contains("天降鸿福"), 10_000);
        assertTrue(app.describe(), app.texts().contains("天降鸿福"));
        // Only the first task shows until it has its result.
        assertFalse("one task at a time: " + app.texts(), app.texts().contains("好运连连"));

        // the first task's result comes in; the second task is handed out and its dialog shows
        CMDWelfareResultEntity result = new Gson().fromJson(
                "{\"type\":\"welfare_result\",\"data\":{\"tid\":5,\"list\":[{\"id\":1,\"name\":\"玫瑰\",\"img\":\"\",\"num\":3}]}}",
                CMDWelfareResultEntity.class);
        main.onWelfareResult(result);
        // The second task shows only after tid 5's result reached the main screen.
        app.waitFor(() -> app.texts().contains("好运连连"), 10_000);
        FragmentActivity top = (FragmentActivity) app.activity();
        assertNotNull(app.describe(), top.getSupportFragmentManager().findFragmentByTag(WelfareDialogFragment.class.getName()));
        assertTrue(app.describe(), app.texts().contains("好运连连"));

        // the second task ends with its result too (no task stays under way for the next test)
        main.onWelfareResult(new Gson().fromJson(
                "{\"type\":\"welfare_result\",\"data\":{\"tid\":6,\"list\":[{\"id\":1,\"name\":\"玫瑰\",\"img\":\"\",\"num\":1}]}}",
                CMDWelfareResultEntity.class));
        // Lets the last result's work run before the test ends.
        app.follow();
    }
}
