package modules.base.room.manager

import com.evmebex.android.chatroom.bean.RtcChangeBean
import java.util.concurrent.ConcurrentHashMap

/**
 * The voice changers of the current room by id (their seat frames, durations and sound settings),
 * read by the seats to show a changed voice.
 */
class VoiceChangerStore {
    companion object {
        /** Voice changers by id; empty until the room's voice-changer list is loaded. */
        val rtcChangeMap: MutableMap<Long, RtcChangeBean> = ConcurrentHashMap()
    }
}
