package app.core.common.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One target of the share sheet: its icon (a bitmap, or the address of a custom target's logo), its
 * title and what a tap does.
 */
public class ShareItem {
    public String title;
    public Bitmap icon;
    public String iconUrl;
    public View.OnClickListener listener;
}
