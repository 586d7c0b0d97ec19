/*
 * Starts the video room's voice service under Robolectric and drives it the way a bound client
 * does. That goes both through the binder that AudioManagerHolder hands out and through the
 * service cast to ChatRoomService. The test checks that the role flag and audio scenario land on
 * the service's fields and that muting all remotes silences the media player. It also checks that
 * a speaking report reaches a registered callback.
 */
package com.evmebex.chatroom.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evmebex.chatroom.entity.Speaking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import app.core.chatroom.callback.ChatRoomCallback;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The video room's voice service: a bound client drives it through its binder or the service itself. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomVideoServiceTest {

    @Test
    public void aBoundClientSetsTheRoleAndHearsSpeakingThroughTheService() throws Exception {
        // create() runs the service's onCreate before the test reads the instance.
        ServiceController<ChatRoomVideoService> controller = Robolectric.buildService(ChatRoomVideoService.class).create();
        ChatRoomVideoService service = controller.get();
        // The value onBind returns is not used; the holder's service is checked against the binder
        // field instead.
        service.onBind(new Intent());

        // The bound client holds the service's binder; the service itself answers as a ChatRoomService too.
        assertSame(service.binder, AudioManagerHolder.getInstance().getService());
        // The role is set through the holder, and the next line reads it back from the service's
        // own field.
        AudioManagerHolder.getInstance().getService().setClientRoleFlag(1);
        assertEquals(1, service.clientRoleFlag);
        ChatRoomService room = service;
        room.setAudioScenario(3);
        assertEquals(3, service.audioScenario);

        // Muting the room also mutes the CDN player of the video room.
        service.mediaPlayer = new IjkMediaPlayer();
        // mediaPlayer is assigned before muting so that the mute call reaches it; the volume must
        // be exactly 0.
        AudioManagerHolder.getInstance().getService().muteAllRemote(true);
        assertEquals(0f, service.mediaPlayer.getLeftVolume(), 0f);

        List<Speaking> heard = new ArrayList<>();
        // The proxy records only onSpeakingUpdated and returns null for every other callback
        // method.
        ChatRoomCallback callback = (ChatRoomCallback) java.lang.reflect.Proxy.newProxyInstance(
                ChatRoomCallback.class.getClassLoader(), new Class<?>[]{ChatRoomCallback.class}, (p, m, a) -> {
                    if (m.getName().equals("onSpeakingUpdated")) heard.add((Speaking) a[0]);
                    return null;
                });
        room.callback(callback);
        Speaking speaking = new Speaking();
        room.reportSpeaking(speaking);
        // contains compares with equals; the same instance that was reported is expected.
        assertTrue(heard.contains(speaking));
    }
}
