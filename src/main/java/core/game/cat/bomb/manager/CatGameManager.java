package core.game.cat.bomb.manager;

import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatCard;
import com.evmebex.android.game.cat.CatGamer;
import com.evmebex.android.lib.utils.ValueOf;
import com.valrodex.android.game.R;

import java.util.List;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.user.UserSession;
import core.common.game.cat.state.GameStateManager;

/**
 * The local player's side of the bomb-cat game: the room it is played in, the card catalog (name,
 * effect text, face image and effect animation of each card type), the hand the last snapshot gave
 * the player, and what the player last did (the out card shown, the light colour, the play state,
 * the last action code, whether an escape was declined). The table itself is kept by
 * GameStateManager.
 */
public final class CatGameManager {
    /** card types: 1 ghost, 2 escape, 3 peek, 4 near, 5 shuffle, 6 curse, 7 skip, 8 reverse, 9 ask,
     * 10 swap, 11 snatch, 12 see-through, 13 give */
    private static final String[] NAMES = {"", "鬼魂", "逃脱", "偷看", "靠近", "倒乱", "魔地", "跳过", "转向",
            "索要", "交换", "强夺", "透视", "给予"};
    private static final String[] DESCS = {"",
            "抽到鬼魂牌且没有逃脱牌时出局",
            "抽到鬼魂牌时使用，把鬼魂牌放回摸牌区",
            "偷看摸牌区顶部的三张牌",
            "查看最近的鬼魂牌在摸牌区的位置",
            "打乱摸牌区的顺序",
            "让下一位玩家连续摸两张牌",
            "结束回合且不用摸牌",
            "改变出牌方向并结束回合",
            "选择一名玩家，让Ta给你一张手牌",
            "选择一名玩家，与Ta交换手牌",
            "选择一名玩家，随机抢走Ta一张手牌",
            "选择一名玩家，查看Ta的手牌",
            "选择一名玩家，送给Ta一张手牌"};
    private static final int[] FACES = {R.drawable.icon_bomb_cat_back_card,
            R.drawable.bomb_cat_card_1, R.drawable.bomb_cat_card_2, R.drawable.bomb_cat_card_3,
            R.drawable.bomb_cat_card_4, R.drawable.bomb_cat_card_5, R.drawable.bomb_cat_card_6,
            R.drawable.bomb_cat_card_7, R.drawable.bomb_cat_card_8, R.drawable.bomb_cat_card_9,
            R.drawable.bomb_cat_card_10, R.drawable.bomb_cat_card_11, R.drawable.bomb_cat_card_12,
            R.drawable.bomb_cat_card_13};

    private static final CatGameManager INSTANCE = new CatGameManager();

    private long roomId;
    private int outCardType;
    private int lightColor;
    private int playState;
    private int lastAction;
    private long lastActionAt;
    private boolean skipEscape;
    private boolean autoPlaying;

    private CatGameManager() {
    }

    public static CatGameManager getInstance() {
        return INSTANCE;
    }

    // ---- the room ----

    public synchronized void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /** The game's room: the one set by the game screen, else the room the user is in. */
    public synchronized long getRoomId() {
        if (roomId > 0) {
            return roomId;
        }
        return ChatRoomManager.getInstance().getRoomId();
    }

    /** Team (2) or personal (1) game, as the table says. */
    public int getGameMode() {
        return GameStateManager.getInstance().getGameModel();
    }

    /** Custom (1) or matched (2) start, as the table says. */
    public int getMatchType() {
        return GameStateManager.getInstance().getBombCatType().getType();
    }

    // ---- the card catalog ----

    private static boolean known(int type) {
        return type > 0 && type < NAMES.length;
    }

    public String getCardName(int type) {
        return known(type) ? NAMES[type] : "";
    }

    public String getCardDesc(int type) {
        return known(type) ? DESCS[type] : "";
    }

    /** The face image of a card type; the card back for an unknown type. */
    public int getCardRes(int type) {
        return known(type) ? FACES[type] : FACES[0];
    }

    /** The image shown in the table's centre for an action: the card its code names (code % 100). */
    public int getCenterCardRes(int actCode) {
        return getCardRes(actCode % 100);
    }

    /** The downloaded animation a card type plays when used. */
    public String getEffectPath(int type) {
        return "bomb_cat/effect_" + type + ".png";
    }

    public String getEffectName(int type) {
        return "bomb_cat_effect_" + type;
    }

    /** The animated icon of a card type shown in prompts. */
    public String getAvatarUrl(int type) {
        return getEffectPath(type);
    }

    public int getAvatarFrame(int type) {
        return getCardRes(type);
    }

    // ---- the player ----

    public CatGamer findGamer(CatBean bean, String uid) {
        long id = ValueOf.toLong(uid);
        List<CatGamer> gamers = bean == null || bean.getgRoom() == null ? null : bean.getgRoom().getGamers();
        if (gamers != null) {
            for (CatGamer gamer : gamers) {
                if (gamer != null && gamer.getUid() == id) {
                    return gamer;
                }
            }
        }
        return null;
    }

    /** Whether the local player's hand holds a card of this type. */
    public boolean hasCard(int type) {
        CatGamer self = GameStateManager.getInstance().getGamer(UserSession.getUid());
        List<CatCard> cards = self == null ? null : self.getMyCards();
        if (cards != null) {
            for (CatCard card : cards) {
                if (card != null && card.getcType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void setOutCardType(int type) {
        this.outCardType = type;
    }

    public synchronized int getOutCardType() {
        return outCardType;
    }

    public synchronized void setLightColor(int color) {
        this.lightColor = color;
    }

    public synchronized int getLightColor() {
        return lightColor;
    }

    public synchronized void setPlayState(int state) {
        this.playState = state;
    }

    public synchronized int getPlayState() {
        return playState;
    }

    public synchronized void setSkipEscape(boolean skip) {
        this.skipEscape = skip;
    }

    public synchronized boolean isSkipEscape() {
        return skipEscape;
    }

    /** Records what the player just did (102: the player acted himself); ends an auto play. */
    public synchronized void markAction(int code) {
        this.lastAction = code;
        this.lastActionAt = System.currentTimeMillis();
        if (code == 102) {
            autoPlaying = false;
        }
    }

    public synchronized int getLastAction() {
        return lastAction;
    }

    public synchronized long getLastActionAt() {
        return lastActionAt;
    }

    public synchronized void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
    }

    public synchronized boolean isAutoPlaying() {
        return autoPlaying;
    }

    /** Forgets the player's state when a game ends or the room is left. */
    public synchronized void reset() {
        roomId = 0;
        outCardType = 0;
        lightColor = 0;
        playState = 0;
        lastAction = 0;
        lastActionAt = 0;
        skipEscape = false;
        autoPlaying = false;
    }
}
