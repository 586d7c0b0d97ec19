package app.core.common.gift.panel;

import com.evmebex.android.gift.GiftEntity;

/**
 * The state of the gift panel shared by the room screens: the selected page index and gift, the
 * panel's state (0 closed) and who hears of changes.
 */
public final class GiftStateManager {
    private static final GiftStateManager INSTANCE = new GiftStateManager();

    public interface GiftListener {
        void onGiftStateChanged(int state);
    }

    private int selectedIndex;
    private Object selectedItem;
    private int giftState;
    private GiftListener giftListener;

    public static GiftStateManager getInstance() {
        return INSTANCE;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object selectedItem) {
        this.selectedItem = selectedItem;
    }

    public GiftEntity getSelectedGift() {
        return selectedItem instanceof GiftEntity ? (GiftEntity) selectedItem : null;
    }

    public void setSelectedGift(GiftEntity gift) {
        this.selectedItem = gift;
    }

    public int getGiftState() {
        return giftState;
    }

    public void setGiftState(int giftState) {
        this.giftState = giftState;
        if (giftListener != null) {
            giftListener.onGiftStateChanged(giftState);
        }
    }

    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }
}
