/*
 * The test starts a logged-in app through Calls, opens a chat from another account, and checks two
 * things. First, a card message sent over IM shows in the Messages row as the app's order text,
 * not as its raw content. Second, it follows the album flow from the photo button to an upload.
 * The album's order is read from the screen's texts, so the test expects three camera images,
 * IMG_1 to IMG_3, with IMG_3 the newest. The last step fetches the uploaded object and compares
 * its bytes with the file on the device.
 */
package com.evmebex.android.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.voice.service.Calls;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A private chat's album lists the phone's photos, newest first; the one picked is uploaded and sent. The chat's rows
 * name a picture and an order card (whose content is a code) in the app's words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ChatAlbumTest {
    @After
    public void end() {
        // Calls started the app and IM for this test, so Calls ends them.
        Calls.end();
    }

    @Test
    public void aPhotoPickedInTheAlbumReachesTheOtherAccount() throws Exception {
        BackendServer server = LoggedInStart.server();
        IMServer im = Calls.im();
        Accounts.User me = server.accounts().create("+8613800019201");
        Accounts.User other = server.accounts().create("+8613800019202");
        other.nickname = "阿青";
        AppDriver app = Calls.loggedIn(me);
        Calls.chatFrom(app, im, other.id, me.id);
        im.client(other.id).sendMessage(me.id, 9, "1111"); // a new order's card
        // The Messages row previews the last message together with the sender's nickname.
        app.waitFor(() -> app.findText("阿青: 订单消息") != null, 5_000);
        assertNotNull(app.describe(), app.findText("阿青: 订单消息"));

        app.tap("btn_keyboard_photo").allow().tap("相册");
        app.waitFor(() -> app.findText("IMG_1.png") != null, 5_000);
        List<String> texts = app.texts();
        // The slice starts at IMG_3's position so that other texts on screen don't matter; the
        // three names must appear newest first.
        assertEquals(app.describe(), List.of("IMG_3.png", "IMG_2.png", "IMG_1.png"), texts.subList(texts.indexOf("IMG_3.png"), texts.indexOf("IMG_3.png") + 3));
        // The middle image is picked, so a wrong selection would upload IMG_1 or IMG_3 and fail
        // the byte comparison below.
        app.tap("IMG_2.png").tap("Done");
        app.waitFor(() -> !im.client(other.id).receivedPayloads().isEmpty(), 10_000);

        assertNotNull(app.describe(), app.waitFor(() -> app.findText("[图片]") != null, 5_000).findText("[图片]"));
        Map<String, Object> sent = im.client(other.id).receivedPayloads().get(0);
        assertEquals("a picture", 3, ((Number) sent.get("CTT")).intValue());
        // M holds JSON text, and its remoteUrl is where the upload landed.
        String url = JSON.parseObject(String.valueOf(sent.get("M"))).getString("remoteUrl");
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_2.png");
        // Reading the URL and comparing the bytes proves the photo itself was stored unchanged,
        // not only that a message was sent.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertArrayEquals("the photo in the object store", Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }
}
