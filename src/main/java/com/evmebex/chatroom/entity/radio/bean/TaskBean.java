package com.evmebex.chatroom.entity.radio.bean;

import java.util.List;

/**
 * One group of fans team tasks: the level text it is for and its tasks.
 */
public class TaskBean {
    private String level;
    private List<Task> task;

    public String getLevel() {
        return level;
    }

    public List<Task> getTask() {
        return task;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setTask(List<Task> task) {
        this.task = task;
    }
}
