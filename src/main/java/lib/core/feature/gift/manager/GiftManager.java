package lib.core.feature.gift.manager;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;

import java.util.List;

import app.core.common.gift.panel.GiftStateManager;

/**
 * The interact board's view of the panel's gift state: the same boards, targets and selection
 * as {@link GiftStateManager}, which holds them.
 */
public final class GiftManager {
    private static final GiftManager INSTANCE = new GiftManager();

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    private static GiftStateManager state() {
        return GiftStateManager.getInstance();
    }

    public String getTargetGiftId() {
        return state().getTargetGiftId();
    }

    public void setTargetGiftId(String giftId) {
        state().setTargetGiftId(giftId);
    }

    public int indexOfDefaultGift(List<GiftEntity> gifts) {
        return state().indexOfDefaultGift(gifts);
    }

    public int indexOfTargetGift(List<GiftEntity> gifts) {
        return state().indexOfTargetGift(gifts);
    }

    public int indexOfPreferredGift(List<GiftEntity> gifts) {
        return state().indexOfPreferredGift(gifts);
    }

    public void putGifts(int scope, GiftEntityWrapper wrapper) {
        state().putGifts(scope, wrapper);
    }

    public List<GiftEntity> getGifts(int scope) {
        return state().getGifts(scope);
    }

    public List<GiftEntity> filterGifts(List<GiftEntity> gifts) {
        return state().filterGifts(gifts);
    }

    public void setSelectedGift(GiftEntity gift) {
        state().setSelectedGift(gift);
    }

    /** A gift the app knows, by id (the room's gift lists, else the stored catalogue). */
    public GiftEntity getGift(long giftId) {
        return app.module.user.state.UserState.getInstance().getGift(giftId);
    }
}
