/*
 * Holds one matched call: its channel id, token, creation time and free flag, plus a nested User
 * describing the other side of the call. Both classes are plain getter/setter holders with no
 * logic of their own. Anything not set stays at the Java default: null for the strings and user, 0
 * for the numbers.
 */
package com.evmebex.android.common.entity;

/**
 * A matched call as React Native hands it over: the call's channel (sessionId) and token, when it
 * was created, whether it is free, and the other user.
 */
public class CallVideoEntity {
    private String sessionId;
    private String token;
    private long createdtime;
    /**
     * Kept as an int rather than a boolean, so a call whose value was never set reads as 0.
     */
    private int free;
    /**
     * Null until setUser is called, so callers of getUser must handle a call with no other user.
     */
    private User user;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(long createdtime) {
        this.createdtime = createdtime;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** The other user of the call. */
    public static class User {
        private String userId;
        private String username;
        private String avatar;
        private String vipIcon;
        /**
         * An int code that reads as 0 when unset; the code here gives no meaning to any value.
         */
        private int gender;
        /**
         * Stored as text, so nothing here parses or checks it as a number.
         */
        private String age;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getVipIcon() {
            return vipIcon;
        }

        public void setVipIcon(String vipIcon) {
            this.vipIcon = vipIcon;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }
    }
}
