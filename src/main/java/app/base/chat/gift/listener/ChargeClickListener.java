package app.base.chat.gift.listener;

/** Hears the gift panel's recharge entry and its balance line being tapped. */
public interface ChargeClickListener {

    void onChargeClicked();

    default void onBalanceClick() {
        onChargeClicked();
    }
}
