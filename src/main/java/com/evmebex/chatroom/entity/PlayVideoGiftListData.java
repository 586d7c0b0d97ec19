package com.evmebex.chatroom.entity;

import java.util.List;

/**
 * The answer to sending a gift outside a room (short video, private chat): the gifts to animate.
 */
public class PlayVideoGiftListData {
    private List<PlayVideoGiftBean> listData;

    public List<PlayVideoGiftBean> getListData() {
        return listData;
    }

    public void setListData(List<PlayVideoGiftBean> listData) {
        this.listData = listData;
    }
}
