package com.evmebex.android.pay.bean;

/**
 * One recharge option: its id (r_id), the price (cash, yuan text) and the coins it buys (gou_liang, text with unit).
 */
public class RcListBean {
    private int r_id;
    private String cash;
    private String gou_liang;
    private String give;

    public int getR_id() {
        return r_id;
    }

    public String getCash() {
        return cash;
    }

    public String getGou_liang() {
        return gou_liang;
    }

    public String getGive() {
        return give;
    }

    public void setR_id(int r_id) {
        this.r_id = r_id;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setGou_liang(String gou_liang) {
        this.gou_liang = gou_liang;
    }

    public void setGive(String give) {
        this.give = give;
    }
}
