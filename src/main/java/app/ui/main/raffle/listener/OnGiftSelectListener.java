package app.ui.main.raffle.listener;

import com.evmebex.android.chatroom.bean.GiftRaffleBean;

/** Hears the gift picked in the gift raffle's gift list. */
public interface OnGiftSelectListener {

    void onGiftSelected(GiftRaffleBean bean);
}
