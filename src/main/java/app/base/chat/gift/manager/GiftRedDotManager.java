package app.base.chat.gift.manager;

import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.android.lib.mmkv.SPHelper;

import java.util.List;

import app.core.common.gift.panel.GiftStateManager;

/**
 * The red dots of the gift panel's tabs: a tab has one while its board lists a new gift (with a
 * red-point mark) the user has not opened yet; a gift counts as read once selected, remembered
 * with its mark so a newer mark shows the dot again.
 */
public final class GiftRedDotManager {
    private static final GiftRedDotManager INSTANCE = new GiftRedDotManager();
    private static final String KEY_READ = "gift_red_dot_read_";

    private GiftRedDotManager() {
    }

    public static GiftRedDotManager getInstance() {
        return INSTANCE;
    }

    public boolean hasRedDot(int tabIndex) {
        GiftBoardList boards = GiftStateManager.getInstance().getBoardList();
        if (boards == null || boards.getList() == null || tabIndex < 0 || tabIndex >= boards.getList().size()) {
            return false;
        }
        List<GiftBoardList.NewGifts> gifts = boards.getList().get(tabIndex).getNew_gifts();
        if (gifts == null) {
            return false;
        }
        for (GiftBoardList.NewGifts g : gifts) {
            if (g != null && g.getRed_point_mark_update() > SPHelper.readLong(KEY_READ + g.getGift_id(), 0L)) {
                return true;
            }
        }
        return false;
    }

    /** The gift was opened: its current red-point mark counts as seen. */
    public void markGiftRead(long giftId) {
        GiftBoardList boards = GiftStateManager.getInstance().getBoardList();
        long mark = 1;
        if (boards != null && boards.getList() != null) {
            for (GiftBoardList.GiftBoard b : boards.getList()) {
                if (b.getNew_gifts() == null) {
                    continue;
                }
                for (GiftBoardList.NewGifts g : b.getNew_gifts()) {
                    if (g != null && g.getGift_id() == giftId) {
                        mark = Math.max(mark, g.getRed_point_mark_update());
                    }
                }
            }
        }
        SPHelper.write(KEY_READ + giftId, mark);
    }
}
