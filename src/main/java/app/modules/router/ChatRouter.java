package app.modules.router;

import android.content.Context;

/** Opens a private chat with a user (registered with AppManager2 by the IM module). */
public interface ChatRouter {
    void openChat(Context context, String userId, String userName);
}
