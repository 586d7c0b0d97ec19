package core.util.gift.resource;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.download.MaterialManager;

import java.io.File;

/**
 * Where a gift's downloaded effect file is kept: the gift material's folder
 * (MaterialManager.getMaterialDir) plus the file name of its url.
 */
public final class UserState {
    private static final UserState INSTANCE = new UserState();

    public static UserState getInstance() {
        return INSTANCE;
    }

    /** the local file of url for material mid, or null when it has not been downloaded */
    public File getGiftFile(long mid, String url) {
        if (StringUtils.isEmptyOrNullStr(url)) {
            return null;
        }
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            return null;
        }
        File file = new File(MaterialManager.getMaterialDir(mid), name);
        return file.exists() ? file : null;
    }
}
