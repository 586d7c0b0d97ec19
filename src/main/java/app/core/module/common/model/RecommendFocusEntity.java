package app.core.module.common.model;

import java.util.List;

import app.common.feature.relogin.entity.RecommendFocusInfo;

/**
 * One group of the recommendations shown after sign-up: its title, the kind its entries are
 * followed as, and the entries.
 */
public class RecommendFocusEntity {
    private String title;
    private String type;
    private List<RecommendFocusInfo.Item> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<RecommendFocusInfo.Item> getList() {
        return list;
    }

    public void setList(List<RecommendFocusInfo.Item> list) {
        this.list = list;
    }
}
