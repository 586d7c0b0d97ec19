/*
 * Carries a sent file's name and URLs, plus the name and URLs of an AAC copy. getLocalJSONFields
 * adds the two local paths to the parent's set, so IMMessageContent.buildStringMessage strips them
 * from the JSON sent to the other side, while toString keeps them. Parceling writes the six
 * strings in one fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;

import java.util.HashSet;
import java.util.Set;

/**
 * A file sent in a chat: its name and its remote URL once uploaded; the local path stays on this
 * device. Voice files also carry an AAC copy (name, local and remote URL).
 */
public class FileMessageContent extends IMMessageContent {
    private String fileName;
    private String remoteUrl;
    private String localUrl;
    private String fileAACName;
    private String remoteAACUrl;
    private String localAACUrl;

    /**
     * Shared by every instance and built on the first getLocalJSONFields call, since the set is
     * the same for all of them.
     */
    private static Set<String> localJSONFields;

    public FileMessageContent() {
    }

    @Override
    public Set<String> getLocalJSONFields() {
        if (localJSONFields == null) {
            // Copies the parent's set into a HashSet first, because IMMessageContent returns
            // Collections.emptySet(), which throws on add.
            Set<String> fields = new HashSet<>(super.getLocalJSONFields());
            fields.add("localUrl");
            fields.add("localAACUrl");
            localJSONFields = fields;
        }
        return localJSONFields;
    }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getRemoteUrl() { return remoteUrl; }
    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }
    public String getLocalUrl() { return localUrl; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public String getFileAACName() { return fileAACName; }
    public void setFileAACName(String fileAACName) { this.fileAACName = fileAACName; }
    public String getRemoteAACUrl() { return remoteAACUrl; }
    public void setRemoteAACUrl(String remoteAACUrl) { this.remoteAACUrl = remoteAACUrl; }
    public String getLocalAACUrl() { return localAACUrl; }
    public void setLocalAACUrl(String localAACUrl) { this.localAACUrl = localAACUrl; }

    /**
     * Writes nothing for the parent, whose writeToParcel is empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(remoteUrl);
        dest.writeString(localUrl);
        dest.writeString(fileAACName);
        dest.writeString(remoteAACUrl);
        dest.writeString(localAACUrl);
    }

    /**
     * Reads in writeToParcel's order; swapping two reads would, for example, put the remote URL
     * into localUrl.
     */
    public FileMessageContent(Parcel in) {
        fileName = in.readString();
        remoteUrl = in.readString();
        localUrl = in.readString();
        fileAACName = in.readString();
        remoteAACUrl = in.readString();
        localAACUrl = in.readString();
    }

    public static final Creator<FileMessageContent> CREATOR = new Creator<FileMessageContent>() {
        @Override
        public FileMessageContent createFromParcel(Parcel source) {
            return new FileMessageContent(source);
        }

        @Override
        public FileMessageContent[] newArray(int size) {
            return new FileMessageContent[size];
        }
    };
}
