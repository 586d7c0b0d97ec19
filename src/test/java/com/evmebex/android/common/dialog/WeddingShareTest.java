package com.evmebex.android.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.common.AppReactNativeModule;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.share.ShareActivity;
import com.evmebex.android.share.ShareSelectMemberActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.core.service.AppManager2;
import app.core.service.CallService;
import shared.modules.storage.AccountStore;

/**
 * A page shares a wedding card (share type 5, as React Native asks for it) to a friend's conversation: the
 * card's preview opens, and sending it with a remark gives the friend the card and the remark over IM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class WeddingShareTest {
    @After
    public void end() {
        IMServer.stop();
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aWeddingCardSharedToAFriendArrivesWithItsRemark() {
        // Set before the app starts, since React Native's start thread fails on the JVM once the
        // main screen is up.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        IMServer im = IMServer.start();
        Accounts.User user = server.accounts().create("+8613800018701");
        Accounts.User friend = server.accounts().create("+8613800018702");
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "",
                "", user.phone, user.phone, "", "", 0, "", "", "");
        AccountStore.tags().put(String.valueOf(friend.id), "阿青", "", "", System.currentTimeMillis(), TagType.FRIENDS);
        AppDriver app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // The app also has to be connected to IM as this user, or the sent card could not reach
        // the friend.
        app.waitFor(() -> app.activity() instanceof MainActivity && IMServer.connectedUser() == user.id, 10_000);
        // Registered afresh because tests share one process and an earlier test's Application may
        // have left its own CallService.
        AppManager2.getInstance().register(CallService.class, new AppReactNativeModule(app.activity().getApplicationContext()));
        // Three levels of JSON in strings: params holds urlScheme as a JSON text, and that text's
        // ext is again a JSON text with the card's id w7 and its two text items.
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).react2native(
                "{\"action\":\"commonShareFromRN\",\"params\":{\"type\":2,\"otherInfo\":{\"reportScheme\":\"\",\"urlScheme\":"
                + "\"{\\\"title\\\":\\\"我们的婚礼\\\",\\\"share_url\\\":\\\"https://example.com/w\\\",\\\"shareType\\\":\\\"5\\\",\\\"click_type\\\":1,"
                + "\\\"ext\\\":\\\"{\\\\\\\"id\\\\\\\":\\\\\\\"w7\\\\\\\",\\\\\\\"items\\\\\\\":[{\\\\\\\"text\\\\\\\":\\\\\\\"阿明与小美\\\\\\\"},{\\\\\\\"text\\\\\\\":\\\\\\\"十月一日\\\\\\\"}]}\\\"}\"}}}",
                new PromiseImpl(args -> { }, args -> { }));
        app.waitFor(() -> app.activity() instanceof ShareActivity, 5_000);
        // The share sheet's choice is tapped by its shown text, read from the string resource.
        app.tap(RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.s_0099));
        app.waitFor(() -> app.activity() instanceof ShareSelectMemberActivity, 5_000);
        ListView list = (ListView) app.find("listTag");
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5_000);
        app.tap("阿青");
        app.waitFor(() -> app.find("et_remark") != null, 5_000);
        assertTrue("the card's preview: " + app.describe(), app.texts().contains("阿明与小美") && app.texts().contains("十月一日"));

        app.type("et_remark", "一定要来").tap("tv_send");
        // The card and the remark arrive as two separate payloads, in that order, hence indexes 0
        // and 1 below.
        app.waitFor(() -> im.client(friend.id).receivedPayloads().size() == 2, 5_000);
        Map<String, Object> card = im.client(friend.id).receivedPayloads().get(0);
        // Compared as a double through Number, so it matches whether the decoded CTT is an integer
        // or a floating number.
        assertEquals(5.0, ((Number) card.get("CTT")).doubleValue(), 0);
        assertTrue(String.valueOf(card.get("EXT")), String.valueOf(card.get("EXT")).contains("\"id\":\"w7\""));
        assertEquals("一定要来", im.client(friend.id).received().get(1));
    }
}
