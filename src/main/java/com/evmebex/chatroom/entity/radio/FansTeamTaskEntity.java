package com.evmebex.chatroom.entity.radio;

import com.evmebex.chatroom.entity.radio.bean.TaskBean;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The fans team task list: two groups, privilege tasks first, then normal tasks.
 */
public class FansTeamTaskEntity {
    @SerializedName("list")
    private List<TaskBean> listData;

    public List<TaskBean> getListData() {
        return listData;
    }

    public void setListData(List<TaskBean> listData) {
        this.listData = listData;
    }
}
