/*
 * Plays the MP4 effect from a ChatRoomIntoOutBean's JCTX record inside a ConstraintLayout, and
 * while it runs shows a JCDHDialogView with style 4, sized from the MP4 view's layout height.
 * Control follows the same path as in GZJCDHView. enterAnim plays a cached unzipped copy at once,
 * or else starts a ProfileNavigator fetch with a 10-second timeout; onZipResult plays only if
 * zippath still holds that fetch's cache path. Player callbacks show and hide the root and the
 * dialog. animationEnd notifies the JcdhAnimListener and then cleans up through destory, which
 * also cancels any AnimatorSet held in animatorSet.
 */
package com.evmebex.chatroom.jcdh.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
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

public class GZJCTXView extends ConstraintLayout {

    private Context mContext;
    /**
     * Looked up by id after inflation; when it is null, enterAnim ends the effect without
     * fetching.
     */
    private MP4View mp4JCDH;
    private View gzjctxParentView;
    private JcdhAnimListener jcdhAnimListener;
    /**
     * Empty means no fetch is pending; otherwise it is the cache path that a returning fetch must
     * match before it plays.
     */
    private String zippath="";//下载的压缩包本地路径
    private JCDHDialogView jcdhDialogView;
    /**
     * When non-null, it is cancelled at the start of enterAnim and in destory.
     */
    private AnimatorSet animatorSet;

    public GZJCTXView(Context context) {
        super(context);
        initView();
    }

    public GZJCTXView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GZJCTXView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Posted for 10 s when a fetch begins and removed by onZipResult, so it fires only when the
     * fetch has not answered in time.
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
    private void onZipResult(ChatRoomIntoOutBean roomIntoOutBean,Object path){
        // The timeout is removed first, so it cannot end an effect that this result is about to
        // play.
        UIHandler.get().removeCallbacks(downRunnable);
        String zipPath = (String)path;
        if(StringUtils.isEmptyOrNullStr(zipPath)){//解压失败
            animationEnd();
        }else{
            //检查任务还在吗？
            if((!StringUtils.isEmptyOrNullStr(zippath))&&zippath.equalsIgnoreCase(zipPath)){
                zippath = "";
                startPlay(zipPath,roomIntoOutBean);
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

    /**
     * Nulling the field lets the last-frame, end, failure and destory paths all call this without
     * acting twice.
     */
    private void dismissJCDHDialogView(){
        if(jcdhDialogView!=null){
            jcdhDialogView.destory();
            jcdhDialogView = null;
        }
    }

    private void setAnimation(){
        int parentWidth = DeviceUtils.getScreenWidth(mContext);
        int parentMagin = DeviceUtils.dip2px(mContext,25);
        int childWidth = DeviceUtils.dip2px(mContext,268);
        int rightPX = parentWidth-parentMagin-childWidth;
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(gzjctxParentView, "translationX", rightPX, 0f);
        moveIn.setStartDelay(10);
        moveIn.setDuration(650);
        ObjectAnimator show = ObjectAnimator.ofFloat(gzjctxParentView, "alpha", 0f, 1f);
        show.setStartDelay(10);
        show.setDuration(650);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(gzjctxParentView, "scaleY", 1f, 1f);
        scaleX.setStartDelay(650);
        scaleX.setDuration(2700);
        ObjectAnimator moveOut = ObjectAnimator.ofFloat(gzjctxParentView, "translationX", 0,-DeviceUtils.dip2px(mContext,268));
        moveOut.setStartDelay(3350);
        moveOut.setDuration(650);
        ObjectAnimator hide = ObjectAnimator.ofFloat(gzjctxParentView, "alpha", 1f, 0f);
        hide.setStartDelay(3350);
        hide.setDuration(650);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveIn,show,scaleX,moveOut,hide);
        animatorSet.start();
    }

    private void showJCDHDialogView(ChatRoomIntoOutBean roomIntoOutBean,View view){
        int[] location = new int[2];
        // Falls back to 75 when there is no view. Otherwise it takes the raw layout-params height,
        // which is in pixels, or a negative constant such as MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2) if the layout uses one.
        int vH = 75;
        if(view!=null){
            view.getLocationInWindow(location);
            // The cast requires the view's params to be ConstraintLayout.LayoutParams; other
            // params throw ClassCastException.
            vH = ((ConstraintLayout.LayoutParams)view.getLayoutParams()).height;
        }
        // The style is fixed at 4 here, whereas GZJCDHView takes it from the effect record.
        jcdhDialogView = JCDHDialogView.newInstance(roomIntoOutBean,4,location,vH);
        Activity activity = AppManager.getAppManager().topActivity();
        if(activity!=null){
            if(activity instanceof Activity){
                // Appending the current time in milliseconds gives each show its own tag.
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
    private void startPlay(String zipPath,ChatRoomIntoOutBean roomIntoOutBean){
        if(!StringUtils.isEmptyOrNullStr(zipPath)){
            try{
                if(mp4JCDH!=null){
                    String localSource = SourceWrapper.file(zipPath);
                    Mp4Player player = Mp4Player.getInstance();
                    // The file source is set on the player from getInstance right before play
                    // receives mp4JCDH and this listener.
                    player.setSource(localSource);
                    player.play(mp4JCDH, new PlayerListener() {
                        @Override
                        public void onMp4AnimationStart() {
                            if(gzjctxParentView!=null){
                                gzjctxParentView.setVisibility(View.VISIBLE);
                            }
                            if(jcdhAnimListener!=null){//回调动画播放开始
                                jcdhAnimListener.onAnimationStart();
                            }
                            if(mp4JCDH!=null){
                                mp4JCDH.setVisibility(View.VISIBLE);
                            }
                            // The dialog appears only after playback starts, using mp4JCDH's
                            // window location and height.
                            showJCDHDialogView(roomIntoOutBean,mp4JCDH);
                        }

                        @Override
                        public void onMp4NotifyOnLastFrame(int total, int currFrame) {
                            // Dismisses at the last frame index. For example, with total 90 it
                            // fires at currFrame 89, and the dismiss in onMp4AnimationEnd then has
                            // nothing left to close.
                            if(currFrame>=(total-1)){
                                dismissJCDHDialogView();
                            }
                        }

                        @Override
                        public void onMp4AnimationEnd() {
                            dismissJCDHDialogView();
                            if(gzjctxParentView!=null){
                                gzjctxParentView.setVisibility(View.GONE);
                            }
                            animationEnd();
                        }

                        @Override
                        public void onMp4LoadFail(Mp4LoadError error) {
                            dismissJCDHDialogView();
                            if(gzjctxParentView!=null){
                                gzjctxParentView.setVisibility(View.GONE);
                            }
                            animationEnd();
                        }
                    });
                }
            }catch (Exception e){
                // Setup errors still end the effect, so the listener always hears onAnimationEnd
                // from this path.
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
        // The listener is notified before destory runs.
        if(this.jcdhAnimListener!=null){
            jcdhAnimListener.onAnimationEnd();
        }
        destory();

    }

    public void palyEnd() {
    }

    /**
     * Unlike GZJCDHView.destory, this leaves the root's visibility alone; the player callbacks and
     * enterAnim hide it.
     */
    public void destory() {
        dismissJCDHDialogView();
        if(animatorSet!=null){
            animatorSet.cancel();
        }
        // Clearing zippath makes a fetch result that arrives later end the effect instead of
        // playing.
        zippath = "";
    }

    public void enterAnim(ChatRoomIntoOutBean roomIntoOutBean) {
        // Stops any running animator set before a new effect begins.
        if(animatorSet!=null){
            animatorSet.cancel();
        }
        // The root stays hidden until onMp4AnimationStart shows it.
        gzjctxParentView.setVisibility(GONE);
        JCTX jcTX = roomIntoOutBean.getJinChangTeXiao();
        if(jcTX==null){
            animationEnd();
            return;
        }
        String fetchURL = jcTX.getMp4();
        if(!StringUtils.isEmptyOrNullStr(fetchURL)){
            if(mp4JCDH!=null){
                String cachePath = ProfileNavigator.getCachePath(fetchURL);
                // A non-empty unzip path means the effect can play from the cache without a fetch.
                String zipPath = ProfileNavigator.getUnzipPath(cachePath);
                if(!StringUtils.isEmptyOrNullStr(zipPath)){
                    startPlay(zipPath,roomIntoOutBean);
                    return;
                }else{
                    // Recorded before fetchZip so that onZipResult can check that the result
                    // belongs to this request.
                    zippath = cachePath;
                    // A download that has not answered within 10 s ends the effect.
                    UIHandler.get().postDelayed(downRunnable, 10 * 1000);
                    // The path arrives as an Object, and onZipResult casts it to String.
                    ProfileNavigator.fetchZip(fetchURL, path -> onZipResult(roomIntoOutBean,path));
                }
            }else{
                animationEnd();
            }
        }else{
            animationEnd();
        }

    }

    public void inflateLayout() {
        // With attachToRoot true, inflate returns this view, so gzjctxParentView is the whole
        // GZJCTXView.
        gzjctxParentView = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_viewsub_gz_user_enter_view, this, true);
    }

    public void initView() {
        // Clears earlier children so a repeated call does not stack a second copy of the layout.
        removeAllViews();
        // Stored before inflation. No size is applied to mp4JCDH here, so its layout resource
        // alone decides it.
        mContext = getContext();
        inflateLayout();
        mp4JCDH = (MP4View) findViewById(R.id.mp4JCDH);
        gzjctxParentView.setVisibility(GONE);
    }


}
