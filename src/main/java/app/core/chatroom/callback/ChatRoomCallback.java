package app.core.chatroom.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evmebex.chatroom.entity.Speaking;

/**
 * What the room voice service tells its client: channel joined, users joined or gone, who speaks,
 * music and relay state, token expiry and the service stopping.
 */
public interface ChatRoomCallback extends IInterface {

    String DESCRIPTOR = "app.core.chatroom.callback.ChatRoomCallback";

    void onTokenWillExpire() throws RemoteException;

    void onJoinChannelSuccess(String channel, int uid, int elapsed) throws RemoteException;

    void onUserJoined(int uid, int elapsed) throws RemoteException;

    void onUserOffline(int uid, int reason) throws RemoteException;

    void onAudioEffectFinished(int soundId) throws RemoteException;

    void onAudioMixingStateChanged(int state, int errorCode, String message) throws RemoteException;

    void onRelayStateChanged(int state, String message) throws RemoteException;

    void onSpeakingUpdated(Speaking speaking) throws RemoteException;

    void onServiceStop() throws RemoteException;

    /** The in-process binder of a callback. */
    abstract class Stub extends Binder implements ChatRoomCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ChatRoomCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ChatRoomCallback ? (ChatRoomCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
