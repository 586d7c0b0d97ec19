package com.evmebex.chatroom.entity;

/**
 * One way a room's rank or heat is calculated, as the calc-type picker lists it: id, title text and description.
 */
public class CalcTypesBean {
    private int id;
    private String text;
    private String desc;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getDesc() {
        return desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
