package com.evmebex.chatroom.entity.radio;

import com.evmebex.chatroom.entity.radio.bean.FansInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current user as a member of the room's fan team: the privileges held, and whether to warn
 * that the membership expires soon.
 */
public class FansUserEntity {
    private User user;
    @SerializedName("expire_tip")
    private boolean expire_tip;

    public User getUser() {
        return user;
    }

    public boolean isExpire_tip() {
        return expire_tip;
    }

    /** The user's fan-team data. */
    public static class User {
        @SerializedName("user_id")
        private String userId;
        private int level;
        private List<FansInfo> fans;
        /** The user's place in the fan team ("1" …). */
        private String rank;
        /** The team's host (the room's owner). */
        private com.evmebex.greendao.model.UserInfoBean host;
        /** The user's intimacy with the host. */
        private long exp;
        /** How long the user has kept up the membership ("12天"). */
        private String keep;

        public String getRank() {
            return rank;
        }

        public com.evmebex.greendao.model.UserInfoBean getHost() {
            return host;
        }

        public long getExp() {
            return exp;
        }

        public String getKeep() {
            return keep;
        }

        public String getUserId() {
            return userId;
        }

        public int getLevel() {
            return level;
        }

        public List<FansInfo> getFans() {
            return fans;
        }
    }
}
