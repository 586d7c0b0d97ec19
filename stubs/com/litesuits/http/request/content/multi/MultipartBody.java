// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): a multipart/form-data body of text fields.
package com.litesuits.http.request.content.multi;

import com.litesuits.http.request.content.HttpBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartBody extends HttpBody {
    private final String boundary = "----LiteHttp" + UUID.randomUUID().toString().replace("-", "");
    private final List<StringPart> parts = new ArrayList<>();

    /**
     * Only text parts exist here, unlike LiteHttp, whose multipart body also takes file,
     * byte-array and input-stream parts.
     */
    public MultipartBody addPart(StringPart part) {
        parts.add(part);
        return this;
    }

    @Override
    public String getContentType() { return "multipart/form-data; boundary=" + boundary; }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (StringPart p : parts) {
            sb.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(p.key).append("\"\r\n")
                    .append("Content-Type: text/plain; charset=UTF-8\r\n\r\n")
                    .append(p.value == null ? "" : p.value).append("\r\n");
        }
        sb.append("--").append(boundary).append("--\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
