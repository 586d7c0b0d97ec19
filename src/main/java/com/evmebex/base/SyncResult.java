package com.evmebex.base;

/**
 * What the server keeps running in a room (/chatroom/sync): the title seats, the room's pendant,
 * the gift it advertises and, on Valentine events, the pair it shows.
 */
public class SyncResult {
    private int title_seat_display_num;
    private int title_seat_num;
    private String pendant_url;
    private String toast_gift;
    private Valentine valentine;

    public int getTitleSeatDisplayNum() {
        return title_seat_display_num;
    }

    public int getTitleSeatNum() {
        return title_seat_num;
    }

    public String getPendantUrl() {
        return pendant_url;
    }

    public String getToastGift() {
        return toast_gift;
    }

    public Valentine getValentine() {
        return valentine;
    }

    /** The two users a Valentine event pairs in the room. */
    public static class Valentine {
        private ValentineUser left;
        private ValentineUser right;

        public ValentineUser getLeft() {
            return left;
        }

        public ValentineUser getRight() {
            return right;
        }

        public static class ValentineUser {
            private long user_id;
            private String avatar;

            public long getUser_id() {
                return user_id;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
