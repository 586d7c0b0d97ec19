package base.app.service;

import com.evmebex.android.lib.framework.Callback;

/**
 * Quick orders of a companion ("god"), as RN starts them: the companion's order card (who, price
 * per unit, the game).
 */
public interface QuickOrderService {

    /** Loads the order card of this companion; the callback gets null when there is none. */
    void getGodOrderInfo(Object owner, String godId, Callback<GodOrderInfo> callback);

    class GodOrderInfo {
        private String username;
        private String avatar;
        private int sex;
        private int age;
        private String unit;
        private String price;
        private Game game;

        public String getUsername() { return username; }
        public String getAvatar() { return avatar; }
        public int getSex() { return sex; }
        public int getAge() { return age; }
        public String getUnit() { return unit; }
        public String getPrice() { return price; }
        public Game getGame() { return game; }

        public static class Game {
            private int id;
            private String icon;
            private String name;

            public int getId() { return id; }
            public String getIcon() { return icon; }
            public String getName() { return name; }
        }
    }
}
