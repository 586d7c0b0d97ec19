package com.evmebex.webview.entity;

/** A web page's request to open another page: type "1" opens the publish screen, else a new web screen. */
public class OpenNewWebEntity {
    private String type = "";
    private String title = "";
    private String url = "";
    private String ext = "";

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getExt() { return ext; }

    public void setExt(String ext) { this.ext = ext; }
}
