package app.core.social.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.evmebex.android.lib.utils.GSON;
import com.evmebex.share.entity.ShareEntity;

/**
 * Builds the share content (ShareEntity) from what the server or a web page hands over: its JSON
 * text, or a share link whose query names the title ("title"), text ("content") and picture
 * ("image").
 */
public class ShareEntityParser {

    public static ShareEntity parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.create().data(json).getSync(ShareEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static ShareEntity parseShareUrl(String shareUrl) {
        if (TextUtils.isEmpty(shareUrl)) {
            return null;
        }
        ShareEntity entity = new ShareEntity();
        entity.setShare_url(shareUrl);
        Uri uri = Uri.parse(shareUrl);
        if (uri.isHierarchical()) {
            entity.setTitle(uri.getQueryParameter("title"));
            entity.setShare_content(uri.getQueryParameter("content"));
            entity.setImageurl(uri.getQueryParameter("image"));
        }
        return entity;
    }
}
