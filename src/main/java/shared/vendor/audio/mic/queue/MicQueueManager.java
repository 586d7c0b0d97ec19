/*
 * Puts the user in a room's mic queue in two server calls: a seat application, then, only once it
 * succeeds, a read of the queue to learn the user's place. The singleton keeps no state of its
 * own. Each result goes to the listener passed in, which may be null, and a failure of either call
 * reaches onQueueFailed with the server's error message.
 */
package shared.vendor.audio.mic.queue;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The mic queue of a room in queue mode: the user joins and hears the place given (0 is the
 * first), or why not.
 */
public final class MicQueueManager {
    private static final MicQueueManager INSTANCE = new MicQueueManager();

    public interface Listener {
        void onQueueChanged(int position);

        void onQueueFailed(String message);
    }

    public static MicQueueManager getInstance() {
        return INSTANCE;
    }

    /**
     * The queue is read only from the apply call's success callback, so a failed application never
     * queries the queue.
     */
    public void enterQueue(long roomId, Listener listener) {
        ApiClient.post(null, "/chatroom/seat/apply", ApiClient.params("room_id", roomId), null,
                new ApiRequest<Object>(null, ignored -> queuePosition(roomId, listener), error -> {
                    if (listener != null) {
                        listener.onQueueFailed(error.getErrorMsg());
                    }
                }));
    }

    private void queuePosition(long roomId, Listener listener) {
        ApiClient.get(null, "/chatroom/apply/queue", ApiClient.params("room_id", roomId),
                com.evmebex.chatroom.entity.ApplySeatQueue.class,
                new ApiRequest<com.evmebex.chatroom.entity.ApplySeatQueue>(null, queue -> {
                    if (listener != null) {
                        // The queue number is shifted down by one and clamped at 0: 3 gives place
                        // 2, 1 gives 0, and 0 or a null queue also gives 0 rather than -1.
                        listener.onQueueChanged(queue == null ? 0 : Math.max(0, queue.getNumber() - 1));
                    }
                }, error -> {
                    if (listener != null) {
                        listener.onQueueFailed(error.getErrorMsg());
                    }
                }));
    }
}
