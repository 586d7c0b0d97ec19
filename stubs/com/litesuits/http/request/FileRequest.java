// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): a download saved to a file.
package com.litesuits.http.request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileRequest extends AbstractRequest<File> {
    private final File saveFile;

    public FileRequest(String url, String savePath) {
        super(url);
        this.saveFile = new File(savePath);
    }

    public File getCachedFile() { return saveFile; }

    @Override
    public File readBody(InputStream in, long total, ProgressNotifier notifier) throws IOException {
        File dir = saveFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File part = new File(saveFile.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            int n;
            long read = 0;
            while ((n = in.read(buf)) > 0) {
                if (isCancelled()) throw new IOException("cancelled");
                out.write(buf, 0, n);
                read += n;
                if (notifier != null) notifier.onProgress(read, total);
            }
        }
        if (saveFile.exists() && !saveFile.delete()) throw new IOException("cannot replace " + saveFile);
        if (!part.renameTo(saveFile)) throw new IOException("cannot write " + saveFile);
        return saveFile;
    }
}
