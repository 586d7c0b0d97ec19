package shared.core.bridge;

import android.content.Context;

/**
 * Opens the private chat with the user whose order a companion is looking at.
 */
public interface GrabChatService {
    void openChat(Context context, String userId, String userName);
}
