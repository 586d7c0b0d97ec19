package app.core.common.gift.panel;

import android.content.Context;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.mmkv.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.gift.bean.GiftStreamList;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The state of the room's gift panel shared by the room screens: the room's gift boards (tabs),
 * the gifts shown, the PK gifts, what is selected or preselected, the gift of interest, and
 * whether the boards have gifts the user has not seen yet (the red dot).
 */
public final class GiftStateManager {
    private static final GiftStateManager INSTANCE = new GiftStateManager();
    private static final String KEY_SEEN_MARK = "gift_boards_seen_mark_";

    public interface GiftListener {
        void onGiftStateChanged(int state);
    }

    /** Whether the room's boards have gifts the user has not seen. */
    public interface NewGiftCallback {
        void onHasNewGift();

        void onNoNewGift();
    }

    private int selectedIndex;
    private Object selectedItem;
    private Object selectedUser;
    private Object preselectedGift;
    private int tabIndex;
    private int giftState;
    private GiftListener giftListener;
    private Object callback;
    private String giftScope = "";
    private GiftBoardList boardList;
    private List<GiftEntity> giftEntities = new ArrayList<>();
    private List<GiftEntity> pkGifts;
    private String interestGiftId = "";

    public static GiftStateManager getInstance() {
        return INSTANCE;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object selectedItem) {
        this.selectedItem = selectedItem;
    }

    public GiftEntity getSelectedGift() {
        return selectedItem instanceof GiftEntity ? (GiftEntity) selectedItem : null;
    }

    public void setSelectedGift(GiftEntity gift) {
        this.selectedItem = gift;
    }

    public Object getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(Object selectedUser) {
        this.selectedUser = selectedUser;
    }

    public Object getPreselectedGift() {
        return preselectedGift;
    }

    public void setPreselectedGift(Object preselectedGift) {
        this.preselectedGift = preselectedGift;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getGiftState() {
        return giftState;
    }

    public void setGiftState(int giftState) {
        this.giftState = giftState;
        if (giftListener != null) {
            giftListener.onGiftStateChanged(giftState);
        }
    }

    public void setState(int state) {
        setGiftState(state);
    }

    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    public void setListener(GiftListener listener) {
        setGiftListener(listener);
    }

    public Object getCallback() {
        return callback;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    /** The one board scope the panel is limited to ("" for all boards). */
    public String getGiftScope() {
        return giftScope;
    }

    public void setGiftScope(String giftScope) {
        this.giftScope = giftScope == null ? "" : giftScope;
    }

    public GiftBoardList getBoardList() {
        return boardList;
    }

    public void setBoardList(GiftBoardList boardList) {
        this.boardList = boardList;
    }

    public List<GiftEntity> getGiftEntities() {
        return giftEntities;
    }

    @SuppressWarnings("unchecked")
    public void setGiftEntities(List giftEntities) {
        this.giftEntities = giftEntities == null ? new ArrayList<>() : new ArrayList<>((List<GiftEntity>) giftEntities);
    }

    public List<GiftEntity> getPkGifts() {
        return pkGifts;
    }

    @SuppressWarnings("unchecked")
    public void setPkGifts(List pkGifts) {
        this.pkGifts = pkGifts;
    }

    public void setPkGiftList(List pkGifts) {
        setPkGifts(pkGifts);
    }

    public String getInterestGiftId() {
        return interestGiftId;
    }

    public void setInterestGiftId(String interestGiftId) {
        this.interestGiftId = interestGiftId == null ? "" : interestGiftId;
    }

    private int region;

    /** The board scope the panel opens on (set by a room), "" for the room's default boards. */
    public String getCachedScope() {
        return giftScope;
    }

    /** The room's gift boards as last loaded (refreshRoom / loadRoomGifts), or null. */
    public GiftBoardList getDefaultGiftBoard() {
        return boardList;
    }

    /** The board scope the next panel opens on (0: the room's default boards). */
    public void setScope(int scope) {
        giftScope = scope == 0 ? "" : String.valueOf(scope);
    }

    /** The board scope a room's request names (its scope number, none below 0). */
    public int parseScope(long scope) {
        return scope < 0 || scope > Integer.MAX_VALUE ? 0 : (int) scope;
    }

    /** The panel region the room asked for (9: the seat panel). */
    public void setRegion(int region) {
        this.region = region;
    }

    public int getRegion() {
        return region;
    }

    /** The gift the next panel selects. */
    public void setGiftId(String giftId) {
        setInterestGiftId(giftId);
    }

    /** Loads the room's gift boards again (entering a room). */
    public void refreshRoom(Context context, String roomId, Callback<GiftBoardList> loaded) {
        loadRoomGifts(context, roomId, loaded);
    }

    /** Records a gift-panel event of the room (type: "17" entering the room). */
    public void reportEvent(Context context, String type, String roomId, Object extra) {
        app.core.track.EventTracker tracker = new app.core.track.EventTracker();
        tracker.setEventName("giftPanelEvent");
        tracker.put("type", type);
        tracker.put("chatroomID", roomId);
        tracker.track();
    }

    /** Loads the room's gift boards (/chatroom/gift/boards); the callback hears of the new boards. */
    public void loadRoomGifts(Context context, String roomId, Callback<GiftBoardList> loaded) {
        ApiClient.get(null, "/chatroom/gift/boards", ApiClient.params("room_id", roomId), GiftBoardList.class,
                new ApiRequest<GiftBoardList>(null, boards -> {
                    boardList = boards;
                    if (loaded != null) {
                        loaded.call(boards);
                    }
                }, error -> {
                    if (loaded != null) {
                        loaded.call(null);
                    }
                }));
    }

    /**
     * Loads the boards and tells whether one of their gifts carries a red-point mark newer than
     * the last the user saw for this room type; the newest mark counts as seen from then on.
     */
    public void checkNewGifts(Context context, String roomType, String roomId, NewGiftCallback callback) {
        loadRoomGifts(context, roomId, boards -> {
            long newest = 0;
            if (boards != null && boards.getList() != null) {
                for (GiftBoardList.GiftBoard board : boards.getList()) {
                    if (board.getNew_gifts() == null) {
                        continue;
                    }
                    for (GiftBoardList.NewGifts gift : board.getNew_gifts()) {
                        newest = Math.max(newest, gift.getRed_point_mark_update());
                    }
                }
            }
            String key = KEY_SEEN_MARK + roomType;
            long seen = SPHelper.readLong(key, 0L);
            if (callback == null) {
                return;
            }
            if (newest > seen) {
                SPHelper.write(key, newest);
                callback.onHasNewGift();
            } else {
                callback.onNoNewGift();
            }
        });
    }

    /** Whether the gift of interest is offered in the room (/chatroom/gift/interest). */
    public void checkInterestGift(long roomId, String giftId, Callback<Boolean> callback) {
        ApiClient.get(null, "/chatroom/gift/interest", ApiClient.params("room_id", roomId, "gift_id", giftId), Boolean.class,
                new ApiRequest<Boolean>(null, offered -> {
                    if (callback != null) {
                        callback.call(offered != null && offered);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.call(false);
                    }
                }));
    }

    // ---- the open panel: its tabs, the gifts of each board, what to select when a board shows

    private final Map<Integer, List<GiftEntity>> boardGifts = new HashMap<>();
    private final Map<Long, GiftStreamList.StreamerDetail> streamerDetails = new HashMap<>();
    private List<ChatRoomUserEntity> seatUsers = new ArrayList<>();
    private int currentTabIndex;
    private String currentTabTitle = "";
    private int redDotTabIndex = -1;
    private boolean tabSwitched;
    private String debrisScheme = "";
    private String targetGift;
    private String pendingGiftId;
    private boolean pendingSelection;
    private String savedGiftId;

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public void setCurrentTabIndex(int index) {
        this.currentTabIndex = Math.max(0, index);
    }

    public String getCurrentBoardName() {
        return currentTabTitle;
    }

    public void setCurrentTabTitle(String title) {
        this.currentTabTitle = title == null ? "" : title;
    }

    public boolean isTabSwitched() {
        return tabSwitched;
    }

    public void setTabSwitched(boolean tabSwitched) {
        this.tabSwitched = tabSwitched;
    }

    /** The tab that shows the red dot (a board with gifts not seen yet), -1 when none. */
    public int getRedDotTabIndex() {
        return redDotTabIndex;
    }

    public void setRedDotTabIndex(int index) {
        this.redDotTabIndex = index;
    }

    public void clearRedDot() {
        redDotTabIndex = -1;
    }

    public String getDebrisScheme() {
        return debrisScheme;
    }

    public void setDebrisScheme(String scheme) {
        this.debrisScheme = scheme == null ? "" : scheme;
    }

    public GiftBoardList getGiftBoardList() {
        return boardList;
    }

    public void setGiftBoardList(GiftBoardList list) {
        this.boardList = list;
    }

    /** The selection of the closed panel is forgotten (a tab switch or a new panel). */
    public void resetSelection() {
        selectedItem = null;
        selectedIndex = 0;
        tabSwitched = false;
    }

    public void setStreamerList(GiftStreamList list) {
        streamerDetails.clear();
        if (list != null && list.getList() != null) {
            for (GiftStreamList.StreamerDetail d : list.getList()) {
                if (d != null) {
                    streamerDetails.put(d.getGift_id(), d);
                }
            }
        }
    }

    public GiftStreamList.StreamerDetail getStreamerDetail(long giftId) {
        return streamerDetails.get(giftId);
    }

    public void updateSeatUsers(List<ChatRoomUserEntity> users) {
        seatUsers = users == null ? new ArrayList<>() : new ArrayList<>(users);
    }

    public List<ChatRoomUserEntity> getSeatUsers() {
        return new ArrayList<>(seatUsers);
    }

    // the gifts of each board (scope)

    public void putGifts(int scope, GiftEntityWrapper wrapper) {
        boardGifts.put(scope, wrapper == null || wrapper.getList() == null
                ? new ArrayList<>() : new ArrayList<>(wrapper.getList()));
    }

    public void put(int scope, GiftEntityWrapper wrapper) {
        putGifts(scope, wrapper);
    }

    public List<GiftEntity> getGifts(int scope) {
        List<GiftEntity> list = boardGifts.get(scope);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<GiftEntity> get(int scope) {
        return getGifts(scope);
    }

    /** The gifts to show: no missing entries, each gift id once. */
    public List<GiftEntity> filterGifts(List<GiftEntity> gifts) {
        List<GiftEntity> out = new ArrayList<>();
        if (gifts == null) {
            return out;
        }
        Set<Long> seen = new LinkedHashSet<>();
        for (GiftEntity g : gifts) {
            if (g != null && seen.add(g.getGid())) {
                out.add(g);
            }
        }
        return out;
    }

    public List<GiftEntity> filter(List<GiftEntity> gifts) {
        return filterGifts(gifts);
    }

    // what to select when a board shows

    public String getTargetGift() {
        return targetGift;
    }

    public void setTargetGift(String giftId) {
        this.targetGift = giftId;
    }

    public String getTargetGiftId() {
        return targetGift;
    }

    public void setTargetGiftId(String giftId) {
        this.targetGift = giftId;
    }

    public String getPendingGiftId() {
        return pendingGiftId;
    }

    public void setPendingGiftId(String giftId) {
        this.pendingGiftId = giftId;
        this.pendingSelection = giftId != null && !giftId.isEmpty();
    }

    public boolean hasPendingSelection() {
        return pendingSelection && pendingGiftId != null;
    }

    public void setPendingSelection(boolean pending) {
        this.pendingSelection = pending;
        if (!pending) {
            pendingGiftId = null;
        }
    }

    public String getSavedGiftId() {
        return savedGiftId;
    }

    public void setSavedGiftId(String giftId) {
        this.savedGiftId = giftId;
    }

    /** A board selects its gift by itself unless the user already picked one in this panel. */
    public boolean shouldAutoSelect() {
        return getSelectedGift() == null || tabSwitched;
    }

    private static int indexOfId(List<GiftEntity> gifts, String id) {
        if (gifts == null || id == null || id.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < gifts.size(); i++) {
            GiftEntity g = gifts.get(i);
            if (g != null && String.valueOf(g.getGid()).equalsIgnoreCase(id.trim())) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfPendingGift(List<GiftEntity> gifts) {
        return indexOfId(gifts, pendingGiftId);
    }

    public int indexOfTargetGift(List<GiftEntity> gifts) {
        return indexOfId(gifts, targetGift);
    }

    /** The gift the user picked last in this panel, else the room's gift of interest. */
    public int indexOfDefaultGift(List<GiftEntity> gifts) {
        int i = indexOfSelectedGift(gifts);
        return i > -1 ? i : indexOfId(gifts, interestGiftId);
    }

    public int indexOfSelectedGift(List<GiftEntity> gifts) {
        GiftEntity selected = getSelectedGift();
        return selected == null ? -1 : indexOfId(gifts, String.valueOf(selected.getGid()));
    }

    public int indexOfPreferredGift(List<GiftEntity> gifts) {
        return indexOfDefaultGift(gifts);
    }

    /** The first plain gift (paid in coins) of the list, else its first gift. */
    public int indexOfFallbackGift(List<GiftEntity> gifts) {
        if (gifts == null || gifts.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < gifts.size(); i++) {
            GiftEntity g = gifts.get(i);
            if (g != null && g.getPrice_type() == 1) {
                return i;
            }
        }
        return 0;
    }
}
