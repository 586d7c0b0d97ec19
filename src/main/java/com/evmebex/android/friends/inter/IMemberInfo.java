package com.evmebex.android.friends.inter;

/**
 * An entry of the contact list: a friend (opens a private chat) or the public entry (opens the
 * secret chat).
 */
public interface IMemberInfo {
    enum EMemberType {
        FRIEND,
        PUBLIC
    }

    EMemberType getMemberType();

    String getUser_id();
}
