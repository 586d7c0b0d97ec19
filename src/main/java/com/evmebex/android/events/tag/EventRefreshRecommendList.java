/*
 * Carries a user id, an int type and an optional group id, all mutable through setters.
 */
package com.evmebex.android.events.tag;

public class EventRefreshRecommendList {
   private String user_id;
   private int type;
   private String group_id;

    /**
     * The group id stays null with this form, so readers must allow for its absence.
     */
    public EventRefreshRecommendList(String user_id,int type){
        this.user_id = user_id;
        this.type = type;
    }

    /**
     * Note the argument order: both strings come before the type.
     */
    public EventRefreshRecommendList(String user_id,String group_id,int type){
        this.user_id = user_id;
        this.group_id = group_id;
        this.type = type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
