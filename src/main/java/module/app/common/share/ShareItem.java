package module.app.common.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One target of a share panel: its icon, its title and what a tap does.
 */
public class ShareItem {
    public String title;
    public Bitmap icon;
    public View.OnClickListener onClickListener;
}
