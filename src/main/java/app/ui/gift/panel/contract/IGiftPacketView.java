/*
 * The backpack page as its presenter drives it: gifts with uses left, then a picked gift's text
 * and media urls.
 */
package app.ui.gift.panel.contract;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/** The backpack page of the gift panel. */
public interface IGiftPacketView extends MvpView {

    void onPacketGiftsLoaded(List<GiftEntity> gifts);

    void onGiftSelected(GiftEntity gift, String description, String pngPath, String svgaPath, String mp3Path);
}
