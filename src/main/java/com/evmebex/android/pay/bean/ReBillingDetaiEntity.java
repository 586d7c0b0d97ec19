/*
 * A plain data holder for one billing-detail record: twelve fields, a no-argument constructor, a
 * constructor that sets all of them, and a getter and setter for each, with no checks or
 * conversions anywhere.
 */
package com.evmebex.android.pay.bean;

/**
 * One line of the user's billing details as stored locally: the trade, what it paid for, the fee
 * and the accounts.
 */
public class ReBillingDetaiEntity {
    /**
     * A boxed Long rather than a long, so it can hold null, as every String field here can.
     */
    private Long id;
    private String user_id;
    private String trade_no;
    private String biz_type;
    private String biz_id;
    private String biz_desc;
    /**
     * The fee and the time are kept as text; nothing here parses them, so their format is whatever
     * the caller stores.
     */
    private String trade_fee;
    /**
     * A second text form of the fee, held beside trade_fee; the code never derives one from the
     * other, so the two can disagree.
     */
    private String trade_fee_str;
    private String trade_time;
    private String in_account;
    private String out_account;
    private String type;

    /**
     * Leaves every field null; fill it through the setters.
     */
    public ReBillingDetaiEntity() {
    }

    /**
     * Arguments are assigned in their declared order. Eleven of the twelve are String, so passing
     * two of them in swapped order still compiles and silently stores the values in the wrong
     * fields.
     */
    public ReBillingDetaiEntity(Long id, String user_id, String trade_no, String biz_type, String biz_id, String biz_desc, String trade_fee, String trade_fee_str, String trade_time, String in_account, String out_account, String type) {
        this.id = id;
        this.user_id = user_id;
        this.trade_no = trade_no;
        this.biz_type = biz_type;
        this.biz_id = biz_id;
        this.biz_desc = biz_desc;
        this.trade_fee = trade_fee;
        this.trade_fee_str = trade_fee_str;
        this.trade_time = trade_time;
        this.in_account = in_account;
        this.out_account = out_account;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public String getBiz_id() {
        return biz_id;
    }

    public void setBiz_id(String biz_id) {
        this.biz_id = biz_id;
    }

    public String getBiz_desc() {
        return biz_desc;
    }

    public void setBiz_desc(String biz_desc) {
        this.biz_desc = biz_desc;
    }

    public String getTrade_fee() {
        return trade_fee;
    }

    public void setTrade_fee(String trade_fee) {
        this.trade_fee = trade_fee;
    }

    public String getTrade_fee_str() {
        return trade_fee_str;
    }

    public void setTrade_fee_str(String trade_fee_str) {
        this.trade_fee_str = trade_fee_str;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public String getIn_account() {
        return in_account;
    }

    public void setIn_account(String in_account) {
        this.in_account = in_account;
    }

    public String getOut_account() {
        return out_account;
    }

    public void setOut_account(String out_account) {
        this.out_account = out_account;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
