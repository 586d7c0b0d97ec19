package app.module.user.state;

import com.evmebex.android.gift.GiftEntity;

import java.util.List;

import app.core.common.gift.panel.GiftStateManager;

/**
 * Finds a gift the app knows by its id: the gift picked on the panel, the room's gift lists, else in the gift
 * catalogue stored on the device (the gift table).
 */
public final class UserState {
    private static final UserState INSTANCE = new UserState();

    private UserState() {
    }

    public static UserState getInstance() {
        return INSTANCE;
    }

    public GiftEntity getGift(long giftId) {
        GiftEntity selected = GiftStateManager.getInstance().getSelectedGift();
        if (selected != null && selected.getGid() == giftId) {
            return selected;
        }
        GiftEntity g = find(GiftStateManager.getInstance().getGiftEntities(), giftId);
        if (g == null) {
            g = find(GiftStateManager.getInstance().getPkGifts(), giftId);
        }
        if (g == null) {
            try {
                g = core.util.db.TrackEvent.getInstance().getDaoSession().getGiftEntityDao().load(giftId);
            } catch (RuntimeException e) {
                g = null;
            }
        }
        return g;
    }

    public GiftEntity findGift(long giftId) {
        return getGift(giftId);
    }

    private static GiftEntity find(List<GiftEntity> list, long giftId) {
        if (list == null) {
            return null;
        }
        for (GiftEntity g : list) {
            if (g != null && g.getGid() == giftId) {
                return g;
            }
        }
        return null;
    }
}
