package com.evmebex.android.replay.entity;

/**
 * The price of an order as the server computes it: yuan values, the "gl" values in glow sticks, the
 * discount and the activity that gives it.
 */
public class PlayPriceBean {
    public int price;
    public int unitPrice;
    public int originPrice;
    public int discountActivity;
    public String discountActivityDesc;
    public int glPrice;
    public int glOriginPrice;
    public int glDiscount;
    public String glBalance;
    public String orderName;
}
