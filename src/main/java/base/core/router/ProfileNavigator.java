package base.core.router;

import android.content.Context;

/**
 * Opens a user's profile page; the code of the profile screen registers it with
 * AppManager2 (looked up by this simple name).
 */
public interface ProfileNavigator {

    void openUserProfile(Context context, String userId, String source);

    default void openUserProfile(Context context, long userId, String source) {
        openUserProfile(context, String.valueOf(userId), source);
    }
}
