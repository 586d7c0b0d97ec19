package com.evmebex.chatroom.entity.radio;

import java.util.List;

/**
 * How to join the room's fan team: type 1 for an online room's team (choices type1), otherwise a
 * radio room's (choices type2), with the rules text.
 */
public class FansTeamEntity {
    private int type;
    private String rule;
    private List<Option> type1;
    private List<Option> type2;

    public int getType() {
        return type;
    }

    public String getRule() {
        return rule;
    }

    public List<Option> getType1() {
        return type1;
    }

    public List<Option> getType2() {
        return type2;
    }

    /** One way to join: its name, price (coins) and how many days it lasts. */
    public static class Option {
        private int id;
        private String name;
        private long price;
        private int days;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getPrice() {
            return price;
        }

        public int getDays() {
            return days;
        }
    }
}
