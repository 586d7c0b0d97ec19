/*
 * Plays a chat room entry effect by passing an entry bean, the inflated layout and an MP4View to a
 * JcdhAnimManager. initView inflates the layout, sizes the player to screen width and a fixed
 * height, and bridges the manager's start and end callbacks to the listener set through
 * addJCDHAnimListener. enterAnim checks the bean, positions the view through attach and then
 * starts the manager. Each early exit reports onAnimationEnd, either directly or through attach.
 * destory stops the player and releases the manager.
 */
package com.evmebex.chatroom.jcdh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.JCTX;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;

import app.common.effect.player.enter.JcdhAnimListener;
import app.common.effect.player.enter.JcdhAnimManager;

/**
 * 进场动画播放包含字幕，装饰
 */
public class JCDHView extends RelativeLayout {
    //进场特效动画管理类
    private JcdhAnimManager chatRoomJCDHAnimManager;
    //进场动画播放-监听回调
    private JcdhAnimListener jcdhAnimListener;
    private MP4View mp4JCDH;
    public View layoutUserEnterStyleBig;
    public JCDHView(Context context) {
        super(context);
        initView();
    }

    public JCDHView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JCDHView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public JCDHView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
    /*添加进场动画播放-监听回调*/
    public void addJCDHAnimListener(JcdhAnimListener listener) {
        this.jcdhAnimListener = listener;
    }
    /**
     * 可预测进场播放的位置
     */
    public void attach(int topMargin) {
        // Without layout params the view has no parent, so the effect counts as finished;
        // enterAnim relies on this call to report the end before its own return.
        if (getLayoutParams() == null) {
            if (jcdhAnimListener != null) {
                jcdhAnimListener.onAnimationEnd();
            }
            return;
        }
        // The margin is set only while it is still 0, so a margin set earlier is kept and repeated
        // calls change nothing; for example, a 2000 px tall screen gives 400 px.
        if (((LayoutParams)getLayoutParams()).bottomMargin == 0) {
            ((LayoutParams)getLayoutParams()).bottomMargin = DeviceUtils.getScreenHeight(getContext())/5;
        }
    }
    /**
     * Stops the player and releases the manager, then drops the layout reference.
     */
    public void destory() {
        if (mp4JCDH != null) {
            mp4JCDH.destory();
        }
        if (chatRoomJCDHAnimManager != null) {
            chatRoomJCDHAnimManager.release(null);
        }
        layoutUserEnterStyleBig = null;
    }

    public void enterAnim(ChatRoomIntoOutBean intoOutBean) {
        // The decorate info is only null-checked here, but without it no effect plays.
        if (intoOutBean == null || intoOutBean.getDecorateInfo() == null) {
            if (jcdhAnimListener != null) {
                jcdhAnimListener.onAnimationEnd();
            }
            return;
        }
        // If attach found no layout params, it has already reported onAnimationEnd, so the return
        // below does not report it again.
        attach(0);
        if (getLayoutParams() == null) {
            return;
        }
        JCTX jctx = intoOutBean.getJinChangTeXiao();

        // An effect with no MP4 path ends at once.
        if (jctx == null || StringUtils.isEmptyOrNullStr(jctx.getMp4())) {
            if (jcdhAnimListener != null) {
                jcdhAnimListener.onAnimationEnd();
            }
            return;
        }
        if (chatRoomJCDHAnimManager != null) {
            // The manager's start and end events reach the outside listener through the bridge set
            // in initView.
            chatRoomJCDHAnimManager.start(intoOutBean, jctx, layoutUserEnterStyleBig, mp4JCDH);
        }
    }

    public void inflateLayout(){
        // With attachToRoot true, inflate returns the root, so this field refers to this view
        // itself rather than to the inflated child.
        layoutUserEnterStyleBig = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_viewstub_user_enter_style2, this, true);
    }

    public void initView() {
        inflateLayout();
        mp4JCDH = findViewById(R.id.mp4JCDH);
        chatRoomJCDHAnimManager = new JcdhAnimManager();
        // The bridge reads jcdhAnimListener at callback time, so a listener added after
        // construction still receives the events.
        chatRoomJCDHAnimManager.setListener(new JcdhAnimListener() {
            @Override
            public void onAnimationStart() {
                if (jcdhAnimListener != null) {
                    jcdhAnimListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd() {
                if (jcdhAnimListener != null) {
                    jcdhAnimListener.onAnimationEnd();
                }
            }
        });

        if (mp4JCDH != null) {
            // The cast requires the layout to give mp4JCDH RelativeLayout params; the player is
            // made screen-wide, given the DensityUtil height and centred.
            LayoutParams params = (LayoutParams) mp4JCDH.getLayoutParams();
            params.width = DensityUtil.getScreenWidth();
            params.height = DensityUtil.getJHDHHeight();
            params.addRule(CENTER_IN_PARENT);
            mp4JCDH.setLayoutParams(params);
        }
    }


    public void palyEnd() {

    }
}
