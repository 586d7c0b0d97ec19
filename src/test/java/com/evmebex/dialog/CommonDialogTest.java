/*
 * Tests the common dialogs on a plain activity. CommonDialog must show its title and message, call
 * the cancel and confirm callbacks, and auto-dismiss after a button. A button with no callback
 * must not be shown, and a dismiss after the activity has finished must leave the dialog up.
 * CommonDarkListDialog must call the picked item, close on cancel and drop its static items. Views
 * are found by a recursive search on tag or visible text rather than by id.
 */
package com.evmebex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The common dialogs: CommonDialog (title, message, confirm and cancel, each calling back) and
 * CommonDarkListDialog (pick an item).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /**
     * Depth-first search from v. A view matches when its tag equals the given tag, or when it is a
     * TextView whose text equals the given text and it is visible. Returns the first match in
     * child order, or null if none; pass null for the key not used.
     */
    private static View find(View v, Object tag, String text) {
        if ((tag != null && tag.equals(v.getTag())) || (text != null && v instanceof TextView
                && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), tag, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmDialogShowsTextAndCallsBackEachButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setTitle("Leave the room?")
                .setContent("You will leave your seat.")
                .setPositiveButton("Leave", (d, v, which) -> calls.add("confirm:" + which))
                .setNegativeButton("Stay", v -> calls.add("cancel"))
                .setAutoDismiss(true)
                .show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = shown.getWindow().getDecorView();
        assertTrue(find(root, null, "Leave the room?") != null);
        assertTrue(find(root, null, "You will leave your seat.") != null);

        // Buttons are found by their DialogAction tag. Cancel's callback gets only the view, so it
        // records no action; confirm's callback gets the action, which is recorded below as
        // confirm:POSITIVE.
        find(root, DialogAction.NEGATIVE, null).performClick();
        assertEquals(List.of("cancel"), calls);
        assertFalse("auto-dismissed after a button", dialog.isShowing());

        // Showing the same dialog again keeps its window, so root still holds the buttons.
        dialog.show();
        find(root, DialogAction.POSITIVE, null).performClick();
        assertEquals(List.of("cancel", "confirm:POSITIVE"), calls);
    }

    @Test
    public void buttonsWithoutCallbackAreNotShownAndDismissSurvivesAFinishedActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog.Builder(activity).setContent("Only text")
                .setPositiveButton("OK", (View.OnClickListener) null).show();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNull("a confirm text without a callback shows no button", find(root, null, "OK"));
        activity.finish();
        dialog.dismiss();
        // Dismiss must have no effect once the activity is finishing, so the dialog still reports
        // showing.
        assertTrue("not dismissed through a finishing activity", dialog.isShowing());
    }

    @Test
    public void darkListDialogCallsTheItemPickedAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        CommonDarkListDialog dialog = new CommonDarkListDialog.Builder(activity)
                .addItem(new CommonDarkListDialog.MenuItem("Report", v -> picked.add("report"), Color.WHITE))
                .addItem(new CommonDarkListDialog.MenuItem("Block", v -> picked.add("block"), Color.RED))
                .show();
        // Idling lets the list lay out its rows before the search runs.
        ShadowLooper.idleMainLooper();
        View root = dialog.getWindow().getDecorView();
        ((View) find(root, null, "Block").getParent()).performClick();
        // The tap went to the row holding the text, not to the text itself; only Block's callback
        // ran.
        assertEquals(List.of("block"), picked);

        find(root, null, "取消").performClick();
        assertFalse(dialog.isShowing());
        // The items live in a static list on CommonDarkListDialog, and closing the dialog sets it
        // back to null.
        assertNull("items are dropped with the dialog", CommonDarkListDialog.getItems());
    }
}
