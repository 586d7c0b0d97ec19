package com.evmebex.android.common.entity;

import java.util.Map;

/**
 * The JSON of an enterRNView link: the React Native page (routeName) and its parameters.
 */
public class ComJsonEntity {
    private String routeName;
    private Map<String, Object> params;

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
