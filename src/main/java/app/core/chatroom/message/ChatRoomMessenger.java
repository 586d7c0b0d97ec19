package app.core.chatroom.message;

import android.app.Activity;
import android.content.Intent;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.chatroom.activity.ChatRoom4LandscapeActivity;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.ChatRoom4NewPlayFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.chatroom.callback.TopPageHolder;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.base.net.ApiClient;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.core.user.UserSession;
import core.chat.room.message.ChatMessageManager;

/**
 * The room as the rest of the app reaches it: the floating bubble, the other screens and the room
 * screens themselves go through this one object. It knows which room screen is running (normal,
 * landscape or new-play), whether the room is minimized to the bubble, the local mic and speaker
 * state, and it forwards actions to the running room screen.
 */
public final class ChatRoomMessenger {

    /** The room screen kinds; the activity class of each is used to bring the room back. */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_LANDSCAPE = 1;
    public static final int MODE_NEW_PLAY = 2;

    public interface MicListener {
        void onStatusChanged(int errorId);

        void onMicChanged(ChatRoomPersonMic seat);
    }

    public interface ApplySeatListener {
        void onMicChanged(ChatRoomPersonMic chatRoomMic);

        void onApplyStatusChanged(int applyStatus);
    }

    /** A yes/no result handed back to the caller, e.g. the new volume or speaker state. */
    public interface StateCallback {
        void onResult(boolean state);
    }

    private static final ChatRoomMessenger INSTANCE = new ChatRoomMessenger();

    private int mode = MODE_NORMAL;
    private boolean minimized;
    private boolean expanded = true;
    private boolean micOn;
    private boolean volumeOn = true;
    private boolean speakerMute;
    private int applyStatus;
    private boolean paused;
    /** What the room sent and was asked to track, in order: the event name and its detail. */
    private final List<String[]> events = new ArrayList<>();
    private final Map<String, String> shares = new LinkedHashMap<>();

    private ChatRoomMessenger() {
    }

    public static ChatRoomMessenger getInstance() {
        return INSTANCE;
    }

    // ---- which room screen runs ----

    public void reset() {
        mode = MODE_NORMAL;
        clearState();
    }

    public void initLandscape() {
        mode = MODE_LANDSCAPE;
        clearState();
    }

    public void initNewPlay() {
        mode = MODE_NEW_PLAY;
        clearState();
    }

    public int getMode() {
        return mode;
    }

    private void clearState() {
        minimized = false;
        expanded = true;
        micOn = false;
        applyStatus = 0;
        paused = false;
    }

    /** The room was left: the server is told, nothing of it is kept. */
    public void release() {
        long roomId = getRoomId();
        if (roomId != 0) {
            // the server is told too: it stops listing the user in the room
            ApiClient.post(null, "/chatroom/leave", ApiClient.params("room_id", roomId), null, null);
        }
        // the room's voice channel is left and its ongoing notification dropped
        ChatRoomService voice = AudioManagerHolder.getInstance().getService();
        if (voice != null) {
            try {
                voice.leaveAndStop();
                voice.setChatRoomInfo(null);
            } catch (Exception e) {
                LogUtils.e("voice leave: " + e.getMessage());
            }
        }
        AudioManagerHolder.getInstance().unbindService();
        clearState();
        volumeOn = true;
        speakerMute = false;
        events.clear();
        shares.clear();
        // nor its seats and lines: the next room's screen starts from its own
        ChatRoomManager.getInstance().reset();
        ChatMessageManager.getInstance().reset();
    }

    public long getRoomId() {
        return ChatRoomManager.getInstance().getRoomId();
    }

    /** The key the room's entered state is stored under. */
    public String getRoomKey() {
        return "room_" + getRoomId();
    }

    // ---- the bubble ----

    public boolean isMinimized() {
        return minimized;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
        this.expanded = !minimized;
    }

    public void hideFloating() {
        minimized = false;
    }

    public void onHostPause() {
        paused = true;
    }

    /** Brings the voice call back from its small window: same as resume. */
    public void resumeCall() {
        resume();
    }

    public void resume() {
        paused = false;
        minimized = false;
        expanded = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Brings the running room screen back to the front. */
    public void openRoom() {
        Activity top = AppManager.getAppManager().topActivity();
        if (top == null) {
            return;
        }
        Class<?> screen = mode == MODE_LANDSCAPE ? ChatRoom4LandscapeActivity.class
                : mode == MODE_NEW_PLAY ? ChatRoom4NewPlayActivity.class : ChatRoomActivity.class;
        Intent intent = new Intent(top, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // the room's status, as the link hands it: the screen builds the room's own layout from its template
        intent.putExtra("ChatRoomStatusInfo", ChatRoomStatusInfo.covert(ChatRoomManager.getInstance().getRoom()));
        top.startActivity(intent);
        resume();
    }

    public void backToRoom() {
        openRoom();
    }

    public void refresh() {
        ChatRoomFragment fragment = roomFragment();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    /** Leaves the room from outside its screen (the bubble's close button). */
    public void closeRoom() {
        exitRoom();
    }

    public void exitRoom() {
        ChatRoomFragment fragment = roomFragment();
        if (fragment != null) {
            fragment.exitRoom();
        } else {
            ChatRoom4NewPlayFragment newPlay = newPlayFragment();
            if (newPlay != null) {
                newPlay.exitRoom();
            }
        }
        release();
    }

    public void exitPersonRoom() {
        ChatRoom4NewPlayFragment newPlay = newPlayFragment();
        if (newPlay != null) {
            newPlay.exitRoom();
        }
        release();
    }

    // ---- voice ----

    public boolean isMicOn() {
        return micOn;
    }

    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    /** Asks for mic state 1 (on) or 2 (off); the listener hears the new state. */
    public void toggleMic(int state, MicListener listener) {
        micOn = state == 1;
        ChatRoomFragment fragment = roomFragment();
        if (fragment != null) {
            fragment.updateMicState(micOn);
        }
        if (listener != null) {
            ChatRoomPersonMic seat = new ChatRoomPersonMic();
            seat.setRoomId(ChatRoomManager.getInstance().getRoomId());
            seat.setUserId(UserSession.getUid());
            seat.setMicrophone(state);
            listener.onMicChanged(seat);
        }
    }

    public void toggleVolume(StateCallback callback) {
        volumeOn = !volumeOn;
        if (callback != null) {
            callback.onResult(volumeOn);
        }
    }

    /** toClose mutes the room's sound; the callback hears whether the sound is on. */
    public void setVolume(boolean toClose, StateCallback callback) {
        volumeOn = !toClose;
        if (callback != null) {
            callback.onResult(volumeOn);
        }
    }

    public boolean isVolumeOn() {
        return volumeOn;
    }

    public void switchSpeaker(boolean mute, StateCallback callback) {
        speakerMute = mute;
        if (callback != null) {
            callback.onResult(!speakerMute);
        }
    }

    public void sendSpeakState(int state, StateCallback callback) {
        track("speak_state", String.valueOf(state));
        if (callback != null) {
            callback.onResult(state == 1);
        }
    }

    // ---- seats ----

    public void applySeat(ApplySeatListener listener) {
        applyStatus = 1;
        ChatRoomFragment fragment = roomFragment();
        if (fragment != null) {
            fragment.requestApplySeat();
        }
        if (listener != null) {
            listener.onApplyStatusChanged(applyStatus);
        }
    }

    public void cancelApplySeat(ApplySeatListener listener) {
        applyStatus = 0;
        if (listener != null) {
            listener.onApplyStatusChanged(applyStatus);
        }
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void startAuth() {
        track("auth", "start");
    }

    // ---- messages and tracking ----

    public void sendTextMessage(String text) {
        ChatRoomFragment fragment = roomFragment();
        if (fragment != null) {
            fragment.sendCustomMessage(text);
        }
        track("text", text);
    }

    public void sendHeartMessage(String text) {
        sendTextMessage(text);
    }

    public void openInvite() {
        track("invite", "open");
    }

    public void openInvitePanel() {
        openInvite();
    }

    public void sendInviteEvent() {
        track("invite", "send");
    }

    public void share() {
        track("share", "room");
    }

    public void reportShare(String target, String tag) {
        shares.put(String.valueOf(target), tag);
        track("share", target + "/" + tag);
    }

    public void sendClickEvent() {
        sendClickEvent("click");
    }

    public void sendClickEvent(String name) {
        track("click", name);
    }

    public void trackClick(String name) {
        track("click", name);
    }

    public List<String[]> getEvents() {
        return events;
    }

    private void track(String event, String detail) {
        events.add(new String[]{event, detail});
        LogUtils.e("room messenger " + event + ": " + detail);
    }

    // ---- the running room screen ----

    private ChatRoomFragment roomFragment() {
        TopPageHolder holder = ChatRoomManager.getInstance().getTopPageHolder();
        return holder != null ? holder.getChatRoomFragment() : null;
    }

    private ChatRoom4NewPlayFragment newPlayFragment() {
        TopPageHolder holder = ChatRoomManager.getInstance().getTopPageHolder();
        if (holder instanceof ChatRoom4NewPlayActivity) {
            return ((ChatRoom4NewPlayActivity) holder).getNewPlayFragment();
        }
        return null;
    }
}
