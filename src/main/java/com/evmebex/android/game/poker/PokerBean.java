package com.evmebex.android.game.poker;

import java.util.List;

/**
 * The landlord poker table as the game server sends it: the room (status, scenes, multiples, the
 * landlord's under cards), the seated gamers (profile, score, role, status, mic, auto play, hand
 * shown) and the current action with each gamer's part in it (action code, hand, doubling, cards
 * played, tips, round result); the game's score board, and the cards a debug request set.
 */
public class PokerBean {
    private List<Gamers> gamers;
    private Action action;
    private Room room;
    private Game game;
    private List<Poker> pokers;

    public Room getRoom() { return room; }
    public void setRoom(Room room) { this.room = room; }
    public Game getGame() { return game; }
    public void setGame(Game game) { this.game = game; }
    public List<Poker> getPokers() { return pokers; }
    public void setPokers(List<Poker> pokers) { this.pokers = pokers; }

    public List<Gamers> getGamers() { return gamers; }
    public void setGamers(List<Gamers> gamers) { this.gamers = gamers; }
    public Action getAction() { return action; }
    public void setAction(Action action) { this.action = action; }

    /** A seated gamer. role: 1 farmer, 2 landlord. */
    public static class Gamers {
        private long uid;
        private String name;
        private String avatar;
        private int score;
        private int role;
        private boolean microphone;
        private boolean entrusting;
        private int status;
        private boolean overt;

        public long getUid() { return uid; }
        public void setUid(long uid) { this.uid = uid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public int getScore() { return score; }
        public void setScore(int score) { this.score = score; }
        public int getRole() { return role; }
        public void setRole(int role) { this.role = role; }
        public boolean getMicrophone() { return microphone; }
        public void setMicrophone(boolean microphone) { this.microphone = microphone; }
        public boolean isEntrusting() { return entrusting; }
        public void setEntrusting(boolean entrusting) { this.entrusting = entrusting; }
        /** 8: the gamer is on auto play. */
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        /** Whether the gamer plays with the hand shown. */
        public boolean isOvert() { return overt; }
        public void setOvert(boolean overt) { this.overt = overt; }
    }

    /** The game's score board: base score, scenes, capped multiple. */
    public static class Game {
        private int score;
        private int scene;
        private int multiple;

        public int getScore() { return score; }
        public int getScene() { return scene; }
        public int getMultiple() { return multiple; }
    }

    /**
     * The game room: status (1 waiting for the players to start), mode (2 matched), the chat room it
     * was opened from (oid) and the game's uuid, multiples, scenes, the landlord's three under cards
     * and a proposal to play more scenes.
     */
    public static class Room {
        private int status;
        private int mode;
        private long oid;
        private String uuid;
        private int score;
        private int current_multiple;
        private int max_multiple;
        private int current_scene;
        private int max_scene;
        private List<LandownerPokers> landowner_pokers;
        private PokerExtend extend;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getMode() { return mode; }
        public long getOid() { return oid; }
        public String getUuid() { return uuid; }
        public int getScore() { return score; }
        public int getCurrent_multiple() { return current_multiple; }
        public int getMax_multiple() { return max_multiple; }
        public int getCurrent_scene() { return current_scene; }
        public int getMax_scene() { return max_scene; }
        public List<LandownerPokers> getLandowner_pokers() { return landowner_pokers; }
        public PokerExtend getExtend() { return extend; }

        public static class LandownerPokers {
            private int id;
            private int point;
            private int pattern;

            public int getId() { return id; }
            public int getPoint() { return point; }
            public int getPattern() { return pattern; }
        }
    }

    /** One card: its id, point and suit (pattern). */
    public static class Poker {
        private int id;
        private int point;
        private int pattern;

        public int getPattern() { return pattern; }
        public void setPattern(int pattern) { this.pattern = pattern; }

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getPoint() { return point; }
        public void setPoint(int point) { this.point = point; }
    }

    /** The current action: until when it may be taken, and each gamer's part. */
    public static class Action {
        private long deadline;
        private List<Gamers> gamers;

        public long getDeadline() { return deadline; }
        public void setDeadline(long deadline) { this.deadline = deadline; }
        public List<Gamers> getGamers() { return gamers; }
        public void setGamers(List<Gamers> gamers) { this.gamers = gamers; }

        /** A gamer's part in the action: its code and, by code, the doubling, the play or the result. */
        public static class Gamers {
            private long uid;
            private int code;
            private long deadline;
            private Overt overt;
            private Poker poker;
            private Play play;
            private Done done;

            public long getUid() { return uid; }
            /** When the gamer's turn ends (server time, ms). */
            public long getDeadline() { return deadline; }
            public void setUid(long uid) { this.uid = uid; }
            public int getCode() { return code; }
            public void setCode(int code) { this.code = code; }
            public Overt getOvert() { return overt; }
            public void setOvert(Overt overt) { this.overt = overt; }
            public Poker getPoker() { return poker; }
            public void setPoker(Poker poker) { this.poker = poker; }
            public Play getPlay() { return play; }
            public void setPlay(Play play) { this.play = play; }
            public Done getDone() { return done; }
            public void setDone(Done done) { this.done = done; }

            /** A doubling choice (multiple). */
            public static class Overt {
                private int multiple;

                public int getMultiple() { return multiple; }
                public void setMultiple(int multiple) { this.multiple = multiple; }
            }

            /** The gamer's hand: how many cards and, for the player's own, which. */
            public static class Poker {
                private int count;
                private List<ListDTO> list;

                public int getCount() { return count; }
                public void setCount(int count) { this.count = count; }
                public List<ListDTO> getList() { return list; }
                public void setList(List<ListDTO> list) { this.list = list; }

                public static class ListDTO {
                    private int id;
                    private int point;
                    private int pattern;

                    public int getId() { return id; }
                    public void setId(int id) { this.id = id; }
                    public int getPoint() { return point; }
                    public void setPoint(int point) { this.point = point; }
                    public int getPattern() { return pattern; }
                    public void setPattern(int pattern) { this.pattern = pattern; }
                }
            }

            /**
             * Cards played: their kind, the cards, whether they were the last and a warning is due,
             * the cards the server suggests (tips) and the result once the round is won (win: 1
             * lost, 2 won, 3 won with a spring).
             */
            public static class Play {
                private int kind;
                private boolean last;
                private boolean warning;
                private int win;
                private List<ListDTO> list;
                private List<Tips> tips;

                public int getWin() { return win; }
                public List<Tips> getTips() { return tips; }

                public int getKind() { return kind; }
                public void setKind(int kind) { this.kind = kind; }
                public boolean isLast() { return last; }
                public void setLast(boolean last) { this.last = last; }
                public boolean isWarning() { return warning; }
                public void setWarning(boolean warning) { this.warning = warning; }
                public List<ListDTO> getList() { return list; }

                public static class ListDTO {
                    private int id;
                    private int point;
                    private int pattern;

                    public int getId() { return id; }
                    public int getPoint() { return point; }
                    public int getPattern() { return pattern; }
                }

                public static class Tips {
                    private int id;

                    public int getId() { return id; }
                }
            }
        }
    }
}
