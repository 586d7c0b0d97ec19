package app.common.chat.media.helper;

import android.content.Context;

import com.luck.preview.PhotoImageItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The picture source of the room chat's photo strip: the private chat's source under the names
 * the room chat uses.
 */
public class ExpressionPagerAdapter extends app.module.chat.im.util.ExpressionPagerAdapter {

    public ArrayList<PhotoImageItem> pickImages(Context context, int limit) {
        return loadRecentImages(context, limit);
    }

    public ArrayList<String> toPathList(HashMap<String, PhotoImageItem> selected) {
        return getImagePaths(selected);
    }
}
