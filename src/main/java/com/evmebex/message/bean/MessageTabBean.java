/*
 * A plain data holder: a list of RoomFriend entries, each with the friend's user id, nickname,
 * avatar, room id and jump URL. It has only getters and setters, no logic.
 */
package com.evmebex.message.bean;

import java.util.List;

/**
 * The tabs of the Messages header: friends who are in a room now, each opening its page.
 */
public class MessageTabBean {

    /**
     * Null until setList is called, so readers need to check it before iterating.
     */
    private List<RoomFriend> list;

    public List<RoomFriend> getList() {
        return list;
    }

    public void setList(List<RoomFriend> list) {
        this.list = list;
    }

    /**
     * The nickname and avatar feed MessageTabAdapter. The other fields are carried for the caller.
     */
    public static class RoomFriend {
        private long userId;
        private String nickname;
        private String avatar;
        private long roomId;
        private String jumpURL;

        public long getUserId() { return userId; }
        public void setUserId(long userId) { this.userId = userId; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public long getRoomId() { return roomId; }
        public void setRoomId(long roomId) { this.roomId = roomId; }
        public String getJumpURL() { return jumpURL; }
        public void setJumpURL(String jumpURL) { this.jumpURL = jumpURL; }
    }
}
