// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only by JitPack): media grouped
// by folder (the first folder holds all media).
package com.luck.picture.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder {
    private String name;
    private String path;
    private boolean checked;
    private List<LocalMedia> images = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public List<LocalMedia> getImages() { return images; }
    public void setImages(List<LocalMedia> images) { this.images = images; }
    public int getImageNum() { return images.size(); }
}
