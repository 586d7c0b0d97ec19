/*
 * Presents the backpack page: loadPacketGifts replaces any pending load and passes the view only
 * gifts with a positive use count. handleGiftSelected passes a picked gift's description and its
 * picture, animation and sound urls. Both drop the result when the view is detached.
 */
package app.ui.gift.panel.presenter;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import app.base.chat.gift.repository.GiftListRepository;
import app.core.base.net.ApiRequest;
import app.ui.gift.panel.contract.IGiftPacketPresenter;
import app.ui.gift.panel.contract.IGiftPacketView;

/**
 * The backpack page's presenter: loads the user's backpack gifts (those with uses left) and hands a
 * picked gift's description and media (picture, animation, sound) back to the page.
 */
public class GiftPacketPresenter extends MvpBasePresenter<IGiftPacketView> implements IGiftPacketPresenter {
    private ApiRequest<GiftEntityWrapper> request;

    @Override
    public void loadPacketGifts(String roomId, int scope, String region) {
        // Only one backpack request is kept in flight; the previous one is cancelled.
        cancelRequestOnDestroy();
        request = GiftListRepository.loadPacket(getMvpView(), roomId, scope, region, wrapper -> {
            IGiftPacketView view = getMvpView();
            if (view == null || wrapper == null) {
                return;
            }
            List<GiftEntity> left = new ArrayList<>();
            if (wrapper.getList() != null) {
                for (GiftEntity g : wrapper.getList()) {
                    // Null entries and gifts with zero or negative uses are left out; a null list
                    // yields an empty one.
                    if (g != null && g.getPg_use_num() > 0) {
                        left.add(g);
                    }
                }
            }
            view.onPacketGiftsLoaded(left);
        });
    }

    @Override
    public void handleGiftSelected(GiftEntity gift) {
        IGiftPacketView view = getMvpView();
        if (view == null || gift == null) {
            return;
        }
        String description = gift.getPg_use_view();
        // The use text comes first; an empty or null one falls back to the plain description, and
        // if that is null too the view gets an empty string.
        if (description == null || description.isEmpty()) {
            description = gift.getDesc();
        }
        view.onGiftSelected(gift, description == null ? "" : description, gift.getPre_https(), gift.getApng_https(),
                gift.getAudio_https());
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
