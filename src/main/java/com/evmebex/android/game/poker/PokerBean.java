package com.evmebex.android.game.poker;

import java.util.List;

/**
 * The landlord poker table as the game server sends it: the seated gamers (profile, score, role,
 * mic, auto play) and the current action with each gamer's part in it (action code, doubling,
 * cards played, round result).
 */
public class PokerBean {
    private List<Gamers> gamers;
    private Action action;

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
    }

    /** One card: its id and point. */
    public static class Poker {
        private int id;
        private int point;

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

            /** Cards played: their kind, the cards, whether they were the last and a warning is due. */
            public static class Play {
                private int kind;
                private boolean last;
                private boolean warning;
                private List<Poker> list;

                public int getKind() { return kind; }
                public void setKind(int kind) { this.kind = kind; }
                public boolean isLast() { return last; }
                public void setLast(boolean last) { this.last = last; }
                public boolean isWarning() { return warning; }
                public void setWarning(boolean warning) { this.warning = warning; }
                public List<Poker> getList() { return list; }
                public void setList(List<Poker> list) { this.list = list; }
            }
        }
    }
}
