package app.common.feature.relogin.entity;

import java.io.Serializable;

/**
 * Someone (or a room) recommended to a new user to follow after sign-up.
 */
public class RecommendFocusInfo implements Serializable {

    /** One recommended entry: its id, name, avatar, and the kind it is followed as
     * ("god_params" a companion, "room_params" a room, "comm_params" a community user). */
    public static class Item implements Serializable {
        private String id;
        private String name;
        private String avatar;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
