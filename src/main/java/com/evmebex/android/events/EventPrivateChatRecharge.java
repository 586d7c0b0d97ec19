/*
 * Pairs an int type code with a RechargeMessage, both required by the single constructor and both
 * replaceable through setters.
 */
package com.evmebex.android.events;

import com.evmebex.android.message.RechargeMessage;

/**
 * @description 用于处理充值消息
 * 
 */
public class EventPrivateChatRecharge {
    private int type;
    private RechargeMessage rechargeMessage;

    /**
     * A null message is stored as is and later returned by the getter.
     */
    public EventPrivateChatRecharge(int type, RechargeMessage rechargeMessage){
        this.type = type;
        this.rechargeMessage = rechargeMessage;
    }

    public RechargeMessage getRechargeMessage() {
        return rechargeMessage;
    }

    public int getType() {
        return type;
    }

    public void setRechargeMessage(RechargeMessage rechargeMessage) {
        this.rechargeMessage = rechargeMessage;
    }

    public void setType(int type) {
        this.type = type;
    }
}
