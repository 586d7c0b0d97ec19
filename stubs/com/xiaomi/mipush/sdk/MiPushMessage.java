// Stand-in for Xiaomi MiPush SDK (vendor jar, not Maven Central): a push message.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike MiPush's class, this keeps no message id, topic, alias or pass-through flag.
 */
public class MiPushMessage {
    private String content;
    private String title;
    private String description;
    private final Map<String, String> extra = new HashMap<>();

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Map<String, String> getExtra() { return extra; }

    @Override
    public String toString() { return "MiPushMessage{title=" + title + ", content=" + content + "}"; }
}
