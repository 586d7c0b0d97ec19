package app.core.chatroom.voice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.chatroom.entity.Speaking;
import com.evmebex.chatroom.service.VoiceService;

import java.util.concurrent.CopyOnWriteArrayList;

import app.core.chatroom.callback.ChatRoomCallback;
import base.app.service.ChatRoomState;
import base.app.service.RoomAudioController;
import modules.base.room.rtc.UserState;
import shared.core.room.audio.RoomAudioEngine;

/**
 * Holds the connection to the room voice service (VoiceService) for the whole app: binds it,
 * keeps its binder, passes the service's events on to the room screens that listen, and keeps the
 * local mic state the room screens ask for. The React Native pages drive the room's audio through it
 * (RoomAudioController) and ask whether the user turned the room's sound off (ChatRoomState).
 */
public final class AudioManagerHolder implements RoomAudioController, ChatRoomState {
    private static final AudioManagerHolder INSTANCE = new AudioManagerHolder();

    /** A room screen that wants the voice service's events. */
    public interface Listener {
        default void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        default void onUserJoined(int uid, int elapsed) {
        }

        default void onUserOffline(int uid, int reason) {
        }

        default void onSpeaking(Speaking speaking) {
        }

        default void onAudioMixingStateChanged(int state, int errorCode, String message) {
        }

        default void onRelayStateChanged(int state, String message) {
        }

        default void onTokenWillExpire() {
        }

        default void onServiceStop() {
        }
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private Context appContext;
    private ChatRoomService service;
    private boolean bound;
    private volatile boolean micOn;

    private final ChatRoomCallback.Stub callback = new ChatRoomCallback.Stub() {
        @Override
        public void onTokenWillExpire() {
            for (Listener l : listeners) l.onTokenWillExpire();
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (Listener l : listeners) l.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (Listener l : listeners) l.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (Listener l : listeners) l.onUserOffline(uid, reason);
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode, String message) {
            for (Listener l : listeners) l.onAudioMixingStateChanged(state, errorCode, message);
        }

        @Override
        public void onRelayStateChanged(int state, String message) {
            for (Listener l : listeners) l.onRelayStateChanged(state, message);
        }

        @Override
        public void onSpeakingUpdated(Speaking speaking) {
            for (Listener l : listeners) l.onSpeaking(speaking);
        }

        @Override
        public void onServiceStop() {
            micOn = false;
            service = null;
            for (Listener l : listeners) l.onServiceStop();
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            setChatRoomService(ChatRoomService.Stub.asInterface(binder));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            bound = false;
        }
    };

    private AudioManagerHolder() {
    }

    public static AudioManagerHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** Binds the voice service; the binder arrives through the connection (or register). */
    public void bindService(Context context) {
        init(context);
        if (appContext == null || bound) {
            return;
        }
        Intent intent = new Intent(appContext, VoiceService.class);
        bound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        if (appContext != null && bound) {
            try {
                appContext.unbindService(connection);
            } catch (Exception e) {
                LogUtils.e("voice service unbind: " + e.getMessage());
            }
        }
        bound = false;
        service = null;
        micOn = false;
    }

    /** The service hands its binder over directly when bound in this process. */
    public void register(ChatRoomService.Stub binder) {
        setChatRoomService(binder);
    }

    public void setChatRoomService(ChatRoomService chatRoomService) {
        this.service = chatRoomService;
        if (chatRoomService != null) {
            try {
                chatRoomService.setCallback(callback);
            } catch (RemoteException e) {
                LogUtils.e("voice service callback: " + e.getMessage());
            }
        }
    }

    public ChatRoomService getService() {
        return service;
    }

    public RoomAudioEngine getEngine() {
        return service;
    }

    public RoomAudioEngine getVoiceEngine() {
        return service;
    }

    public RoomAudioEngine getAudioEngine() {
        return service;
    }

    public RoomAudioEngine getBgmPlayer() {
        return service;
    }

    public UserState getUserState() {
        return service;
    }

    public boolean isBound() {
        return service != null;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isMicOn() {
        return micOn;
    }

    public void setMicOn(boolean on) {
        micOn = on;
    }

    /** Mutes or unmutes what the room's speakers say. */
    @Override
    public void muteRoomAudio(boolean mute) {
        try {
            if (service != null) service.muteAllRemote(mute);
        } catch (RemoteException e) {
            LogUtils.e("voice service mute: " + e.getMessage());
        }
    }

    /** The rival host of a personal PK (his voice uid) was muted (true) or unmuted, as room command 9518 does. */
    @Override
    public void updatePersonalPk(int uid, boolean muted) {
        try {
            if (service != null) service.muteRemoteAudio(uid, muted);
        } catch (RemoteException e) {
            LogUtils.e("voice service mute: " + e.getMessage());
        }
    }

    /** While a home tab's headline scene shows (1), the room is silent; hidden, it sounds again unless the user muted it. */
    @Override
    public void setHeadlineSceneVisible(String tabName, int visible) {
        muteRoomAudio(visible == 1 || isMuted());
    }

    /** The user turned the room's sound off with the speaker switch, which stores the volume 0. */
    @Override
    public boolean isMuted() {
        return SPHelper.readInt("chatroomVoiceVolume", 100) <= 0;
    }
}
