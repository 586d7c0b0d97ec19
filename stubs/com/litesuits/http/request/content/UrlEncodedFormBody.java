// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): an application/x-www-form-urlencoded body.
package com.litesuits.http.request.content;

import com.litesuits.http.data.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class UrlEncodedFormBody extends HttpBody {
    private final String content;

    public UrlEncodedFormBody(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        content = sb.toString();
    }

    @Override
    public String getContentType() { return "application/x-www-form-urlencoded; charset=UTF-8"; }

    @Override
    public void writeTo(OutputStream out) throws IOException { out.write(content.getBytes(StandardCharsets.UTF_8)); }
}
