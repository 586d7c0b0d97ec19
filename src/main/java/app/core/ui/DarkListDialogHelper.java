/*
 * Builds and returns the dark list dialog through DarkListDialogBuilder.create, passing the rows
 * and the click listener on unchanged.
 */
package app.core.ui;

import android.content.Context;

import com.evmebex.dialog.CommonDarkListDialog;

import java.util.List;

import app.core.dialog.DarkListDialogBuilder;

/**
 * Shows a dark bottom list of custom rows (see DarkListDialogBuilder).
 */
public final class DarkListDialogHelper {

    /**
     * Static use only; no instances.
     */
    private DarkListDialogHelper() {
    }

    public static CommonDarkListDialog show(Context context, List<CommonDarkListDialog.MenuItem> items,
                                            DarkListDialogBuilder.OnItemClickListener listener) {
        return DarkListDialogBuilder.create(context, items, listener);
    }
}
