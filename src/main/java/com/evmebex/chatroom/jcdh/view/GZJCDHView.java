/*
 * Plays an MP4 effect named by a ChatRoomIntoOutBean's JCTX record inside this RelativeLayout,
 * with a JCDHDialogView overlay, and reports start and end to a JcdhAnimListener. enterAnim is the
 * entry point. It plays at once when ProfileNavigator already has an unzipped copy of the MP4 URL;
 * otherwise it starts a fetch guarded by a 10-second timeout. The zippath field is the state
 * shared by the fetch callback, the timeout and destory: it holds the pending fetch's cache path,
 * and clearing it makes a late result end the effect instead of playing it. Failures and the end
 * of playback go through animationEnd, which notifies the listener and then calls destory.
 */
package com.evmebex.chatroom.jcdh.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.vip.JCTX;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;

import app.core.mp4.player.Mp4Player;
import app.core.mp4.player.PlayerListener;
import app.core.media.error.Mp4LoadError;
import app.common.effect.player.enter.JcdhAnimListener;
import app.core.resource.download.ProfileNavigator;

public class GZJCDHView extends RelativeLayout {

    /**
     * Found by id in the inflated layout; when it is null, enterAnim ends the effect at once
     * instead of fetching.
     */
    private MP4View mp4JCDH;
    private View gzjcdhParentView;
    private JcdhAnimListener jcdhAnimListener;
    /**
     * Empty means no fetch is pending; otherwise it holds the cache path set in enterAnim, which
     * onZipResult compares with the path the fetch returns.
     */
    private String zippath="";//下载的压缩包本地路径
    private JCDHDialogView jcdhDialogView;

    public GZJCDHView(Context context) {
        super(context);
        initView();
    }

    public GZJCDHView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GZJCDHView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Posted with a 10 s delay when a fetch starts and removed first thing in onZipResult, so it
     * runs only if the fetch has not answered within that time.
     */
    private Runnable downRunnable = new Runnable() {
        @Override
        public void run() {
            handleUnfinishedDownload();
        }
    };

    /**
     * 处理解压缩回调
     */
    private void onZipResult(ChatRoomIntoOutBean roomIntoOutBean,JCTX jctx,Object path){
        // Cancel the timeout before anything else, so it cannot end an effect that is about to
        // play.
        UIHandler.get().removeCallbacks(downRunnable);
        String zipPath = (String)path;
        if(StringUtils.isEmptyOrNullStr(zipPath)){//解压失败
            animationEnd();
        }else{
            //检查任务还在吗？
            if((!StringUtils.isEmptyOrNullStr(zippath))&&zippath.equalsIgnoreCase(zipPath)){
                zippath = "";
                startPlay(zipPath,roomIntoOutBean,jctx);
            }else{
                zippath = "";
                animationEnd();
            }
        }
    }

    private void handleUnfinishedDownload(){
        zippath = "";
        animationEnd();
        LogUtils.e("未完成下载任务，事件处理============>"+zippath);
    }

    private void dismissJCDHDialogView(){
        // Nulling the field makes later calls from the last-frame, end and destory paths do
        // nothing.
        if(jcdhDialogView!=null){
            jcdhDialogView.destory();
            jcdhDialogView = null;
        }
    }

    private void showJCDHDialogView(ChatRoomIntoOutBean roomIntoOutBean,View view,JCTX jctx){
        // Stays {0, 0} when view is null, and that is what the dialog receives.
        int[] location = new int[2];
        if(view!=null){
            view.getLocationInWindow(location);
        }
        // The style comes from the effect record, and the last argument is a fixed 600; GZJCTXView
        // passes the view's height in that place.
        jcdhDialogView = JCDHDialogView.newInstance(roomIntoOutBean,jctx.getStyle(),location,600);
        Activity activity = AppManager.getAppManager().topActivity();
        if(activity!=null){
            if(activity instanceof Activity){
                // The tag appends the current time in milliseconds, so shows in different
                // milliseconds get different tags.
                jcdhDialogView.show(activity,System.currentTimeMillis()+"jcdhDialogView");
            }else if((Object)activity instanceof ContextThemeWrapper){
                ContextWrapper wrapper = (ContextThemeWrapper)(Object)activity;
                if(wrapper.getBaseContext()instanceof Activity){
                    jcdhDialogView.show((Activity)wrapper.getBaseContext(),System.currentTimeMillis()+"jcdhDialogView");
                }
            }else if(activity instanceof android.view.ContextThemeWrapper){
                if(activity.getBaseContext()instanceof Activity){
                    jcdhDialogView.show((Activity)activity.getBaseContext(),System.currentTimeMillis()+"jcdhDialogView");
                }
            }
        }
    }

    /**
     * 开始播放
     */
    private void startPlay(String zipPath,ChatRoomIntoOutBean roomIntoOutBean,JCTX jctx){
        if(!StringUtils.isEmptyOrNullStr(zipPath)){
            try{
                if(mp4JCDH!=null){
                    String localSource = SourceWrapper.file(zipPath);
                    Mp4Player player = Mp4Player.getInstance();
                    // The file source is set on the player from getInstance just before play hands
                    // it mp4JCDH and this listener.
                    player.setSource(localSource);
                    player.play(mp4JCDH, new PlayerListener() {
                        @Override
                        public void onMp4AnimationStart() {
                            if(gzjcdhParentView!=null){
                                gzjcdhParentView.setVisibility(View.VISIBLE);
                            }
                            if(jcdhAnimListener!=null){//回调动画播放开始
                                jcdhAnimListener.onAnimationStart();
                            }
                            if(mp4JCDH!=null){
                                mp4JCDH.setVisibility(View.VISIBLE);
                            }
                            // The dialog appears only once playback has started, placed from
                            // mp4JCDH's window location.
                            showJCDHDialogView(roomIntoOutBean,mp4JCDH,jctx);
                        }

                        @Override
                        public void onMp4NotifyOnLastFrame(int total, int currFrame) {
                            // Closes the dialog on the final frame index. For example, with total
                            // 120 it closes at currFrame 119; the later dismiss in
                            // onMp4AnimationEnd then finds the field null.
                            if(currFrame>=(total-1)){
                                dismissJCDHDialogView();
                            }
                        }

                        @Override
                        public void onMp4AnimationEnd() {
                            dismissJCDHDialogView();
                            if(gzjcdhParentView!=null){
                                gzjcdhParentView.setVisibility(View.GONE);
                            }
                            animationEnd();
                        }

                        @Override
                        public void onMp4LoadFail(Mp4LoadError error) {
                            dismissJCDHDialogView();
                            if(gzjcdhParentView!=null){
                                gzjcdhParentView.setVisibility(View.GONE);
                            }
                            animationEnd();
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
                animationEnd();
            }
        }else{
            animationEnd();
        }
    }

    public void addJCDHAnimListener(JcdhAnimListener jcdhAnimListener) {
        this.jcdhAnimListener = jcdhAnimListener;
    }

    public void attach(int type) {
    }

    public void animationEnd() {
        // The listener is told first, then destory clears the dialog, the visibility and zippath.
        if(this.jcdhAnimListener!=null){
            jcdhAnimListener.onAnimationEnd();
        }
        destory();
    }

    public void palyEnd() {
    }

    public void destory() {
        dismissJCDHDialogView();
        if(gzjcdhParentView!=null){
            gzjcdhParentView.setVisibility(GONE);
        }
        // Clearing zippath drops interest in a pending fetch: a later onZipResult finds no match
        // and ends the effect.
        zippath = "";
    }

    public void enterAnim(ChatRoomIntoOutBean roomIntoOutBean) {
        // Hidden until onMp4AnimationStart makes it visible again.
        gzjcdhParentView.setVisibility(GONE);
        JCTX jcTX = roomIntoOutBean.getJinChangTeXiao();
        if(jcTX==null){
            animationEnd();
            return;
        }
        String fetchURL = jcTX.getMp4();
        if(!StringUtils.isEmptyOrNullStr(fetchURL)){
            if(mp4JCDH!=null){
                String cachePath = ProfileNavigator.getCachePath(fetchURL);
                // A non-empty unzip path for the URL's cache path is taken as ready to play, which
                // skips the fetch.
                String zipPath = ProfileNavigator.getUnzipPath(cachePath);
                if(!StringUtils.isEmptyOrNullStr(zipPath)){
                    startPlay(zipPath,roomIntoOutBean,jcTX);
                    return;
                }else{
                    // Stored before the fetch starts, so the callback has a path to match against.
                    zippath = cachePath;
                    // A download that has not answered within 10 s ends the effect.
                    UIHandler.get().postDelayed(downRunnable, 10 * 1000);
                    // The callback's path arrives as an Object, and onZipResult casts it to
                    // String.
                    ProfileNavigator.fetchZip(fetchURL, path -> onZipResult(roomIntoOutBean,jcTX,path));
                }
            }else{
                animationEnd();
            }
        }else{
            animationEnd();
        }

    }

    public void inflateLayout() {
        // Because attachToRoot is true, inflate returns this view itself, so gzjcdhParentView is
        // the whole GZJCDHView and its visibility shows or hides all of it.
        gzjcdhParentView = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_viewsub_gz_user_enter_dh_view, this, true);
    }

    public void initView() {
        // Removing children first keeps a repeated call from leaving two copies of the layout.
        removeAllViews();
        inflateLayout();
        mp4JCDH = (MP4View) findViewById(R.id.mp4JCDH);
        gzjcdhParentView.setVisibility(GONE);
        if(mp4JCDH!=null){
            // Sizes the MP4 view to full screen width and DensityUtil.getJHDHHeight, centred. The
            // cast requires its params to be RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mp4JCDH.getLayoutParams();
            layoutParams.width = DensityUtil.getScreenWidth();
            layoutParams.height = DensityUtil.getJHDHHeight();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mp4JCDH.setLayoutParams(layoutParams);
        }

    }
}
