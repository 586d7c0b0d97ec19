/*
 * Groups older constant tables: a join-progress enum, a chat-kind enum tied to fixed integer
 * codes, and an ordered array of drawable ids for a recording animation. The class is marked
 * deprecated.
 */
package com.evmebex.chat.constant;

import com.evmebex.common.R;

@Deprecated
public class ChatConsts {

    public static enum JoinState {
        BeforeJoin,
        Joining,
        Pass,
        Fail
    }

    public static enum ChatType {

        Stranger(1),
        Friend(2), // 朋友
        Group(3), // 群组
        Service(100); // 客服

        private int value;

        private ChatType(int value) {
            this.value = value;
        }

        /**
         * Reverse of getValue. Any code other than 1, 2, 3 or 100 yields null, so callers must
         * null-check the result.
         */
        public static ChatType fromValue(int value) {
            switch (value) {
                case 1:
                    return Stranger;
                case 2:
                    return Friend;
                case 3:
                    return Group;
                case 100:
                    return Service;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The animation plays the frames in array order, from index 0 (frame 1) to index 8 (frame 9).
     */
    public static final int[] recordAnimateFrames = new int[]{
            R.drawable.record_animate_1,
            R.drawable.record_animate_2,
            R.drawable.record_animate_3,
            R.drawable.record_animate_4,
            R.drawable.record_animate_5,
            R.drawable.record_animate_6,
            R.drawable.record_animate_7,
            R.drawable.record_animate_8,
            R.drawable.record_animate_9
    };
}
