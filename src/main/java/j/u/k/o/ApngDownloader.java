package j.u.k.o;

import com.evmebex.android.lib.utils.StringUtils;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lib.common.download.ResourceDownloader;

/**
 * Downloads APNG effects to their local path in the background, once at a time per path.
 */
public final class ApngDownloader {
    private static final ApngDownloader INSTANCE = new ApngDownloader();
    private final Set<String> running = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static ApngDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String path, String url) {
        if (StringUtils.isEmptyOrNullStr(path) || StringUtils.isEmptyOrNullStr(url) || !running.add(path)) {
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        ResourceDownloader.getInstance().download(path, done -> running.remove(path),
                message -> running.remove(path), Collections.singletonList(url));
    }
}
