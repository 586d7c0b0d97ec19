/*
 * Saves a picture file that does not exist into Robolectric's media store and checks that the
 * callback answers null and that no image row is left.
 */
package lib.core.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Saving a picture into the phone's gallery (Robolectric's media store). */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreHelperTest {

    @Test
    public void aPictureThatCantBeReadLeavesNoEmptyGalleryItem() {
        Context app = RuntimeEnvironment.getApplication();
        File gone = new File(app.getCacheDir(), "poster_1.png");
        // Starts non-null so a null answer can be told apart from a callback that never ran; the
        // array lets the lambda write it.
        String[] saved = {"no answer"};

        MediaStoreHelper.saveToGallery(app, Uri.fromFile(gone), uri -> saved[0] = uri);
        // Runs the tasks queued on the main looper, so a callback posted there has run before the
        // checks.
        ShadowLooper.idleMainLooper();

        assertNull("reported as failed", saved[0]);
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals("no gallery item left behind", 0, c.getCount());
        }
    }
}
