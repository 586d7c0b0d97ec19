/*
 * Drives the app under Robolectric against local backend, IM and object-store servers to check a
 * private chat end to end: text received and answered, an emoji from the panel, older messages
 * paged in by a pull-down, voice messages cancelled or sent, a gallery picture, and voice calls
 * that are refused, answered, cancelled or blocked by a low balance. Each test first calls
 * startLoggedIn, which starts the servers, creates the two accounts and saves the login before the
 * app starts; end tears all of it down after each test. Helpers walk the view tree, dispatch
 * touches and read the chat adapter's contents, while Microphone and OnePicture give MediaRecorder
 * and the media provider fixed content.
 */
package com.evmebex.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.im.sdk.bean.ChatContentMessage;

import java.util.ArrayList;
import java.util.List;

import shared.modules.storage.AccountStore;

import com.evmebex.voicerecord.view.RecordingView;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A private chat with another account: its message arrives over IM, the Messages tab lists the
 * conversation and opens it; the user's answer reaches the other account through the IM server,
 * and the other account's reply shows in the open chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PrivateChatTest {
    // Set by startLoggedIn and used by the tests and by openChat; it holds the running app for the
    // current test only.
    private AppDriver app;
    // Its client for other's id acts as the other account: it sends texts and call commands to the
    // user and records every payload it receives.
    private IMServer im;
    // The account logged in on the device; its id is what IMServer.connectedUser must report.
    private Accounts.User user;
    // The peer account; tests address it through im.client(other.id).
    private Accounts.User other;

    /** The program started by a logged-in user (logged in on IM at the start); other is another account. */
    private void startLoggedIn(String phone, String otherPhone, int before) {
        // the tap guard's last tap is from the test before, on a clock that starts again at each test
        org.robolectric.util.ReflectionHelpers.callStaticMethod(com.evmebex.android.lib.utils.DoubleClickCheck.class, "reset");
        // Any thread's uncaught exception is printed instead of going to the default handler; end
        // sets the handler back to null.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        // The backend must be running before accounts can be created and before the app starts.
        BackendServer server = BackendServer.start();
        im = IMServer.start();
        // ids count from the server's start: each test makes its accounts after "before" others, so
        // that its user has his own id (and the device his own IM store)
        for (int i = 0; i < before; i++) server.accounts().create(phone + "0" + i);
        user = server.accounts().create(phone);
        other = server.accounts().create(otherPhone);
        // The nickname is set on the backend's record of the peer account, the name the
        // conversation rows are expected to show.
        other.nickname = "阿青";
        String token = server.accounts().issueToken(user);
        // The login is stored before AppDriver.start, so the app opens already logged in and
        // connects to IM by itself; the same token fills both token arguments.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "",
                "", user.phone, user.phone, "", "", 0, "", "", "");
        app = AppDriver.start().waitMillis(500);
        // The privacy dialog may appear on start; its accept button must be tapped before the main
        // screen can be reached.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // Waits up to 10 s for both the main screen and the IM server's record of the user's
        // connection; the assertion after it gives a readable failure if the wait ran out.
        app.waitFor(() -> app.activity() instanceof MainActivity && IMServer.connectedUser() == user.id, 10_000);
        assertEquals("logged in on IM", user.id, IMServer.connectedUser());
    }

    @After
    public void end() {
        // the app's process ends with the test: its voice call service goes with it
        if (com.evmebex.voice.service.VoiceCallService.instance != null) {
            // Destroys the service and clears the static instance, so no call service from this
            // test reaches the next one.
            com.evmebex.voice.service.VoiceCallService.instance.onDestroy();
            com.evmebex.voice.service.VoiceCallService.instance = null;
        }
        IMServer.stop();
        BackendServer.stop();
        // Restores the default uncaught-exception handling that startLoggedIn replaced.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aMessageFromAnotherAccountIsAnsweredInItsChat() {
        startLoggedIn("+8613800003101", "+8613800003102", 0);

        // The peer sends first; the 2 s wait gives the message time to arrive before the Messages
        // tab is opened.
        im.client(other.id).sendText(user.id, "在吗");
        app.waitMillis(2000);
        app.tap("main_tab_message");
        // The conversation row shows the latest message text, so tapping that text opens the chat.
        app.waitFor(() -> app.findText("在吗") != null, 5_000).tap("在吗");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        assertEquals(app.describe(), SingleChatActivity.class, app.activity().getClass());
        SingleChatActivity chat = (SingleChatActivity) app.activity();
        // Only the one received message is expected in the adapter before anything is sent.
        app.waitFor(() -> contents(chat).size() == 1, 5_000);
        assertEquals(List.of("在吗"), contents(chat));

        app.type("et_chat", "你好呀").tap("btn_send");
        // The sent message is the adapter's last item; the wait ends when its status turns
        // SendSuccess.
        app.waitFor(() -> chat.adapter.getItem(chat.adapter.getCount() - 1).getStatus() == ChatContentMessage.ChatMessageStatus.SendSuccess, 5_000);
        assertEquals(List.of("你好呀"), im.client(other.id).received());
        // Item 0 is the received message, so the user's answer sits at index 1.
        assertEquals(ChatContentMessage.ChatMessageStatus.SendSuccess, chat.adapter.getItem(1).getStatus());

        im.client(other.id).sendText(user.id, "好的，晚上见");
        // The reply is appended after the answer, giving three items in arrival order.
        app.waitFor(() -> contents(chat).size() == 3, 5_000);
        assertEquals(List.of("在吗", "你好呀", "好的，晚上见"), contents(chat));
    }

    @Test
    public void anEmojiFromThePanelGoesWithTheText() {
        startLoggedIn("+8613800003103", "+8613800003104", 2);
        // Stores the peer as a friend in the local tag store, so the Messages tab lists "阿青" even
        // though no message has been exchanged yet.
        AccountStore.tags().put(String.valueOf(other.id), "阿青", "", "", System.currentTimeMillis(), TagType.FRIENDS);
        app.tap("main_tab_message");
        app.waitFor(() -> app.findText("阿青") != null, 5_000).tap("阿青");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        SingleChatActivity chat = (SingleChatActivity) app.activity();

        app.type("et_chat", "晚上见");
        app.tap("btn_keyboard_emotion");
        // The emoji panel must open directly under the input bar; the helper checks its position
        // and size in the window.
        assertPanelUnderTheBar(chat);
        app.tap("emoji_classic");
        ViewPager pages = chat.emoticonsViewPager;
        // Takes the first GridView found depth-first inside the pager, which is the page currently
        // built.
        GridView grid = first(pages, GridView.class);
        // Clicks the cell at position 2; the surrogate pair expected next is appended after the
        // text already typed.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("晚上见\uD83D\uDE02", ((TextView) app.find("et_chat")).getText().toString());
        app.tap("btn_send");
        // Waits until the peer has received anything, then checks that it received exactly the one
        // message.
        app.waitFor(() -> !im.client(other.id).received().isEmpty(), 5_000);
        assertEquals(List.of("晚上见\uD83D\uDE02"), im.client(other.id).received());
        // The sender's own list holds the same single message, emoji included.
        assertEquals(List.of("晚上见\uD83D\uDE02"), contents(chat));
    }

    @Test
    public void olderMessagesComeWithAPullDown() {
        startLoggedIn("+8613800003105", "+8613800003106", 4);
        // Sends 25 numbered messages in order, from 第1条 to 第25条.
        for (int i = 1; i <= 25; i++) im.client(other.id).sendText(user.id, "第" + i + "条");
        app.tap("main_tab_message");
        app.waitFor(() -> app.findText("第25条") != null, 5_000).tap("第25条");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        SingleChatActivity chat = (SingleChatActivity) app.activity();
        // The first page holds the newest 20 messages: 25 − 20 + 1 = 6, so it starts at 第6条 and
        // ends at 第25条.
        app.waitFor(() -> contents(chat).size() == 20, 5_000);
        assertEquals("the newest page", "第6条", contents(chat).get(0));
        assertEquals("第25条", contents(chat).get(19));

        ListView messages = chat.msgListView;
        // The list is scrolled to its first row, so the drag below is read as a pull-down at the
        // top.
        messages.setSelection(0);
        app.follow();
        // 200 dp converted to pixels for the move's distance; at density 2 that is 400 px.
        float pull = 200 * messages.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        // Down, move and up share the same down time and are 50 ms apart; the move and up land one
        // pull lower than the down.
        messages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        messages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100 + pull, 0));
        messages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100 + pull, 0));
        // The five older messages are put in front: 25 items, from 第1条 to 第25条.
        app.waitFor(() -> contents(chat).size() == 25, 5_000);
        assertEquals("the older page in front", "第1条", contents(chat).get(0));
        assertEquals("第25条", contents(chat).get(24));
    }

    @Test
    public void aVoiceMessageSlidUpIsCancelled() {
        // External storage is reported as mounted before the app starts, for the voice recording.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        startLoggedIn("+8613800003107", "+8613800003108", 10);
        AccountStore.tags().put(String.valueOf(other.id), "阿青", "", "", System.currentTimeMillis(), TagType.FRIENDS);
        app.tap("main_tab_message");
        app.waitFor(() -> app.findText("阿青") != null, 5_000).tap("阿青");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        SingleChatActivity chat = (SingleChatActivity) app.activity();

        app.tap("btn_keyboard_voice");
        RecordingView talk = chat.xrvVoiceBtnView;
        // The first press only asks for the microphone permission; its release ends that attempt
        // and allow grants the permission.
        touch(talk, MotionEvent.ACTION_DOWN, 10); // the first touch asks for the microphone
        touch(talk, MotionEvent.ACTION_UP, 10);
        app.follow().allow();
        // 800 ms after granting, a second press starts the real recording.
        app.waitMillis(800);
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        app.follow();
        // The hint is read from the app's resources, so the check follows the app's own wording.
        String slideUp = RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_0096);
        assertTrue("hold to talk: " + app.describe(), app.texts().contains(slideUp));
        // Moving to y = −300 puts the finger above the button, which switches the hint to the
        // release text.
        touch(talk, MotionEvent.ACTION_MOVE, -300);
        app.follow();
        String release = RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_0097);
        assertTrue("slid up: " + app.describe(), app.texts().contains(release));
        // Releasing while above the button cancels the recording: the hint goes away and nothing
        // is listed or delivered.
        touch(talk, MotionEvent.ACTION_UP, -300);
        app.waitMillis(1000);
        assertFalse("the recording closed: " + app.describe(), app.texts().contains(release));
        assertEquals("nothing sent", List.of(), contents(chat));
        assertEquals(List.of(), im.client(other.id).received());
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAndReachesTheOtherAccount() throws java.io.IOException {
        startLoggedIn("+8613800003109", "+8613800003110", 12);
        // Writes the PNG and registers the media provider before the chat opens, so the picker
        // finds the picture.
        byte[] png = OnePicture.put();
        SingleChatActivity chat = openChat();

        // The photo button, then the gallery entry; allow grants the storage permission the picker
        // asks for.
        app.tap("btn_keyboard_photo").tap("photosTV").allow();
        // Waits until the picker's list has an adapter, since rows can only be clicked once it is
        // set.
        app.waitFor(() -> app.activity() instanceof PictureSelectorActivity
                && first(app.activity().getWindow().getDecorView(), ListView.class).getAdapter() != null, 5_000);
        android.app.Activity picker = app.activity();
        ListView pictures = first(picker.getWindow().getDecorView(), ListView.class);
        // Clicks row 0 with a view built by the adapter itself; OnePicture serves a single
        // picture.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        app.tap("Done");
        // Up to 10 s, since the picture is uploaded before the message goes out.
        app.waitFor(() -> chat.adapter.getCount() == 1
                && chat.adapter.getItem(0).getStatus() == ChatContentMessage.ChatMessageStatus.SendSuccess, 10_000);

        java.util.Map<String, Object> sent = im.client(other.id).receivedPayloads().get(0);
        // The test's own assertions take CTT 3 as a picture, and CTT 4 as a voice message below.
        assertEquals("a picture", 3, ((Number) sent.get("CTT")).intValue());
        // M is a JSON string; its remoteUrl must point into the object store.
        String url = com.alibaba.fastjson.JSON.parseObject(String.valueOf(sent.get("M"))).getString("remoteUrl");
        assertTrue(sent.get("M") + "", url != null && url.startsWith(com.beldazo.oss.OssServer.get().endpoint()));
        // Downloads the uploaded object and compares it byte for byte with the PNG file written at
        // the start.
        assertTrue("the picture in the object store", java.util.Arrays.equals(png, download(url)));
        assertEquals(ChatContentMessage.ChatMessageStatus.SendSuccess, chat.adapter.getItem(0).getStatus());
    }

    // This test alone runs with the Microphone shadow, so the recording's file holds known bytes.
    @Test
    @Config(shadows = Microphone.class)
    public void aVoiceMessageHeldAndReleasedIsUploadedAndSent() {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        startLoggedIn("+8613800003111", "+8613800003112", 14);
        SingleChatActivity chat = openChat();

        app.tap("btn_keyboard_voice");
        assertPanelUnderTheBar(chat);
        RecordingView talk = chat.xrvVoiceBtnView;
        touch(talk, MotionEvent.ACTION_DOWN, 10); // the first touch asks for the microphone
        touch(talk, MotionEvent.ACTION_UP, 10);
        app.follow().allow();
        app.waitMillis(800);
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        // Advances the main looper 2.5 s while the button is held; the message's duration is then
        // asserted as 2 seconds.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(talk, MotionEvent.ACTION_UP, 10);
        app.waitFor(() -> chat.adapter.getCount() == 1
                && chat.adapter.getItem(0).getStatus() == ChatContentMessage.ChatMessageStatus.SendSuccess, 10_000);

        java.util.Map<String, Object> sent = im.client(other.id).receivedPayloads().get(0);
        assertEquals("a voice message", 4, ((Number) sent.get("CTT")).intValue());
        com.alibaba.fastjson.JSONObject voice = com.alibaba.fastjson.JSON.parseObject(String.valueOf(sent.get("M")));
        assertEquals("2 s held", 2, voice.getIntValue("duration"));
        assertTrue(voice.toString(), voice.getString("remoteAACUrl").startsWith(com.beldazo.oss.OssServer.get().endpoint()));
        // The uploaded recording must be exactly the bytes Microphone wrote to the recorder's
        // output file.
        assertTrue("the recording in the object store", java.util.Arrays.equals(Microphone.SOUND, download(voice.getString("remoteAACUrl"))));
    }

    @Test
    public void aVoiceCallWithTooLittleBalanceAsksForARecharge() {
        startLoggedIn("+8613800003113", "+8613800003114", 16);
        // The balance of 5 is set on the backend account before the call; the call screen must
        // then ask for a recharge.
        user.extra.put("balance", 5L);
        // The service is fetched before the chat opens, so the call started from the chat runs in
        // it.
        startedVoiceCallService();
        openChat();

        // Tapping the call button raises a permission prompt; allow grants it.
        app.tap("btn_keyboard_voice_call").allow();
        app.waitFor(() -> app.activity() instanceof com.evmebex.voice.activity.CallingActivity
                && app.find("tvCallDesc").getVisibility() == View.VISIBLE, 5_000);
        // Both the description and the recharge button's text are compared with the app's own
        // strings.
        assertEquals(app.describe(), "余额不足，充值后才能发起通话", ((TextView) app.find("tvCallDesc")).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.voice_call_to_charge),
                ((TextView) app.find("btnCallDesc")).getText().toString());
    }

    @Test
    public void aVoiceCallAnsweredByTheOtherAccountGoesOnUntilHungUp() {
        startLoggedIn("+8613800003115", "+8613800003116", 18);
        com.evmebex.voice.service.VoiceCallService calls = startedVoiceCallService();
        openChat();

        app.tap("btn_keyboard_voice_call").allow();
        // the invite reaches the other account while the app still waits for the call's answer (its channel)
        app.waitFor(() -> app.activity() instanceof com.evmebex.voice.activity.CallingActivity
                && !im.client(other.id).receivedPayloads().isEmpty()
                && calls.getSession() != null && calls.getSession().getChannel() != null, 5_000);
        // The invite is the first payload the peer receives; its ST is 11001.
        java.util.Map<String, Object> invite = im.client(other.id).receivedPayloads().get(0);
        assertEquals("invited", "11001", invite.get("ST"));
        com.alibaba.fastjson.JSONObject call = com.alibaba.fastjson.JSON.parseObject(String.valueOf(invite.get("M")));
        // The invite's channel_id must match the channel the caller's session holds.
        assertEquals(call.getString("channel_id"), calls.getSession().getChannel());

        // The answer reuses the invite's JSON with extra set to the channel id and is sent as
        // command 11004; the session must then turn ON_THE_PHONE.
        call.put("extra", call.getString("channel_id"));
        im.client(other.id).sendCallCommand(user.id, "11004", call.toJSONString());
        app.waitFor(() -> "ON_THE_PHONE".equals(calls.getSessionStatus()), 5_000);
        assertEquals(app.describe(), "ON_THE_PHONE", calls.getSessionStatus());
        assertEquals(View.VISIBLE, app.find("layoutOnThePhone").getVisibility());

        // Ending asks for confirmation; withText finds the confirm button by its string in the
        // dialog's view tree.
        app.tap("btnEndCall");
        String end = RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.voice_call_end_call_confirm_0);
        withText(app.dialog().getWindow().getDecorView(), end).performClick();
        // After the confirmed hang-up the service holds no session.
        app.waitFor(() -> calls.getSession() == null, 5_000);
        assertEquals(app.describe(), null, calls.getSession());
    }

    @Test
    public void aVoiceCallRefusedByTheOtherAccountEnds() {
        startLoggedIn("+8613800003117", "+8613800003118", 20);
        com.evmebex.voice.service.VoiceCallService calls = startedVoiceCallService();
        openChat();

        app.tap("btn_keyboard_voice_call").allow();
        app.waitFor(() -> !im.client(other.id).receivedPayloads().isEmpty(), 5_000);
        com.alibaba.fastjson.JSONObject call = com.alibaba.fastjson.JSON.parseObject(String.valueOf(im.client(other.id).receivedPayloads().get(0).get("M")));
        // The refusal is the invite's JSON with reason 1, sent back as command 11003.
        call.put("reason", 1);
        im.client(other.id).sendCallCommand(user.id, "11003", call.toJSONString());
        // Up to 8 s for the session to clear and the call screen to close, leaving the chat on
        // top.
        app.waitFor(() -> calls.getSession() == null && !(app.activity() instanceof com.evmebex.voice.activity.CallingActivity), 8_000);

        assertEquals("the call ended", null, calls.getSession());
        assertEquals(app.describe(), SingleChatActivity.class, app.activity().getClass());
    }

    @Test
    public void aRingingCallCancelledByTheCallerEndsOnBothSides() {
        startLoggedIn("+8613800003119", "+8613800003120", 22);
        com.evmebex.voice.service.VoiceCallService calls = startedVoiceCallService();
        openChat();

        app.tap("btn_keyboard_voice_call").allow();
        // The caller is still ringing and the peer has the invite, so the tap below cancels a call
        // not yet answered.
        app.waitFor(() -> "CALLING".equals(calls.getSessionStatus()) && !im.client(other.id).receivedPayloads().isEmpty(), 5_000);
        // The channel is read before the cancel clears the session.
        String channel = calls.getSession().getChannel();
        assertTrue("the ringing caller's end-call button shows", app.find("btnEndCall").isShown());
        app.tap("btnEndCall");
        // The cancel reaches the peer as a second payload, with ST 11007.
        app.waitFor(() -> im.client(other.id).receivedPayloads().size() == 2, 5_000);

        assertEquals("the callee's call screen is told of the cancel", "11007", im.client(other.id).receivedPayloads().get(1).get("ST"));
        assertEquals(app.describe(), "已取消", ((TextView) app.find("tvCallDesc")).getText().toString());
        // Accepting the cancelled channel from the peer's side returns errcode 4001, which the
        // test takes as the backend holding the call ended.
        assertEquals("the backend holds the call ended", 4001, new com.evmebex.chatroom.seats.SecondClient(BackendServer.get(), other)
                .call("voice/call/accept", "channel_id", channel).get("errcode").getAsInt());
    }

    /** The voice call service that the IM login started (the driver runs it, as Android does). */
    private com.evmebex.voice.service.VoiceCallService startedVoiceCallService() {
        // Calls.service looks the service up through the driver, which runs it as Android would.
        return com.evmebex.voice.service.Calls.service(app);
    }

    /** The device's microphone: what it records is written to the recorder's output file. */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
        /**
         * The fixed bytes the recorder writes; the voice test compares the uploaded object against
         * them.
         */
        static final byte[] SOUND = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x02, 0x1F, (byte) 0xFC, 0x21, 0x10};

        @Override
        @org.robolectric.annotation.Implementation
        protected void start() {
            // The shadow's own start runs first; the file is then written at the output path set
            // on the recorder.
            super.start();
            try {
                // Writing replaces whatever the file held, so the recording is exactly SOUND.
                java.nio.file.Files.write(java.nio.file.Paths.get(getOutputPath()), SOUND);
            } catch (java.io.IOException e) {
                // A failed write stops the test at once instead of letting an empty recording be
                // uploaded.
                throw new IllegalStateException(e);
            }
        }
    }

    // Reads the whole object from its URL; any I/O error is rethrown unchecked, failing the test.
    private static byte[] download(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's gallery (MediaStore's "media" provider) with one picture in it. */
    public static class OnePicture extends android.content.ContentProvider {
        /**
         * Shared by put and query: put must run before the provider is queried, since query reads
         * its path, length and time.
         */
        static java.io.File file;

        static byte[] put() throws java.io.IOException {
            file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_1.png");
            // A 24 × 16 bitmap of one colour, the same size the query reports.
            android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(24, 16, android.graphics.Bitmap.Config.ARGB_8888);
            bmp.eraseColor(0xFF33AA66);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            // Registers the provider under the "media" authority, where the picker's queries go.
            org.robolectric.Robolectric.setupContentProvider(OnePicture.class, "media");
            // Returns the bytes as stored on disk, the exact content the upload is compared with.
            return java.nio.file.Files.readAllBytes(file.toPath());
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            // One row keyed by column name; the dates are in seconds (file time in ms divided by
            // 1000).
            java.util.Map<String, Object> row = java.util.Map.of("_id", 1L, "_data", file.getAbsolutePath(), "mime_type", "image/png",
                    "width", 24, "height", 16, "_size", file.length(), "date_added", file.lastModified() / 1000, "date_modified", file.lastModified() / 1000);
            Object[] values = new Object[projection.length];
            // Each requested column gets its value from the row; a column the row lacks gets null.
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            // Only URIs whose path contains "images" get the row; any other query returns an empty
            // cursor.
            if (uri.getPath().contains("images")) c.addRow(values);
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return "image/png"; }
        /**
         * The provider is read-only: insert returns null, delete and update change nothing and
         * report 0.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The panel opened lies right under the input bar at about a keyboard's height, in the window; the bar under the title, the messages above it. */
    private static void assertPanelUnderTheBar(SingleChatActivity chat) {
        View title = chat.findViewById(com.evmebex.android.R.id.top_bar);
        View bar = chat.findViewById(com.evmebex.android.R.id.rl_input);
        View panel = chat.findViewById(com.evmebex.android.R.id.ly_kvml);
        // The decor view's height stands for the window's height in the checks below.
        int window = chat.getWindow().getDecorView().getHeight();
        int[] t = new int[2], b = new int[2], p = new int[2];
        title.getLocationInWindow(t);
        bar.getLocationInWindow(b);
        panel.getLocationInWindow(p);
        String where = "title " + t[1] + "+" + title.getHeight() + ", bar " + b[1] + "+" + bar.getHeight() + ", panel " + p[1] + "+" + panel.getHeight() + " of " + window;
        // The bar must start at or below the title's bottom, the message list must have height,
        // and the panel must begin exactly at the bar's bottom.
        assertTrue(where, b[1] >= t[1] + title.getHeight() && chat.msgListView.getHeight() > 0 && p[1] == b[1] + bar.getHeight());
        // With a 1920 px window the panel must be taller than 480 px and end at or above 1920.
        assertTrue(where, panel.getHeight() > window / 4 && p[1] + panel.getHeight() <= window);
    }

    /** The Messages tab lists the other account's conversation (a friend); tapping it opens the chat. */
    private SingleChatActivity openChat() {
        // Registers the peer as a friend so its row shows in the Messages tab before any message
        // exists.
        AccountStore.tags().put(String.valueOf(other.id), "阿青", "", "", System.currentTimeMillis(), TagType.FRIENDS);
        app.tap("main_tab_message");
        app.waitFor(() -> app.findText("阿青") != null, 5_000).tap("阿青");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        return (SingleChatActivity) app.activity();
    }

    // Depth-first, each view before its children; returns the first TextView whose text equals the
    // string, or null.
    static View withText(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    // Down time and event time are the same instant; x is fixed at 10, and a negative y lies above
    // the view.
    private static void touch(View v, int action, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    // Preorder depth-first search: v itself is checked first, then each child's subtree in order;
    // null if nothing matches.
    static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static List<String> contents(SingleChatActivity chat) {
        List<String> out = new ArrayList<>();
        // An adapter not yet set gives an empty list rather than failing; items keep the adapter's
        // order.
        for (int i = 0; chat.adapter != null && i < chat.adapter.getCount(); i++) out.add(chat.adapter.getItem(i).getContent());
        return out;
    }
}
