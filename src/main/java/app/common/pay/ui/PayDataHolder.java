package app.common.pay.ui;

import com.evmebex.android.replay.bean.gameaccount.GameAccount;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.RegionBean;

import java.util.HashMap;
import java.util.List;

/**
 * The order of a pay screen as its order/recharge/team pages use it: the order's fields, its
 * kind, the companion, the amount given and the amount now being paid, the game account and the
 * region picker.
 */
public final class PayDataHolder {
    private final PayHost host;

    public PayDataHolder(PayHost host) {
        this.host = host;
    }

    /** The order's fields given when the screen was opened (never null; changes go to the screen's map). */
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> map = host.getSerializedMap();
        return map != null ? map : new HashMap<>();
    }

    public HashMap<String, Object> getExtras() {
        return getParams();
    }

    public int getPayType() {
        return host.getPayType();
    }

    public int getOrderType() {
        return host.getPayType();
    }

    public int getGodId() {
        return host.getGodId();
    }

    public String getMoney() {
        return host.getMoney();
    }

    public void setPayMoney(String money) {
        host.setPayMoney(money);
    }

    public List<DirectionalGamesEntity> getGameTypes() {
        return host.getDirectionalGames();
    }

    /** The user is about to pick a game account (the screen keeps the one picked, setGameAccount). */
    public void onSelectAccount() {
    }

    public void setGameAccount(GameAccount gameAccount) {
        host.setGameAccount(gameAccount);
    }

    public void showRegionPicker(List<RegionBean> regions) {
        host.showRegionPicker(regions);
    }
}
