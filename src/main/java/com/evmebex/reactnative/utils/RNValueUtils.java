/*
 * Loads local images or videos through the picker library's LocalMediaLoader and converts
 * LocalMedia lists into bridge arrays or VideoBean lists for React Native. getLocalImages and
 * getLocalMedia wrap readLocalImage and readLocalMedia. Those two set the mime type on the
 * PictureSelectionConfig instance, keep it in the public config field, build a new loader and pass
 * on the images of the first folder the loader reports. Callers share the one instance from
 * getInstance, and each read replaces config and mediaLoader on it.
 */
package com.evmebex.reactnative.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.evmebex.reactnative.bean.VideoBean;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;

import java.util.ArrayList;
import java.util.List;

public class RNValueUtils {
    private static RNValueUtils instance;
    private LocalMediaLoader mediaLoader;
    public PictureSelectionConfig config;

    /**
     * Creates the shared instance on first call, with a second null check inside the class lock.
     */
    public static RNValueUtils getInstance() {
        if (instance == null) {
            synchronized (RNValueUtils.class) {
                if (instance == null) {
                    instance = new RNValueUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 取时长的秒数（四舍五入）
     *
     * @param time 毫秒
     */
    public static String timeParse(long time) {
        String timeString = "";
        long second = time;//时长的毫秒数
        timeString = "" + Math.round((float) second / 1000);
        return timeString;
    }

    /**
     * LocalMedia 集合转 WritableArray
     *
     * @param medias
     */
    public synchronized WritableArray getImageList(List<LocalMedia> medias) {
        WritableArray result = new WritableNativeArray();
        for (LocalMedia media : medias) {
            WritableMap map = new WritableNativeMap();
            map.putString("uri", media.getPath());
            map.putDouble("size", media.getSize());
            map.putInt("width", media.getWidth());
            map.putInt("height", media.getHeight());
            result.pushMap(map);
        }
        return result;
    }

    /**
     * 读取本地图片
     *
     * @param callBackList
     */
    public void getLocalImages(Activity activity, VideoListenCallBackList callBackList) {
        readLocalImage(activity, new VideoListenCallBack() {
            @Override
            public void getLocalMedia(List<LocalMedia> videoList) {
                if (callBackList != null) {
                    callBackList.getLocalMedia(videoList);
                }
            }
        });
    }

    /**
     * 获取本地视频
     *
     * @param type
     * @param maxVideoNumber
     * @param recordVideoSecond
     * @param callBackList
     */
    public void getLocalMedia(Activity activity, int type, int maxVideoNumber, int recordVideoSecond, VideoListenCallBackList callBackList) {
        readLocalMedia(activity, type, maxVideoNumber, recordVideoSecond, new VideoListenCallBack() {
            @Override
            public void getLocalMedia(List<LocalMedia> videoList) {
                if (callBackList != null) {
                    callBackList.getLocalMedia(videoList);
                }
            }
        });
    }

    /**
     * LocalMedia 集合转视频信息集合
     *
     * @param medias
     */
    public synchronized List<VideoBean> getVideoList(List<LocalMedia> medias) {
        List<VideoBean> videos = new ArrayList<>();
        for (LocalMedia media : medias) {
            VideoBean bean = new VideoBean();
            bean.setVideoPath(media.getPath());
            // imagePath is always empty; the other fields are taken straight from the media.
            bean.setImagePath("");
            // The whole duration in seconds, so a 90-second video gives "90".
            bean.setDuration(timeParse(media.getDuration()));
            bean.setCreationDate(media.getCreateTime());
            bean.setModificationDate(media.getUpdateTime());
            bean.setSize(media.getSize());
            bean.setWidth(media.getWidth());
            bean.setHeight(media.getHeight());
            bean.setLocalIdentifier(media.getLocalIdentifier());
            videos.add(bean);
        }
        return videos;
    }

    /**
     * The activity must be a FragmentActivity, because the loader receives it through a cast. Only
     * the first folder's images are passed on and that folder is marked checked; no folders, or a
     * null image list, gives an empty list.
     */
    public void readLocalImage(Activity activity, final VideoListenCallBack callBack) {
        config = PictureSelectionConfig.getInstance();
        config.mimeType = 1; // 图片
        mediaLoader = new LocalMediaLoader((FragmentActivity) activity, config);
        mediaLoader.loadAllImageMediaRN(folders -> {
            List<LocalMedia> selects = null;
            if (folders != null && folders.size() > 0) {
                LocalMediaFolder folder = folders.get(0);
                folder.setChecked(true);
                selects = folder.getImages();
            }
            if (selects == null) {
                selects = new ArrayList<>();
            }
            if (callBack != null) {
                callBack.getLocalMedia(selects);
            }
        });
    }

    /**
     * Same flow as readLocalImage, but with mimeType 2 and the caller's type, count and length
     * limits passed to the video load.
     */
    public void readLocalMedia(Activity activity, int type, final int maxVideoNumber, final int recordVideoSecond, final VideoListenCallBack callBack) {
        config = PictureSelectionConfig.getInstance();
        config.mimeType = 2; // 视频
        mediaLoader = new LocalMediaLoader((FragmentActivity) activity, config);
        mediaLoader.loadAllVideoMediaRN(type, maxVideoNumber, recordVideoSecond, folders -> {
            List<LocalMedia> selects = null;
            if (folders != null && folders.size() > 0) {
                LocalMediaFolder folder = folders.get(0);
                folder.setChecked(true);
                selects = folder.getImages();
            }
            if (selects == null) {
                selects = new ArrayList<>();
            }
            if (callBack != null) {
                callBack.getLocalMedia(selects);
            }

        });
    }


}
