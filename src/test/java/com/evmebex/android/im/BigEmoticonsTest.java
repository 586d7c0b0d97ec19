/*
 * The test drives the logged-in app into a private chat, which exists because the other account
 * sent a text. It then opens the big-expression panel and taps the first picture. The check runs
 * end to end: the panel item shows its picture as a drawable with an empty label, and the tap
 * reaches the other account's IM client as a payload that names the asset's path. The IM server
 * and the app are started inside the test, so end() stops both.
 */
package com.evmebex.android.im;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A private chat's big expressions: the set its button names lists the app's pictures (assets/emoticons/) and a tap sends one. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class BigEmoticonsTest {
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aBigExpressionTappedReachesTheOtherAccount() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800002411");
        Accounts.User owner = server.accounts().byPhone("+8613900000001");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        // The incoming text below should be sent only once the app's own IM login is the server's
        // connected user.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        // The incoming message gives the Messages tab a conversation row to open.
        im.client(owner.id).sendText(me.id, "在吗");
        app.tap("main_tab_message");
        app.waitFor(() -> app.findText("房主小美") != null, 5_000).tap("房主小美");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);

        app.tap("btn_keyboard_emotion").tap("emoji_evmebex_chicken");
        // Waiting for the fourth item ensures the panel's list has filled before the first item is
        // read.
        TextView first = (TextView) app.waitFor(() -> app.findText("大表情4") != null, 2_000).findText("大表情1");
        assertEquals("a picture, no file name", "", first.getText().toString());
        // The picture sits in the top compound drawable, and matching its corner pixel shows that
        // the right asset was loaded.
        assertEquals("chicken/01.png's colour", 0xFFF5C21B, ((BitmapDrawable) first.getCompoundDrawables()[1]).getBitmap().getPixel(0, 0));
        app.tap("大表情1");
        app.waitFor(() -> !im.client(owner.id).receivedPayloads().isEmpty(), 5_000);
        Map<String, Object> sent = im.client(owner.id).receivedPayloads().get(0);
        assertEquals("a big expression", 2, ((Number) sent.get("CTT")).intValue());
        // The payload names the picture by its path under assets/ rather than carrying its bytes.
        assertEquals("emoticons/chicken/01.png", sent.get("M"));
    }
}
