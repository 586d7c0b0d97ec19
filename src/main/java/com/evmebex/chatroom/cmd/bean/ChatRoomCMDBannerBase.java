package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;

/**
 * Base of the room commands that show as a top banner (crit show, noble opening): BannerQueue
 * holds them and the banner handler chain shows each on the view that can show it.
 */
public class ChatRoomCMDBannerBase extends ChatRoomCMDBean {

    public ChatRoomCMDBannerBase() {
    }

    public ChatRoomCMDBannerBase(Parcel in) {
        super(in);
    }
}
