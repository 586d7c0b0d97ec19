package com.evmebex.android.bean;

/**
 * One file the download service fetches: URL, file name and path, expected md5 (empty: not checked), its notification id and the time it was posted, and the length once known.
 */
public class DownloadFileBean {
    private String downloadURL;
    private String fileName;
    private String filePath;
    private String md5;
    private int notifyId;
    private long notifyTime;
    private long fileLength;

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMd5() {
        return md5;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
