/*
 * Holds a list of DBGroupBean entries; the list reference is stored and returned directly, so
 * changes made through either side show in both.
 */
package com.evmebex.android.events.group;

import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;

import java.util.List;

public class EventRefGroupCard {
    private List<DBGroupBean> groups;

    public EventRefGroupCard(){
    }

    public EventRefGroupCard(List<DBGroupBean> groups){
        this.groups = groups;
    }

    public List<DBGroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<DBGroupBean> groups) {
        this.groups = groups;
    }
}
