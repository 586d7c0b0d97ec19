package app.common.pay.ui;

import java.util.HashMap;

/**
 * The order data of a pay screen as its recharge/team pages use it: the order's fields, its kind,
 * the amount given and the amount now being paid.
 */
public final class PayDataHolder {
    private final PayHost host;

    public PayDataHolder(PayHost host) {
        this.host = host;
    }

    /** The order's fields (never null; changes go to the screen's own map). */
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> map = host.getSerializedMap();
        return map != null ? map : host.getExtras();
    }

    public int getPayType() {
        return host.getPayType();
    }

    public String getMoney() {
        return host.getMoney();
    }

    public void setPayMoney(String money) {
        host.setPayMoney(money);
    }
}
