/*
 * Logs in, keeps one React Native bridge, and sends the shareUserCenter action twice for the same
 * other user, each time reading the block entry's label from the ShareActivity that opens. The
 * first label must be 拉黑, and tapping it must put the user's id in AccountStore's blacklist. The
 * second label must be 取消拉黑, and tapping it must take the id off again.
 */
package com.evmebex.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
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
import org.robolectric.annotation.Config;

import shared.modules.storage.AccountStore;

/** A user's page (React Native) opens its "more" sheet: its block entry puts the user on the blacklist, and takes him off again. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class UserBlockTest {
    // These are fields rather than locals so that openSheet can use the driver and the bridge the
    // test creates.
    private AppDriver app;
    private LYGRNCallNativeImp bridge;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theUserPagesSheetBlocksAndUnblocksTheUser() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012401");
        Accounts.User other = server.accounts().create("+8613800012402");
        LoggedInStart.saveLogin(me);
        app = LoggedInStart.start();
        bridge = new LYGRNCallNativeImp(new ReactApplicationContext(app.activity()));
        // The id is checked against the blacklist as the same string that is sent as userId and
        // gouhao.
        String id = String.valueOf(other.id);

        assertEquals("拉黑", openSheet(id));
        // waitMillis(1000) gives the block request time to complete, and follow() lets the app
        // process it before the blacklist is read.
        app.tap("block").waitMillis(1000);
        app.follow();
        assertTrue(AccountStore.blacklist().isBlocked(id));

        assertEquals("the sheet offers to unblock", "取消拉黑", openSheet(id));
        app.tap("block").waitMillis(1000);
        app.follow();
        assertFalse(AccountStore.blacklist().isBlocked(id));
    }

    /** The page's "more" for user id, as React Native asks for it; the sheet's block label. */
    private String openSheet(String id) {
        // userId, gouhao and the end of urlScheme all carry the same id; every other field is
        // fixed.
        bridge.react2native("{\"action\":\"shareUserCenter\",\"params\":{\"userId\":\"" + id + "\",\"userName\":\"阿青\",\"gender\":\"1\","
                + "\"position\":\"\",\"avatar\":\"\",\"gouhao\":\"" + id + "\",\"privacy\":\"0\",\"urlScheme\":\"https://example.com/u/" + id
                + "\",\"alias\":\"\",\"isEditAlias\":false}}", new PromiseImpl(args -> { }, args -> { }));
        app.waitFor(() -> app.activity() instanceof ShareActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof ShareActivity);
        // The label is read once the sheet is up, because it is the only thing here that tells
        // whether the sheet offers to block or to unblock.
        return ((TextView) app.find("block_text")).getText().toString();
    }
}
