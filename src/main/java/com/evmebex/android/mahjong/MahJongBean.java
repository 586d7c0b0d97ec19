package com.evmebex.android.mahjong;

/**
 * Answer of the mahjong room requests (detail, seat commit, take seat): the room's mahjong state.
 */
public class MahJongBean {
    private MahjongDetail detail;

    public MahjongDetail getDetail() {
        return detail;
    }

    public void setDetail(MahjongDetail detail) {
        this.detail = detail;
    }
}
