/*
 * Shows a user's card by passing a small JSON text with the user id and source to the React Native
 * float named USER_CARD.
 */
package app.core.service;

import android.content.Context;

import com.evmebex.reactnative.activity.ReactFloatActivityHelper;

/**
 * Opens a user's card (the floating React Native user card).
 */
public class ProfileService {
    public void openProfile(Context context, String userId, String source, boolean fromSeat) {
        if (context == null || userId == null) {
            return;
        }
        // A null source becomes an empty string, so userId 42 with source room gives
        // {"userId":"42","source":"room"}.
        String params = "{\"userId\":\"" + userId + "\",\"source\":\"" + (source == null ? "" : source) + "\"}";
        ReactFloatActivityHelper.showReactFloat(context, "USER_CARD", params);
    }
}
