package framework.app.router;

import android.content.Context;

/** Opens a user's page (registered with AppManager2 by the module that owns the user page). */
public interface UserPageNavigator {
    void openUserPage(Context context, String userId, String userName);
}
