/*
 * Holds a section title and its list of local users; both stay null until set.
 */
package com.evmebex.android.search.entity;

import com.evmebex.greendao.model.UserInfoBean;
import java.util.List;

/**
 * The local (friends) part of a search result.
 */
public class SearchLocalUserResultModel {
    private String title;
    private List<UserInfoBean> localList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<UserInfoBean> getLocalList() {
        return localList;
    }

    public void setLocalList(List<UserInfoBean> localList) {
        this.localList = localList;
    }
}
