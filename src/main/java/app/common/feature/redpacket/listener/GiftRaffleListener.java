package app.common.feature.redpacket.listener;

import com.evmebex.android.chatroom.entity.GiftRaffleEntranceEntity;

/** Hears the room's gift raffle starting (or changing) and ending. */
public interface GiftRaffleListener {

    void receiveGiftRaffle(GiftRaffleEntranceEntity giftRaffleEntranceEntity);

    void overGiftRaffle();
}
