/*
 * A plain record for one game area menu entry, with a getter and setter for each field and an
 * all-argument constructor. The ids for the user, game, tag and child tag are strings, while _id
 * and mixed_id are boxed Longs, so both can be null. Nothing here validates or links the fields.
 */
package com.evmebex.android.gamearea.entity;

/**
 * A menu entry of the game area, stored per user, game and tag: its name, picture and web page.
 */
public class MenuEntity {
    /**
     * Boxed Long, so an entry can exist with no id yet (null) rather than 0.
     */
    private Long _id;
    private String cur_user_id;
    private String cur_game_id;
    private String cur_tag_id;
    private String child_tag_id;
    /**
     * A primitive int, so it is 0 when never set.
     */
    private int mixed_item_type;
    /**
     * Boxed like _id, so null marks an entry with no mixed item.
     */
    private Long mixed_id;
    private String menu_id;
    private String menu_name;
    private String menu_pic;
    private String web_url;

    public MenuEntity() {
    }

    /**
     * Arguments are assigned in field order and are positional; most are Strings, so swapping two
     * of them still compiles and silently stores the wrong values.
     */
    public MenuEntity(Long _id, String cur_user_id, String cur_game_id, String cur_tag_id, String child_tag_id, int mixed_item_type, Long mixed_id, String menu_id, String menu_name, String menu_pic, String web_url) {
        this._id = _id;
        this.cur_user_id = cur_user_id;
        this.cur_game_id = cur_game_id;
        this.cur_tag_id = cur_tag_id;
        this.child_tag_id = child_tag_id;
        this.mixed_item_type = mixed_item_type;
        this.mixed_id = mixed_id;
        this.menu_id = menu_id;
        this.menu_name = menu_name;
        this.menu_pic = menu_pic;
        this.web_url = web_url;
    }

    /**
     * Returns the boxed value; unboxing it while null throws a NullPointerException.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCur_user_id() {
        return cur_user_id;
    }

    public void setCur_user_id(String cur_user_id) {
        this.cur_user_id = cur_user_id;
    }

    public String getCur_game_id() {
        return cur_game_id;
    }

    public void setCur_game_id(String cur_game_id) {
        this.cur_game_id = cur_game_id;
    }

    public String getCur_tag_id() {
        return cur_tag_id;
    }

    public void setCur_tag_id(String cur_tag_id) {
        this.cur_tag_id = cur_tag_id;
    }

    public String getChild_tag_id() {
        return child_tag_id;
    }

    public void setChild_tag_id(String child_tag_id) {
        this.child_tag_id = child_tag_id;
    }

    public int getMixed_item_type() {
        return mixed_item_type;
    }

    public void setMixed_item_type(int mixed_item_type) {
        this.mixed_item_type = mixed_item_type;
    }

    public Long getMixed_id() {
        return mixed_id;
    }

    public void setMixed_id(Long mixed_id) {
        this.mixed_id = mixed_id;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_pic() {
        return menu_pic;
    }

    public void setMenu_pic(String menu_pic) {
        this.menu_pic = menu_pic;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
