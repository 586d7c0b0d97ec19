// Stand-in for the app's private PictureSelector fork (com.luck.picture.lib2): one picked image,
// video or audio file as the picker hands it back.
package com.luck.picture.lib2.entity;

public class LocalMedia {
    private long id;
    private String path;
    private String realPath;
    private String cutPath;
    private String compressPath;
    private String mimeType;
    private long duration;
    private int width;
    private int height;
    private long size;

    public LocalMedia() {
    }

    public LocalMedia(long id, String path, String realPath, String mimeType, long duration, long size) {
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.mimeType = mimeType;
        this.duration = duration;
        this.size = size;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getRealPath() { return realPath; }
    public void setRealPath(String realPath) { this.realPath = realPath; }
    public String getCutPath() { return cutPath; }
    public void setCutPath(String cutPath) { this.cutPath = cutPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
