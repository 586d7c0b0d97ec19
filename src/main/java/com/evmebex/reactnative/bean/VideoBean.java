/*
 * Plain data holder with one getter and setter per field and no logic of its own; fields start as
 * null or 0 until a setter fills them.
 */
package com.evmebex.reactnative.bean;

/**
 * One local video as JS receives it (JSON): paths, seconds part of the duration, dates, size and
 * the id to read it back by.
 */
public class VideoBean {
    private String videoPath;
    private String imagePath;
    /**
     * Held as text, unlike the numeric sizes and dates, so JS receives it as a string.
     */
    private String duration;
    private long creationDate;
    private long modificationDate;
    /**
     * A long, so sizes above the int range still fit.
     */
    private long size;
    /**
     * Width and height stay 0 unless set, so a reader cannot tell an unknown size from a zero one.
     */
    private int width;
    private int height;
    private String localIdentifier;

    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public long getCreationDate() { return creationDate; }
    public void setCreationDate(long creationDate) { this.creationDate = creationDate; }
    public long getModificationDate() { return modificationDate; }
    public void setModificationDate(long modificationDate) { this.modificationDate = modificationDate; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getLocalIdentifier() { return localIdentifier; }
    public void setLocalIdentifier(String localIdentifier) { this.localIdentifier = localIdentifier; }
}
