// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): a request whose answer is text (UTF-8).
package com.litesuits.http.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StringRequest extends AbstractRequest<String> {
    public StringRequest(String url) {
        super(url);
    }

    @Override
    public String readBody(InputStream in, long total, ProgressNotifier notifier) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        long read = 0;
        while ((n = in.read(buf)) > 0) {
            if (isCancelled()) throw new IOException("cancelled");
            out.write(buf, 0, n);
            read += n;
            if (notifier != null) notifier.onProgress(read, total);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
