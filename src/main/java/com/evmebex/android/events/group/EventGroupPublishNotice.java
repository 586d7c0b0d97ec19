/*
 * Pairs a DBGroupNoticeBean with the id of the group it belongs to; both come from the only
 * constructor and either can be replaced via setters.
 */
package com.evmebex.android.events.group;

import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;

public class EventGroupPublishNotice {
    private DBGroupNoticeBean info;
    private String groupId;

    /**
     * Neither argument is checked for null.
     */
    public EventGroupPublishNotice(DBGroupNoticeBean info, String groupId) {
        this.info = info;
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public DBGroupNoticeBean getInfo() {
        return info;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setInfo(DBGroupNoticeBean info) {
        this.info = info;
    }
    
}
