package com.evmebex.chatroom.entity;

import java.util.List;

/** Topics the server suggests for a topic (new-person) room, as the topic editor lists them. */
public class RecommendedTopicRoomListEntity {
    private List<RecommendedTopicRoomEntity> recommended_topic_room;

    public List<RecommendedTopicRoomEntity> getRecommended_topic_room() {
        return recommended_topic_room;
    }

    public void setRecommended_topic_room(List<RecommendedTopicRoomEntity> recommended_topic_room) {
        this.recommended_topic_room = recommended_topic_room;
    }

    /** One suggested topic: its id and name (the text put into the topic input). */
    public static class RecommendedTopicRoomEntity {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
