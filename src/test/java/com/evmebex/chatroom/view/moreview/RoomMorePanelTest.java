package com.evmebex.chatroom.view.moreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.PersonRoomEndpoints;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.chatroom.service.VoiceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.core.chatroom.voice.AudioManagerHolder;

/** A topic room's "more" panel (the bottom bar's chat button): its speaker switch silences the room's voices. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomMorePanelTest {
    private ServiceController<VoiceService> voice;

    @After
    public void end() {
        LoggedInStart.end();
        voice.destroy();
        AudioManagerHolder.getInstance().unbindService();
    }

    @Test
    public void theSpeakerSwitchSilencesTheRoom() {
        BackendServer server = LoggedInStart.server();
        Accounts.User host = server.accounts().create("+8613800017601");
        ChatRoomEndpoints.Room room = server.module(PersonRoomEndpoints.class).createTopicRoom(host.id, "周末开黑", "今晚聊什么", 5);
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        voice = Robolectric.buildService(VoiceService.class);
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, VoiceService.class),
                voice.get().binder);
        SPHelper.write("chatroomVoiceVolume", 100);
        LoggedInStart.saveLogin(server.accounts().create("+8613800017602"));
        AppDriver app = AppDriver.start(InRoom.link(room.id)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> AudioManagerHolder.getInstance().getService() != null, 15_000);
        voice.create();
        app.waitFor(() -> voice.get().joined, 15_000);

        app.waitMillis(700).tap("b_play_chat").waitFor(() -> item(app, "扬声器") != null, 5_000);
        item(app, "扬声器").performClick();
        assertEquals(0, SPHelper.readInt("chatroomVoiceVolume", -1));
        assertTrue(ReflectionHelpers.<Boolean>getField(voice.get().rtcEngine, "allRemoteAudioMuted"));
    }

    /** The panel's row that shows the text, laid out as the screen would; null while none shows. */
    private static View item(AppDriver app, String text) {
        if (app.dialog() == null) return null;
        View root = app.dialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
