/*
 * Presents a gift board: requestGifts replaces any pending load, and its callback hands the view
 * the list, then the soonest future expiry if there is one. parseGiftDetail hands a gift's detail
 * from the repository back to the view. Both drop their work when the view is detached.
 */
package app.ui.core.gift.presenter;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.base.chat.gift.repository.GiftListRepository;
import app.core.base.net.ApiRequest;
import app.ui.core.gift.contract.IGiftPresenter;
import app.ui.core.gift.contract.IGiftView;

/**
 * A gift board's presenter: loads the board's gifts from the server, tells the page the end time
 * of its soonest time-limited gift, and hands a picked gift's detail back to the page.
 */
public class GiftPresenter extends MvpBasePresenter<IGiftView> implements IGiftPresenter {
    private ApiRequest<GiftEntityWrapper> request;

    @Override
    public void requestGifts(String roomId, int scope, String region) {
        // Cancels the previous load before starting another, so only one board request is in
        // flight.
        cancelRequestOnDestroy();
        request = GiftListRepository.loadBoard(getMvpView(), roomId, scope, region, wrapper -> {
            IGiftView view = getMvpView();
            if (view == null || wrapper == null) {
                return;
            }
            if (wrapper.getList() == null) {
                // An absent list becomes empty, so the view never receives null.
                wrapper.setList(new ArrayList<>());
            }
            view.onGiftListLoaded(wrapper, wrapper.getList());
            long end = soonestEnd(wrapper);
            if (end > 0) {
                view.onGiftEndTime(wrapper, end);
            }
        });
    }

    @Override
    public void parseGiftDetail(GiftEntity entity) {
        IGiftView view = getMvpView();
        if (view == null || entity == null) {
            return;
        }
        String[] d = GiftListRepository.detailOf(entity);
        // The first four entries of the repository's array go to the view in order: count,
        // content, scheme and extra.
        view.onParseGiftDetail(entity, d[0], d[1], d[2], d[3]);
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /** The soonest future expiry ("yyyy-MM-dd HH:mm:ss" or epoch seconds) of the board's gifts, 0 if none. */
    static long soonestEnd(GiftEntityWrapper wrapper) {
        long now = System.currentTimeMillis();
        long best = 0;
        if (wrapper.getList() == null) {
            return 0;
        }
        for (GiftEntity g : wrapper.getList()) {
            long t = parseTime(g == null ? null : g.getExpired_time());
            // Only expiries after now count, and the smallest wins: with gifts ending in 5 s and
            // 10 s and one already past, the 5 s one is returned. Unparsable times give 0 and so
            // never pass t > now.
            if (t > now && (best == 0 || t < best)) {
                best = t;
            }
        }
        return best;
    }

    private static long parseTime(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        s = s.trim();
        try {
            long v = Long.parseLong(s);
            // Values under 10^11 count as seconds and are scaled to ms; other text falls back to
            // the date pattern, and a failed parse gives 0.
            return v < 100000000000L ? v * 1000 : v;
        } catch (NumberFormatException ignored) {
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
