/*
 * Maps the integer seat-event codes of chat-room commands to named constants. Each constant has an
 * event code and a label. fromIntEvent turns a received code into its constant and sends every
 * unknown code to ChatRoomCMDSeat_Def. The codes run from 0 to 9 and from 11 to 13.
 */
package com.evmebex.chatroom.cmd.bean

/**
 * label has no val, so it is only a constructor parameter and is not kept on the instance. Only
 * event can be read later.
 */
enum class ChatRoomSeatEvent(val event:Int, label:String){
    ChatRoomCMDSeat_Def(0,"无用"),
    ChatRoomCMDSeat_Apply(1,"上麦"),
    ChatRoomCMDSeat_Kick(2,"下麦"),
    ChatRoomCMDSeat_Close(3,"关闭麦位"),
    ChatRoomCMDSeat_Add(4,"添加麦位"),
    ChatRoomCMDSeat_Mute(5,"静音麦位"),
    ChatRoomCMDSeat_Loud(6,"取消静音麦位"),
    ChatRoomCMDSeat_Boss(7,"设置Boss麦位"),
    ChatRoomCMDSeat_UnBoss(8,"取消Boss麦位"),
    ChatRoomCMDSeat_Switch(9,"麦位切换"),
    /**
     * No constant uses 10, so fromIntEvent(10) resolves to ChatRoomCMDSeat_Def.
     */
    ChatRoomCMDSeat_VideoEnable(11,"打开视频流"),
    ChatRoomCMDSeat_VideoDisAble(12,"关闭视频流"),
    ChatRoomCMDSeat_VoiceRole(13,"变声");


    companion object {
        @JvmStatic
        fun fromIntEvent(event: Int): ChatRoomSeatEvent {
            return when (event) {
                ChatRoomCMDSeat_Apply.event -> {
                    ChatRoomCMDSeat_Apply
                }
                ChatRoomCMDSeat_Kick.event -> {
                    ChatRoomCMDSeat_Kick
                }
                ChatRoomCMDSeat_Close.event -> {
                    ChatRoomCMDSeat_Close
                }
                ChatRoomCMDSeat_Add.event -> {
                    ChatRoomCMDSeat_Add
                }
                ChatRoomCMDSeat_Mute.event -> {
                    ChatRoomCMDSeat_Mute
                }
                ChatRoomCMDSeat_Loud.event -> {
                    ChatRoomCMDSeat_Loud
                }
                ChatRoomCMDSeat_Boss.event -> {
                    ChatRoomCMDSeat_Boss
                }
                ChatRoomCMDSeat_UnBoss.event -> {
                    ChatRoomCMDSeat_UnBoss
                }
                ChatRoomCMDSeat_Switch.event -> {
                    ChatRoomCMDSeat_Switch
                }
                ChatRoomCMDSeat_VideoEnable.event -> {
                    ChatRoomCMDSeat_VideoEnable
                }
                ChatRoomCMDSeat_VideoDisAble.event -> {
                    ChatRoomCMDSeat_VideoDisAble
                }
                ChatRoomCMDSeat_VoiceRole.event -> {
                    ChatRoomCMDSeat_VoiceRole
                }
                else -> {
                    ChatRoomCMDSeat_Def
                }
            }
        }
    }

}
