/*
 * Builds a WheelViewDialog over a plain activity with four weekday items, a title and a listener
 * that records "index:item", then shows it. The tests drive its fields directly: selecting and
 * confirming, clamping an out-of-range selection, keeping the selection when new data arrives,
 * cancelling, refusing empty data, and the height and position of the rows. The main looper is
 * idled after showing and after selection changes, so pending main-thread work runs before the
 * view is read.
 */
package com.evmebex.widgets.wheelview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WheelViewDialog picks a value: the wheel's selection is handed to the listener when OK is
 * pressed (the dialog closes first); closing it otherwise hands nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewDialogTest {

    /**
     * Sets the dialog's fields directly and shows it; each confirmed pick is appended to the
     * caller's list as "index:item".
     */
    private static WheelViewDialog<String> shownDialog(List<String> picked) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelViewDialog<String> dialog = new WheelViewDialog<>(activity);
        dialog.wheelView.setWheelData(Arrays.asList("Mon", "Tue", "Wed", "Thu"));
        dialog.titleView.setText("Day");
        dialog.listener = (index, item) -> picked.add(index + ":" + item);
        dialog.dialog.show();
        // Running the main looper lets the shown dialog lay out before a test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void picksTheSelectedValueWhenOkIsPressed() {
        List<String> picked = new ArrayList<>();
        WheelViewDialog<String> dialog = shownDialog(picked);

        dialog.wheelView.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // the middle row of the wheel shows the selection
        assertEquals("Wed", dialog.wheelView.getSelectionItem());
        // Changing the selection alone does not call the listener; only confirming does.
        assertTrue(picked.isEmpty());

        dialog.confirmButton.performClick();

        assertEquals(Arrays.asList("2:Wed"), picked);
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void theSelectionStaysWithinTheItemsAndNewItemsKeepIt() {
        List<String> picked = new ArrayList<>();
        WheelViewDialog<String> dialog = shownDialog(picked);

        // Index 9 is past the last index, 3, of the four items, so the selection is clamped to 3,
        // which is "Thu".
        dialog.wheelView.setSelection(9);
        assertEquals(3, dialog.wheelView.getSelection());
        // The new list has two items, so index 3 no longer exists. The selection becomes 1, the
        // last item "B", rather than going back to 0.
        dialog.wheelView.setWheelData(Arrays.asList("A", "B"));
        assertEquals("B", dialog.wheelView.getSelectionItem());

        dialog.confirmButton.performClick();
        assertEquals(Arrays.asList("1:B"), picked);
    }

    @Test
    public void cancellingHandsNothingAndEmptyDataIsRefused() {
        List<String> picked = new ArrayList<>();
        WheelViewDialog<String> dialog = shownDialog(picked);

        // Cancelling bypasses the confirm button, so the listener is never called.
        dialog.dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picked.isEmpty());

        // Empty data must throw IllegalArgumentException. If it doesn't, the AssertionError thrown
        // next is not caught by the catch below, which only takes IllegalArgumentException.
        try {
            dialog.wheelView.setWheelData(new ArrayList<>());
            throw new AssertionError("empty data taken");
        } catch (IllegalArgumentException expected) {
        }
        // The refused data leaves the rest of the dialog, such as its title, as it was.
        assertEquals("Day", ((TextView) dialog.titleView).getText().toString());
    }

    @Test
    public void theWheelShowsThreeFullRowsWithTheSelectionInTheMiddleBand() {
        WheelViewDialog<String> dialog = shownDialog(new ArrayList<>());
        dialog.wheelView.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        // dip2px converts 45 dp to pixels for the test's display. If 45 dp is 45 px, the wheel
        // must be 135 px tall and the middle row's top must be at 45.
        int row = DensityUtil.dip2px(dialog.context, 45);
        assertEquals("three rows of 45dp", 3 * row, dialog.wheelView.getHeight());
        // Child 1 is the middle of the three visible rows; with selection 1 it must show "Tue".
        TextView middle = (TextView) dialog.wheelView.getChildAt(1);
        assertEquals("Tue", middle.getText().toString());
        assertEquals("the selection in the middle band", row, middle.getTop());
    }
}
