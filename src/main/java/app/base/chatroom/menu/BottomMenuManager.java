package app.base.chatroom.menu;

import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.bottommenu.BottomMenuEntity;
import com.evmebex.chatroom.bottommenu.BottomMenuList;
import com.evmebex.chatroom.constant.game.GameModeId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * The current room's bottom menus, as the server gives them for the user's role: the room tools
 * (key 1: one entry per server function) and the games (key 2), plus each function's status
 * ({@link #getMenuFunc}). Listeners added for a key get every load of it; a callback gets one.
 *
 * <p>Function ids of the server: each names one tool (see {@link #typeOf}).
 */
public final class BottomMenuManager {

    public static final int MENU_TOOLS = 1;
    public static final int MENU_GAMES = 2;

    /** Told of the menus of a key, whenever they are loaded. */
    public interface MenuListener {
        default void onMenuLoaded(BottomMenuList menuList, List<BottomMenuEntity> menus) {
        }

        default void onMenuError(String errorMsg) {
            MenuListenerDefaults.onMenuError(this, errorMsg);
        }

        default void onMenuComplete() {
            MenuListenerDefaults.onMenuComplete(this);
        }

        default void onMenuListLoaded(BottomMenuList menuList, List gameInfo) {
        }

        default void onGameRedPointChanged(String gameId) {
        }

        default void onGameGuideCheck() {
        }
    }

    /** Told once of one load of the menus of a key. */
    public interface Callback {
        void onMenusLoaded(BottomMenuList menuList, List<BottomMenuEntity> menus);

        default void onFailed(String errorMsg) {
            app.base.chat.menu.BottomMenuCallbackDefaults.onFailed(this, errorMsg);
        }

        default void onComplete() {
            app.base.chat.menu.BottomMenuCallbackDefaults.onComplete(this);
        }
    }

    private static final BottomMenuManager INSTANCE = new BottomMenuManager();

    private final Map<Integer, MenuListener> listeners = new ConcurrentHashMap<>();
    private volatile BottomMenuList lastList;

    private BottomMenuManager() {
    }

    public static BottomMenuManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes {@code listener} the listener of the menus of {@code key} (in place of the one a menu shown before
     * left: the menus never take theirs back) and loads them.
     */
    public void addListener(int key, MenuListener listener) {
        if (listener == null) {
            return;
        }
        listeners.put(key, listener);
        load(key, null);
    }

    public void removeListener(int key, MenuListener listener) {
        listeners.remove(key, listener);
    }

    /** Loads the menus of {@code key} once for {@code callback}. */
    public void requestMenus(int key, Callback callback) {
        load(key, callback);
    }

    /** The status of a server function from the last load, or null. */
    public BottomMenuList.MenuFunc getMenuFunc(int id) {
        BottomMenuList list = lastList;
        if (list == null || list.getMenuFuncs() == null) {
            return null;
        }
        for (BottomMenuList.MenuFunc func : list.getMenuFuncs()) {
            if (func != null && func.getId() == id) {
                return func;
            }
        }
        return null;
    }

    /** The games entry of the last load that the server marks new (the game its guide announces), or null. */
    public BottomMenuEntity getGameMenuEntity() {
        BottomMenuList list = lastList;
        if (list == null) {
            return null;
        }
        for (BottomMenuEntity game : games(list)) {
            if (game.getGameInfoEntity() != null && game.getGameInfoEntity().isNew()) {
                return game;
            }
        }
        return null;
    }

    private void load(int key, Callback callback) {
        long roomId = ChatRoomManager.getInstance().getRoomId();
        ApiClient.get(null, "/chatroom/menu", ApiClient.params("room_id", roomId, "type", key),
                BottomMenuList.class, new ApiRequest<BottomMenuList>(null, list -> {
                    lastList = list;
                    List<BottomMenuEntity> menus = key == MENU_GAMES ? games(list) : tools(list);
                    if (callback != null) {
                        callback.onMenusLoaded(list, menus);
                        callback.onComplete();
                    }
                    MenuListener l = listeners.get(key);
                    if (l != null) {
                        l.onMenuLoaded(list, menus);
                        l.onMenuComplete();
                    }
                }, error -> {
                    String msg = error == null ? null : error.getErrorMsg();
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                    MenuListener l = listeners.get(key);
                    if (l != null) {
                        l.onMenuError(msg);
                    }
                }));
    }

    /** One tool per server function, in the server's order. */
    private static List<BottomMenuEntity> tools(BottomMenuList list) {
        List<BottomMenuEntity> out = new ArrayList<>();
        if (list == null || list.getMenuFuncs() == null) {
            return out;
        }
        for (BottomMenuList.MenuFunc func : list.getMenuFuncs()) {
            BottomMenuEntity.MenuType type = func == null ? null : typeOf(func.getId());
            if (type == null) {
                continue;
            }
            BottomMenuEntity entity = new BottomMenuEntity();
            entity.setType(type);
            entity.setName(func.getName() == null ? "" : func.getName());
            entity.setIcon_url(func.getIcon_url() == null ? "" : func.getIcon_url());
            entity.setBtn_url(func.getBtn_url());
            entity.setStatus(func.getStatus());
            out.add(entity);
        }
        return out;
    }

    /** The room's games and plays; the one being played is marked. */
    private static List<BottomMenuEntity> games(BottomMenuList list) {
        List<BottomMenuEntity> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        List<GameInfoEntity> all = new ArrayList<>();
        if (list.getMenu_games() != null) {
            all.addAll(list.getMenu_games());
        }
        if (list.getMenu_plays() != null) {
            all.addAll(list.getMenu_plays());
        }
        for (GameInfoEntity game : all) {
            if (game == null) {
                continue;
            }
            BottomMenuEntity entity = new BottomMenuEntity();
            entity.setType(gameTypeOf(game.getGame_id()));
            entity.setName(game.getGame_name() == null ? "" : game.getGame_name());
            entity.setIcon_url(game.getGame_s_n() == null ? "" : game.getGame_s_n());
            entity.setGameId(game.getGame_id());
            entity.setGameInfoEntity(game);
            entity.setService(game.getService());
            entity.setGame_method(game.getGame_method());
            entity.setGame_n(game.getGame_n());
            entity.setGame_h(game.getGame_h());
            entity.setGame_s_n(game.getGame_s_n());
            entity.setGame_s_h(game.getGame_s_h());
            entity.setPlayUrl(game.getPlayUrl());
            entity.setPlayStatus(game.getPlayStatus());
            entity.setModelType(game.getModelType());
            entity.setGameIng(game.getGame_id() != null && game.getGame_id().equals(list.getGamingId()));
            out.add(entity);
        }
        return out;
    }

    /** The games menu's type of a game, by its id (GameModeId, and as the room's more view maps it); others: UNKNOWN. */
    static BottomMenuEntity.MenuType gameTypeOf(String gameId) {
        if (GameModeId.SUDTouchMe.idToString().equals(gameId)) return BottomMenuEntity.MenuType.SUDTOUCHME;
        if (GameModeId.SUDWereWolf.idToString().equals(gameId)) return BottomMenuEntity.MenuType.WEREWOLF;
        switch (ValueOf.toInt(gameId)) {
            case 1: return BottomMenuEntity.MenuType.PLAY_GAME_DRAW;
            case 2: return BottomMenuEntity.MenuType.PLAY_GAME_UNDERCOVER;
            case 4: return BottomMenuEntity.MenuType.Cat;
            case 1000: return BottomMenuEntity.MenuType.BIGBOSS;
            case 1001: return BottomMenuEntity.MenuType.BOJO;
            case 1002: return BottomMenuEntity.MenuType.PK;
            case 1004: return BottomMenuEntity.MenuType.MUBER;
            default: return BottomMenuEntity.MenuType.UNKNOWN;
        }
    }

    /**
     * The tool a server function id names: 1 mic, 2 earpiece, 3 messages, 4 PK/match, 5 song,
     * 6 seat hot numbers, 7 clear screen, 8 close screen, 9 subscribe, 10 managers, 11 animated
     * background, 12 rebuild, 13 personal link, 14 close room, 15 game, 16 welcome text,
     * 17 decorations, 18 appointment, 19 wedding, 20 fans team, 21 recommended rooms,
     * 22 activities, 23 ranking, 24 boss seat, 25 room skin, 26 team fight, 27 report.
     * Other ids are not shown.
     */
    static BottomMenuEntity.MenuType typeOf(int id) {
        switch (id) {
            case 1: return BottomMenuEntity.MenuType.SPEAKER;
            case 2: return BottomMenuEntity.MenuType.EAR;
            case 3: return BottomMenuEntity.MenuType.MESSAGE;
            case 4: return BottomMenuEntity.MenuType.COMPAREPK;
            case 5: return BottomMenuEntity.MenuType.SONG;
            case 6: return BottomMenuEntity.MenuType.SEATHOTNUMBER;
            case 7: return BottomMenuEntity.MenuType.CLEANSCREEN;
            case 8: return BottomMenuEntity.MenuType.CLOSESCREEN;
            case 9: return BottomMenuEntity.MenuType.SUBSCRIE_ROOM;
            case 10: return BottomMenuEntity.MenuType.MANAGER_ROOM;
            case 11: return BottomMenuEntity.MenuType.ANIMATION_ROOM;
            case 12: return BottomMenuEntity.MenuType.RESET_ROOM;
            case 13: return BottomMenuEntity.MenuType.PERSONAL_LINK;
            case 14: return BottomMenuEntity.MenuType.CLOSE_ROOM;
            case 15: return BottomMenuEntity.MenuType.GAME;
            case 16: return BottomMenuEntity.MenuType.WELCOME;
            case 17: return BottomMenuEntity.MenuType.DECORATES;
            case 18: return BottomMenuEntity.MenuType.APPOINTMENT;
            case 19: return BottomMenuEntity.MenuType.WEDDING;
            case 20: return BottomMenuEntity.MenuType.PERSONAL_FANTEAM;
            case 21: return BottomMenuEntity.MenuType.RECOMMEND_ROOM;
            case 22: return BottomMenuEntity.MenuType.RECOMMEND_ACTIVITY;
            case 23: return BottomMenuEntity.MenuType.TOPTRENDING;
            case 24: return BottomMenuEntity.MenuType.BOSSSEATSWITCH;
            case 25: return BottomMenuEntity.MenuType.ROOMDECORATES;
            case 26: return BottomMenuEntity.MenuType.TEAMFIGHT;
            case 27: return BottomMenuEntity.MenuType.REPORT;
            default: return null;
        }
    }
}
