package com.evmebex.android.bean;

/**
 * The app update check answer (/app/version/check): the new version, its APK URL (empty: no update), whether it must be installed (force_update 1), title and log text, and the APK size text.
 */
public class UpdateResponse {
    private String new_version;
    private String apk_url;
    private int force_update;
    private String update_title;
    private String update_log;
    private String target_size;

    public String getNew_version() {
        return new_version;
    }

    public String getApk_url() {
        return apk_url;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getTarget_size() {
        return target_size;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public void setTarget_size(String target_size) {
        this.target_size = target_size;
    }
}
