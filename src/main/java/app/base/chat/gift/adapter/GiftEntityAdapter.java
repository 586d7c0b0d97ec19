/*
 * Fills GiftGridAdapter's cells from GiftEntity fields, giving blanks for a null item.
 */
package app.base.chat.gift.adapter;

import com.evmebex.android.gift.GiftEntity;

/** A gift grid: each cell shows the gift's picture, name and price (or what it costs). */
public class GiftEntityAdapter extends GiftGridAdapter<GiftEntity> {

    @Override
    protected String nameOf(GiftEntity item) {
        return item == null || item.getName() == null ? "" : item.getName();
    }

    @Override
    protected String extraOf(GiftEntity item) {
        if (item == null) {
            return "";
        }
        // A non-empty gl_text wins; otherwise a positive gou_liang shows as the number plus its
        // suffix, for example 30 gives "30钻", and zero or less hides the line.
        if (item.getGl_text() != null && !item.getGl_text().isEmpty()) {
            return item.getGl_text();
        }
        return item.getGou_liang() > 0 ? item.getGou_liang() + "钻" : "";
    }

    @Override
    protected String pictureOf(GiftEntity item) {
        if (item == null) {
            return null;
        }
        // Prefers a non-empty pre_https, else falls back to pre, which may be null and then clears
        // the picture.
        return item.getPre_https() != null && !item.getPre_https().isEmpty() ? item.getPre_https() : item.getPre();
    }
}
