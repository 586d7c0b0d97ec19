// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only by JitPack): constants.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_CONFIG = "PictureSelectorConfig";

    private PictureConfig() {
    }
}
