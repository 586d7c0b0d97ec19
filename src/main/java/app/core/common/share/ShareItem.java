package app.core.common.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One target of the share sheet or of the new-person share panel: its icon (a bitmap, or the address
 * of a custom target's logo), its title and what a tap does (the share sheet sets listener, the
 * panel onClickListener).
 */
public class ShareItem {
    public String title;
    public Bitmap icon;
    public String iconUrl;
    public View.OnClickListener listener;
    public View.OnClickListener onClickListener;
}
