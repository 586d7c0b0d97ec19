package common.core.gift.state;

import com.evmebex.android.gift.GiftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import j.u.k.o.GiftRepository;

/**
 * The gift panel's data: the gift list of each panel scope (room, private chat ...), the gifts by
 * id (one instance per gift, so lists compare equal across loads), the user's knapsack gifts, the
 * gift pinned to the front of the list, and whether the panel is on screen. Gifts put here are
 * known app-wide (GiftRepository).
 */
public final class UserState {
    private static final UserState INSTANCE = new UserState();

    private final Map<Integer, List<GiftEntity>> listsByScope = new ConcurrentHashMap<>();
    private final Map<Long, GiftEntity> giftsById = new ConcurrentHashMap<>();
    private final Map<String, List<GiftEntity>> packageGifts = new ConcurrentHashMap<>();
    private volatile GiftEntity pinnedGift;
    private volatile boolean giftBoardShowing;

    public static UserState getInstance() {
        return INSTANCE;
    }

    public List<GiftEntity> getGiftList(int scope) {
        List<GiftEntity> list = listsByScope.get(scope);
        return list == null ? null : new ArrayList<>(list);
    }

    public void putGiftList(int scope, List<GiftEntity> list) {
        if (list == null) {
            listsByScope.remove(scope);
            return;
        }
        listsByScope.put(scope, new ArrayList<>(list));
        GiftRepository.getInstance().putGifts(list);
    }

    /** the gift with gift id gid */
    public GiftEntity getGift(long gid) {
        return giftsById.get(gid);
    }

    public void putGift(GiftEntity gift, int scope) {
        if (gift != null) {
            giftsById.put(gift.getGid(), gift);
        }
    }

    public GiftEntity getPinnedGift() {
        return pinnedGift;
    }

    public void setPinnedGift(GiftEntity gift) {
        pinnedGift = gift;
    }

    /** the knapsack gifts of the signed-in user, as last loaded */
    public void setPackageGifts(List<GiftEntity> gifts) {
        packageGifts.put(String.valueOf(app.core.user.UserSession.getUserId()),
                gifts == null ? Collections.emptyList() : new ArrayList<>(gifts));
    }

    public List<GiftEntity> getPackageGifts(Object userId) {
        List<GiftEntity> list = packageGifts.get(String.valueOf(userId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public boolean isGiftBoardShowing() {
        return giftBoardShowing;
    }

    public void setGiftBoardShowing(boolean showing) {
        giftBoardShowing = showing;
    }

    /** The local effect file of gift mid (downloaded from url), or null while it is not here. */
    public java.io.File getGiftFile(long mid, String url) {
        return core.util.gift.resource.UserState.getInstance().getGiftFile(mid, url);
    }
}
