package com.evmebex.android.cmd;

import com.evmebex.android.push.PushBean;

/**
 * Command 92241 (IM): an order invitation sent to a companion on someone's behalf; source_type 0
 * means it came from the page page_name, track carries that page's tracking data.
 */
public class CMD92241 {
    private int source_type;
    private String page_name;
    private PushBean.TrackBean track;

    public int getSource_type() {
        return source_type;
    }

    public String getPage_name() {
        return page_name;
    }

    public PushBean.TrackBean getTrack() {
        return track;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public void setTrack(PushBean.TrackBean track) {
        this.track = track;
    }
}
