/*
 * Checks deletion from the profile photo wall, a PicAddView in ReProfileModifyActivity. One test
 * adds the gallery's single picture through the picker, opens it in MPreviewActivity, deletes it
 * there and returns to an empty wall. The other adds two photos, deletes the first in the preview
 * and samples the centre pixel of the picture shown next, to tell which one remains. Both reach
 * the wall's tiles by adapter position through tile().
 */
package com.evmebex.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.evmebex.android.me.activity.ReProfileModifyActivity;
import com.evmebex.android.me.view.PicAddView;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.luck.preview.MPreviewActivity;

import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** My profile's photo wall: a picture added from the gallery, opened full screen and deleted there, leaves the wall. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PhotoWallDeleteTest {

    @After
    public void stop() {
        LoggedIn.stop();
    }

    @Test
    public void aPhotoDeletedInThePreviewLeavesTheWall() throws Exception {
        // Must run before the editor opens, because it writes the PNG and registers the content
        // provider that answers the image query.
        Gallery.withOnePicture();
        LoggedIn me = new LoggedIn("13900008890");
        AppDriver app = me.open("evmebex://profileModify", ReProfileModifyActivity.class);
        Activity profile = app.activity();
        // The masked phone number keeps the first three and last four digits. It appears once the
        // editor has filled itself from the stored profile.
        app.waitFor(() -> app.texts().contains("139****8890"), 5_000);
        PicAddView wall = (PicAddView) app.find("pic_add_view");

        // While the wall is empty, tile 0 is the one that leads to the picker.
        tile(wall, 0).performClick();
        app.follow();
        Gallery.pickFirst(app, profile);
        // One tick in the picker adds exactly one photo.
        assertEquals(1, wall.getDatas().size());

        tile(wall, 0).performClick();
        app.follow();
        assertTrue(app.describe(), app.activity() instanceof MPreviewActivity);
        // returning keeps the preview as page and waits up to 5 seconds for it to finish, so the
        // checks below run after the result has gone back to the editor.
        LoggedIn.returning(app, profile, () -> {
            app.tap("tv_preview_right");
            // tv_preview_right asks for confirmation in a dialog, and its right button confirms
            // the deletion.
            app.dialog().findViewById(com.evmebex.android.R.id.dialog_right_button).performClick();
            app.follow();
        });
        assertTrue(app.describe(), app.activity() instanceof ReProfileModifyActivity);
        assertEquals("the wall is empty again", 0, wall.getDatas().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures' pixels drawn, as the screen shows them
    public void afterDeletingAPhotoThePreviewShowsTheNextOne() throws Exception {
        LoggedIn me = new LoggedIn("13900008891");
        AppDriver app = me.open("evmebex://profileModify", ReProfileModifyActivity.class);
        app.waitFor(() -> app.texts().contains("139****8891"), 5_000);
        PicAddView wall = (PicAddView) app.find("pic_add_view");
        for (String photo : new String[]{"IMG_1.png", "IMG_2.png"}) { // the gallery's red and green photos
            // The position equals the number of photos already added, 0 and then 1, so each pass
            // taps the tile just after them, which opens the picker.
            tile(wall, wall.getDatas().size()).performClick();
            app.follow().waitFor(() -> app.findText(photo) != null, 5_000).tap(photo);
        }
        assertEquals(2, wall.getDatas().size());

        tile(wall, 0).performClick();
        app.follow().tap("tv_preview_right");
        app.dialog().findViewById(com.evmebex.android.R.id.dialog_right_button).performClick();
        // Pixels are packed ARGB ints. A drawable that is not a BitmapDrawable also gives 0, whose
        // green channel is 0, so the wait below keeps polling.
        IntSupplier shown = () -> { // the middle of the picture on the page, 0 while none is loaded
            Drawable d = ((ImageView) app.find("photoView")).getDrawable();
            Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        };
        // Green above 0x80 (128 of 255) means a mostly green picture has loaded into photoView.
        app.follow().waitFor(() -> Color.green(shown.getAsInt()) > 0x80, 5_000);
        assertTrue(app.describe(), app.activity() instanceof MPreviewActivity);
        int colour = shown.getAsInt();
        // Compares two channels of the same pixel, so it holds for any green-dominant picture
        // whatever its exact shade.
        assertTrue("the green photo left shows, not the red one deleted: " + Integer.toHexString(colour),
                Color.green(colour) > Color.red(colour));
    }

    // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
    // itemView then throws NullPointerException.
    private static View tile(RecyclerView wall, int position) {
        return wall.findViewHolderForAdapterPosition(position).itemView;
    }
}
