/*
 * Looks up a gift in GiftRepository by id and loads its icon, using pre_https and falling back to
 * src. A null view, an unknown gift or an empty address leaves the view unchanged.
 */
package app.common.user.state;

import android.widget.ImageView;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.utils.StringUtils;

import app.common.image.loader.ImageLoader2;
import j.u.k.o.GiftRepository;

/**
 * Shows a known gift's icon by its gift id (nothing changes for a gift the app doesn't know).
 */
public final class UserState {

    private UserState() {
    }

    public static void loadGiftIcon(ImageView view, int giftId) {
        // Widens the id so both overloads share one lookup.
        loadGiftIcon(view, (long) giftId);
    }

    public static void loadGiftIcon(ImageView view, long giftId) {
        if (view == null) {
            return;
        }
        GiftEntity gift = GiftRepository.getInstance().getGiftById(giftId);
        if (gift == null) {
            return;
        }
        String url = StringUtils.isEmptyOrNullStr(gift.getPre_https()) ? gift.getSrc() : gift.getPre_https();
        if (!StringUtils.isEmptyOrNullStr(url)) {
            ImageLoader2.load(url).into(view);
        }
    }
}
