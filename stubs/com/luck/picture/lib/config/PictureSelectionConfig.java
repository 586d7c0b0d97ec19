// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only by JitPack): the options of
// one picker run.
package com.luck.picture.lib.config;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureSelectionConfig implements Parcelable {
    public int mimeType;
    public boolean camera;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int minSelectNum = 0;
    public boolean isCamera = true;
    public boolean isGif;
    public boolean enableCrop;
    public boolean isCompress;
    public int compressMaxKB;
    public int aspectRatioX;
    public int aspectRatioY;
    public long maxFileSize;
    public String maxFileSizeTips;
    public int videoMaxSecond;
    public int videoMinSecond;
    public int cutOutQuality = 90;
    public int minimumCompressSize = 100;

    private static PictureSelectionConfig sInstance;

    public PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        if (sInstance == null) sInstance = new PictureSelectionConfig();
        return sInstance;
    }

    public static PictureSelectionConfig getCleanInstance() {
        sInstance = new PictureSelectionConfig();
        return sInstance;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mimeType);
        dest.writeByte((byte) (camera ? 1 : 0));
        dest.writeInt(selectionMode);
        dest.writeInt(maxSelectNum);
        dest.writeInt(minSelectNum);
        dest.writeByte((byte) (isCamera ? 1 : 0));
        dest.writeByte((byte) (isGif ? 1 : 0));
        dest.writeByte((byte) (enableCrop ? 1 : 0));
        dest.writeByte((byte) (isCompress ? 1 : 0));
        dest.writeInt(compressMaxKB);
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeLong(maxFileSize);
        dest.writeString(maxFileSizeTips);
        dest.writeInt(videoMaxSecond);
        dest.writeInt(videoMinSecond);
        dest.writeInt(cutOutQuality);
        dest.writeInt(minimumCompressSize);
    }

    protected PictureSelectionConfig(Parcel in) {
        mimeType = in.readInt();
        camera = in.readByte() != 0;
        selectionMode = in.readInt();
        maxSelectNum = in.readInt();
        minSelectNum = in.readInt();
        isCamera = in.readByte() != 0;
        isGif = in.readByte() != 0;
        enableCrop = in.readByte() != 0;
        isCompress = in.readByte() != 0;
        compressMaxKB = in.readInt();
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        maxFileSize = in.readLong();
        maxFileSizeTips = in.readString();
        videoMaxSecond = in.readInt();
        videoMinSecond = in.readInt();
        cutOutQuality = in.readInt();
        minimumCompressSize = in.readInt();
    }

    public static final Creator<PictureSelectionConfig> CREATOR = new Creator<PictureSelectionConfig>() {
        @Override
        public PictureSelectionConfig createFromParcel(Parcel in) { return new PictureSelectionConfig(in); }

        @Override
        public PictureSelectionConfig[] newArray(int size) { return new PictureSelectionConfig[size]; }
    };
}
