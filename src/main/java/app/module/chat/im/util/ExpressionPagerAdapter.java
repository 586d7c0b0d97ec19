package app.module.chat.im.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evmebex.android.im.http.MessageSender;
import com.luck.preview.PhotoImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The picture source of the chat photo strip: the newest pictures of the device gallery, the
 * paths of a selection, and sending chosen pictures through the chat's MessageSender.
 */
public class ExpressionPagerAdapter {
    private final List<PhotoImageItem> loaded = new ArrayList<>();

    /** Forgets the pictures loaded so far. */
    public void reset() {
        loaded.clear();
    }

    /** The newest limit pictures of the gallery, newest first; empty when they can't be read. */
    public ArrayList<PhotoImageItem> loadRecentImages(Context context, int limit) {
        ArrayList<PhotoImageItem> out = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext() && out.size() < limit) {
                out.add(new PhotoImageItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loaded.clear();
        loaded.addAll(out);
        return out;
    }

    /** The file paths of a selection, in its order. */
    public ArrayList<String> getImagePaths(HashMap<String, PhotoImageItem> selected) {
        ArrayList<String> paths = new ArrayList<>();
        if (selected != null) {
            for (PhotoImageItem item : selected.values()) {
                if (item != null && item.getImagePath() != null) {
                    paths.add(item.getImagePath());
                }
            }
        }
        return paths;
    }

    /** Sends each picture as one image message (original size when asked). */
    public void sendImages(MessageSender sender, List<String> paths, boolean original) {
        if (sender == null || paths == null) {
            return;
        }
        for (String path : paths) {
            sender.sendPicture(path, original);
        }
    }
}
