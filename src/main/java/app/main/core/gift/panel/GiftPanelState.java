package app.main.core.gift.panel;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.gift.bean.GiftBoardList;

import java.util.ArrayList;
import java.util.List;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.common.gift.panel.GiftStateManager;

/**
 * How the gift panel opens next: on which tab (by board scope), with which gift (id, region) or
 * none selected, in default mode or the raffle's mode, and for the fragment (piece) gifts of
 * which scope.
 */
public final class GiftPanelState {
    private static final GiftPanelState INSTANCE = new GiftPanelState();

    private int tabIndex;
    private Object selectedGift;
    private boolean defaultMode = true;
    private String fragmentScope = "";
    private int region;
    private String giftId = "";

    public static GiftPanelState getInstance() {
        return INSTANCE;
    }

    /** The tab of the board with that scope in the room's boards (0 when there is none). */
    public int indexOfScope(long scope) {
        GiftBoardList boards = GiftStateManager.getInstance().getBoardList();
        if (boards == null || boards.getList() == null) {
            return 0;
        }
        for (int i = 0; i < boards.getList().size(); i++) {
            if (boards.getList().get(i).getScope() == scope) {
                return i;
            }
        }
        return 0;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        GiftStateManager.getInstance().setTabIndex(tabIndex);
    }

    public Object getSelectedGift() {
        return selectedGift;
    }

    public void setSelectedGift(Object selectedGift) {
        this.selectedGift = selectedGift;
    }

    public boolean isDefaultMode() {
        return defaultMode;
    }

    public void setDefaultMode(boolean defaultMode) {
        this.defaultMode = defaultMode;
    }

    public String getFragmentScope() {
        return fragmentScope;
    }

    public void setFragmentScope(String fragmentScope) {
        this.fragmentScope = fragmentScope == null ? "" : fragmentScope;
        GiftStateManager.getInstance().setGiftScope(this.fragmentScope);
    }

    /** Who fragment gifts go to: the users on the seats. */
    public List<ChatRoomUserEntity> getFragmentUsers() {
        List<ChatRoomUserEntity> users = ChatRoomManager.getInstance().getSeatUsers("");
        return users == null ? new ArrayList<>() : users;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId == null ? "" : giftId;
    }
}
