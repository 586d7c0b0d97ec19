/*
 * Plays an entry effect by building a new MP4View for each enterAnim call and passing it, together
 * with the effect's MP4 path, to the shared AnimPlayer. When playback starts, the listener is told
 * and an ApproachAnimDialogStyle dialog is shown over the top activity. When playback ends, the
 * dialog is dismissed and animationEnd runs. Every end or failure path goes through animationEnd:
 * it reports onAnimationEnd and then calls destory, which dismisses the dialog, removes the player
 * view and hides this view. The previous player is only destroyed when newMp4View runs on the next
 * play.
 */
package com.evmebex.chatroom.jcdh.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.epf.ApproachAnimDialogStyle;

import app.common.effect.player.AnimPlayer;
import app.common.effect.player.enter.JcdhAnimListener;

/**
 * 进场特效：每次播放新建MP4View，播放时显示进场弹窗
 */
public class MXJCTXView extends RelativeLayout {
    private ApproachAnimDialogStyle jcdhDialogView;
    /**
     * Captured in initView and used to construct each new MP4View.
     */
    private Context mContext;
    private MP4View mp4View;

    private JcdhAnimListener jcdhAnimListener;
    public MXJCTXView(Context context) {
        super(context);
        initView();
    }

    public MXJCTXView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MXJCTXView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /*添加进场动画播放-监听回调*/
    public void addJCDHAnimListener(JcdhAnimListener listener) {
        this.jcdhAnimListener = listener;
    }
    /*占位*/
    public void attach(int height) {

    }
    /**
     * Removing all views drops the player from the layout; the player itself is destroyed later,
     * by newMp4View.
     */
    public void destory() {
        dismissJCDHDialogView();
        removeAllViews();
        setVisibility(GONE);
    }

    public void enterAnim(ChatRoomIntoOutBean vipEnterBean) {
        // The view starts hidden.
        setVisibility(GONE);
        if (vipEnterBean == null || vipEnterBean.getJinChangTeXiao() == null) {
            animationEnd();
            return;
        }
        // The player is created before the path check, so an empty path still goes through
        // animationEnd, which removes that new view.
        newMp4View();
        String local = vipEnterBean.getJinChangTeXiao().getMp4();
        if (StringUtils.isEmptyOrNullStr(local) ) {
            animationEnd();
            return;
        }
        // mp4View is null when construction failed in newMp4View.
        if (mp4View == null) {
            animationEnd();
            return;
        }
        // This view is passed as the container and the new player as the surface for the shared
        // player instance.
        AnimPlayer.Holder.getInstance().play(this, mp4View, local, new AnimPlayer.Callback() {
            @Override
            public void onAnimationStart() {
                if (jcdhAnimListener != null) {
                    jcdhAnimListener.onAnimationStart();
                }
                // The dialog appears only once playback has started, so a load that never starts
                // shows no dialog.
                showJCDHDialogView(vipEnterBean);
            }

            @Override
            public void onAnimationEnd() {
                // destory, called from animationEnd, dismisses the dialog again; that second call
                // does nothing because the field is already null.
                dismissJCDHDialogView();
                MXJCTXView.this.animationEnd();
            }

            @Override
            public void onProgress(int percentage) {
            }
        });
    }

    /**
     * The listener is told before teardown, so it runs while the player view is still attached.
     */
    public void animationEnd() {
        if (jcdhAnimListener != null) {
            jcdhAnimListener.onAnimationEnd();
        }
        destory();
    }
    /**
     * 占位
     */
    public void inflateLayout(){

    }

    public void initView() {
        // Clears any children before the first play; the player is added later, by newMp4View.
        removeAllViews();
        mContext = getContext();
    }


    public void palyEnd() {

    }

    private void dismissJCDHDialogView() {
        if (jcdhDialogView != null) {
            jcdhDialogView.destory();
            jcdhDialogView = null;
        }
    }

    private void showJCDHDialogView(ChatRoomIntoOutBean intoOutBean) {
        jcdhDialogView = ApproachAnimDialogStyle.newInstance(8, intoOutBean, null);
        Activity currentActivity = AppManager.getAppManager().topActivity();
        if (currentActivity != null) {
            // The current time is added so each show gets a distinct tag.
            String dialogTag = (System.currentTimeMillis() + "ApproachAnimDialogStyle");
            if (currentActivity instanceof Activity) {
                jcdhDialogView.show(currentActivity, dialogTag);
            } else if ((Object) currentActivity instanceof ContextThemeWrapper) {
                ContextWrapper wrapper = (ContextThemeWrapper) (Object) currentActivity;
                if (wrapper.getBaseContext() instanceof Activity) {
                    jcdhDialogView.show((Activity) wrapper.getBaseContext(), dialogTag);
                }
            } else if (currentActivity instanceof android.view.ContextThemeWrapper) {
                if (currentActivity.getBaseContext() instanceof Activity) {
                    jcdhDialogView.show((Activity) currentActivity.getBaseContext(), dialogTag);
                }
            }
        }
    }

    /**
     *  获取最新的MP4View对象
     */
    private void newMp4View() {
        try {
            // Only the child at index 0 is removed; the player added below is the only child this
            // class adds.
            if (getChildCount() >= 1) {
                removeViewAt(0);
            }
            // The old player is destroyed before it is replaced, so at most one player is held at
            // a time.
            if (mp4View != null) {
                mp4View.destory();
                mp4View = null;
            }
            mp4View = new com.evmebex.android.epf.MP4View(mContext);
            // The player fills this view and is centred in it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mp4View.setLayoutParams(params);
            addView(mp4View);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the player ends the effect, so the listener is not left
            // waiting.
            animationEnd();
        }
    }
}
