package app.common.pay.ui;

import android.view.View;
import android.widget.ImageView;

import com.evmebex.android.replay.bean.gameaccount.GameAccount;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.android.replay.entity.RegionBean;
import com.evmebex.pay.bean.PeriodOfTime4Order;
import com.evmebex.pay.events.EventPayLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.common.pay.callback.PayPageHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The pay screen (NewPayActivity) as its pages see it: the order being paid (companion, game,
 * room, amount, the order's fields), the pickers it opens (service, region, activity, service
 * time) and the footer. The pages' other views of the screen (the pay part, the result page, the
 * order-info page, the order pages) are answered here from these.
 */
public interface PayHost extends app.common.pay.view.PayHost, core.common.pay.host.PayHost, PayPageHost {

    int getGameId();

    int getGodId();

    long getRoomId();

    String getRoomName();

    /** The amount given when the screen was opened. */
    String getMoney();

    /** The page the order was started from. */
    String getPoint();

    HashMap<String, Object> getSerializedMap();

    EventPayLoading getPayLoading();

    ImageView getCloseView();

    void setGoPayText(String text);

    void setGameAccount(GameAccount gameAccount);

    void updateDirection(DirectionalGamesEntity gamesEntity, IdNameBean num);

    List<DirectionalGamesEntity> getDirectionalGames();

    void showSelectType(List<DirectionalGamesEntity> entities);

    void onGameTypeSelected(DirectionalGamesEntity entity);

    void showSelectActivity(ArrayList<OrderActivityEntity> activities);

    void onActivitySelected(OrderActivityEntity entity);

    void showSelectRegion(List<RegionBean> regions);

    List<RegionBean> getRegions();

    void onNumSelected(IdNameBean numInfo);

    void setRegionName(String name);

    String getRegionName();

    /** Opens the service-time picker for the companion's game; callback(1, millis) on a choice. */
    void showPeriodOfTimePicker(PeriodOfTime4Order body, int godId, int gameId, Function2<Integer, Long, Unit> callback);

    // ---- the pages' other views of the screen ----

    /** Amounts the pages set (the price being paid), per screen. */
    final class Amounts {
        static final Map<PayHost, String> PAY_MONEY = new WeakHashMap<>();

        private Amounts() {
        }
    }

    @Override
    default void setSubmitText(String text) {
        setGoPayText(text);
    }

    @Override
    default View getTitleBar() {
        ImageView close = getCloseView();
        return close == null || !(close.getParent() instanceof View) ? null : (View) close.getParent();
    }

    @Override
    default int getSourceType() {
        return getPayType();
    }

    @Override
    default String getGoldAmount() {
        String money;
        synchronized (Amounts.PAY_MONEY) {
            money = Amounts.PAY_MONEY.get(this);
        }
        return money != null ? money : getMoney();
    }

    @Override
    default EventPayLoading getPayLoadingEvent() {
        return getPayLoading();
    }

    @Override
    default HashMap<String, Object> getDirectionalQuery() {
        HashMap<String, Object> query = new HashMap<>();
        query.put("god_id", getGodId());
        query.put("game_id", getGameId());
        return query;
    }

    @Override
    default int getActivityGameId() {
        return getGameId();
    }

    @Override
    default void setSelectedService(DirectionalGamesEntity game, IdNameBean region) {
        updateDirection(game, region);
    }

    @Override
    default void showGamePicker(List<DirectionalGamesEntity> games) {
        showSelectType(games);
    }

    @Override
    default void showRegionPicker(List<RegionBean> regions) {
        showSelectRegion(regions);
    }

    /** The price now being paid (the order page's price): shown as the amount paid. */
    default void setPayMoney(String money) {
        synchronized (Amounts.PAY_MONEY) {
            Amounts.PAY_MONEY.put(this, money);
        }
    }

    default void onPayPriceChanged(String price) {
        setPayMoney(price);
    }

    default String getOrderPage() {
        return getPoint();
    }

    default int getUserId() {
        return getGodId();
    }

    default int getPreselectedGameId() {
        return getGameId();
    }

    default void setGames(List<DirectionalGamesEntity> games) {
        setDirectionalGames(games);
    }

    default void updateSelection(DirectionalGamesEntity game, IdNameBean option) {
        updateDirection(game, option);
    }

    default void showGameSelector(List<DirectionalGamesEntity> games) {
        showSelectType(games);
    }

    default void showActivityPicker(ArrayList<OrderActivityEntity> activities) {
        showSelectActivity(activities);
    }

    default void showServiceTimePicker(PeriodOfTime4Order period, int godId, int gameId,
                                       Function2<Integer, Long, Unit> callback) {
        showPeriodOfTimePicker(period, godId, gameId, callback);
    }
}
