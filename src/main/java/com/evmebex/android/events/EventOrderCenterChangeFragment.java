/*
 * Carries an int type and an optional VoiceCallCMDBean; the constructor takes only the type, so
 * the bean stays null until setVoiceCallCMDBean is called.
 */
package com.evmebex.android.events;

import com.evmebex.android.voicecall.VoiceCallCMDBean;

/**
 * @description 改变订单中心的fragment事件
 * 
 */
public class EventOrderCenterChangeFragment {
    private int type;
    private VoiceCallCMDBean voiceCallCMDBean;
    public EventOrderCenterChangeFragment(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns null unless the setter ran first.
     */
    public VoiceCallCMDBean getVoiceCallCMDBean() {
        return voiceCallCMDBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoiceCallCMDBean(VoiceCallCMDBean voiceCallCMDBean) {
        this.voiceCallCMDBean = voiceCallCMDBean;
    }
}
