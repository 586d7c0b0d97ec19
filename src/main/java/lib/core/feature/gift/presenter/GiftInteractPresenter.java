/*
 * Keeps the last board's room, scope and region so that refresh can request the same board again.
 * It holds one in-flight request at a time and cancels it before each new load. Results and parsed
 * gift details go to the attached view only.
 */
package lib.core.feature.gift.presenter;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import java.util.ArrayList;

import app.base.chat.gift.repository.GiftListRepository;
import app.core.base.net.ApiRequest;
import lib.core.feature.gift.contract.IGiftInteractPresenter;
import lib.core.feature.gift.contract.IGiftInteractView;

/**
 * The interact board's presenter: loads the board's gifts (again on refresh, for the same board)
 * and hands a picked gift's animations (kind, big animation file, small gif and svga) to the page.
 */
public class GiftInteractPresenter extends MvpBasePresenter<IGiftInteractView> implements IGiftInteractPresenter {
    private ApiRequest<GiftEntityWrapper> request;
    private String roomId;
    private int scope;
    private String region;
    private boolean loaded;

    @Override
    public void loadGifts(String roomId, int scope, String region) {
        this.roomId = roomId;
        this.scope = scope;
        this.region = region;
        this.loaded = true;
        // Cancels the earlier request so that an older, slower response cannot reach the view
        // after a newer one was asked for.
        cancelRequestOnDestroy();
        request = GiftListRepository.loadBoard(getMvpView(), roomId, scope, region, wrapper -> {
            IGiftInteractView view = getMvpView();
            // A detached view or a failed request (null wrapper) is dropped without telling the
            // page.
            if (view == null || wrapper == null) {
                return;
            }
            if (wrapper.getList() == null) {
                // Swaps a null list for an empty one, so the page always receives a non-null list.
                wrapper.setList(new ArrayList<>());
            }
            view.onGiftsLoaded(wrapper, wrapper.getList());
        });
    }

    @Override
    public void refresh() {
        // Before the first loadGifts there is no board to reload, so refresh does nothing.
        if (loaded) {
            loadGifts(roomId, scope, region);
        }
    }

    @Override
    public void parseGiftDetail(GiftEntity gift) {
        IGiftInteractView view = getMvpView();
        if (view == null || gift == null) {
            return;
        }
        // An mp4 url wins over an apng url, which wins over a plain image, and an empty url counts
        // as missing. For example, an empty mp4 url with a set apng url gives apng.
        String kind = gift.getMp4_https() != null && !gift.getMp4_https().isEmpty() ? "mp4"
                : gift.getApng_https() != null && !gift.getApng_https().isEmpty() ? "apng" : "image";
        view.onGiftDetailParsed(gift, kind, gift.getZip_v2(), gift.getAnimate_https(), gift.getSl_https());
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
