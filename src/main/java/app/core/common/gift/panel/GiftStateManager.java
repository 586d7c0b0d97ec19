package app.core.common.gift.panel;

import android.content.Context;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.mmkv.SPHelper;

import java.util.ArrayList;
import java.util.List;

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

    /** Loads the room's gift boards (/chatroom/gift/boards); the callback hears of the new boards. */
    public void loadRoomGifts(Context context, String roomId, Callback<GiftBoardList> loaded) {
        ApiClient.get(null, "/chatroom/gift/boards", ApiClient.params("room_id", roomId), GiftBoardList.class,
                new ApiRequest<GiftBoardList>(null, boards -> {
                    boardList = boards;
                    if (loaded != null) {
                        loaded.call(boards);
                    }
                }, error -> {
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
}
