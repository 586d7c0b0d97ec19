/*
 * Plays an entry effect through a JctxAnimManager, but only for styles 1, 2, 3 and 5. Before
 * starting, enterAnim sizes the player, the layout and this view to a height that depends on the
 * style. attach positions the view by the top margin the caller passes in, and it only writes that
 * margin while it is still 0. The manager's start and end callbacks are bridged to the listener
 * set through addJCDHAnimListener. Every early exit in enterAnim reports onAnimationEnd. Unlike
 * JCDHView, enterAnim does not call attach itself, so the caller must position the view.
 */
package com.evmebex.chatroom.jcdh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.JCTX;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;

import app.common.effect.player.enter.JcdhAnimListener;
import app.common.effect.player.enter.JctxAnimManager;

/**
 * 进场动画播放包含字幕，装饰
 */
public class JCTXView2 extends RelativeLayout {
    //进场特效动画管理类
    private JctxAnimManager chatRoomJCTXAnimManager;
    //进场动画播放-监听回调
    private JcdhAnimListener jcdhAnimListener;
    private MP4View mp4JCDH;
    public View layoutUserEnterStyleSimple;
    public JCTXView2(Context context) {
        super(context);
        initView();
    }

    public JCTXView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JCTXView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public JCTXView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        // With no layout params the view is not in a parent, so the effect is reported as ended.
        if (getLayoutParams() == null) {
            if (jcdhAnimListener != null) {
                jcdhAnimListener.onAnimationEnd();
            }
            return;
        }
        // The margin is only written while it is 0; for example, attach(120) followed by
        // attach(300) leaves 120. Because inflate returned this view, the nested write below sets
        // the same params object.
        if (((LayoutParams)getLayoutParams()).topMargin == 0) {
            ((LayoutParams)getLayoutParams()).topMargin = topMargin;
            if (layoutUserEnterStyleSimple != null) {
                ((LayoutParams) layoutUserEnterStyleSimple.getLayoutParams()).topMargin = topMargin;
            }
        }
    }
    /**
     * Nulling mp4JCDH after destroying it makes a second destory call skip the player.
     */
    public void destory() {
        if (mp4JCDH != null) {
            mp4JCDH.destory();
            mp4JCDH = null;
        }
        // Every constructor creates the manager in initView, so it is set here.
        chatRoomJCTXAnimManager.release();
        layoutUserEnterStyleSimple = null;
    }

    public void enterAnim(ChatRoomIntoOutBean vipEnterBean) {
        if (vipEnterBean == null || vipEnterBean.getJinChangTeXiao() == null) {
            if (jcdhAnimListener != null) {
                jcdhAnimListener.onAnimationEnd();
            }
            return;
        }
        JCTX jinChangTeXiao = vipEnterBean.getJinChangTeXiao();
        // Only these four styles play; any other value, such as 0 or 4, ends at once.
        if (jinChangTeXiao.getStyle() != 1
                && jinChangTeXiao.getStyle() != 2
                && jinChangTeXiao.getStyle() != 3
                && jinChangTeXiao.getStyle() != 5) {
            if (jcdhAnimListener != null) {
                jcdhAnimListener.onAnimationEnd();
            }
            return;
        }

        if (StringUtils.isEmptyOrNullStr(jinChangTeXiao.getMp4())) {
            if (jcdhAnimListener != null) {
                jcdhAnimListener.onAnimationEnd();
            }
           return;
        }
        if (mp4JCDH != null) {
            int style = jinChangTeXiao.getStyle();
            // Heights by style: 1 gives 75 dp, 2 and 3 give 95 dp, and 5 gives 92 dp.
            if (style == 1) {
                mp4JCDH.getLayoutParams().height = DensityUtil.dp2px(75);
            } else if (style == 2 || style == 3) {
                mp4JCDH.getLayoutParams().height = DensityUtil.dp2px(95);
            } else if (style == 5) {
                mp4JCDH.getLayoutParams().height = DensityUtil.dp2px(92);
            } else {
                mp4JCDH.getLayoutParams().height = DensityUtil.dp2px(75);
            }
        }

        // The style height is copied to the layout and to this view. The layout is this view, so
        // both lines write the same params.
        layoutUserEnterStyleSimple.getLayoutParams().height = mp4JCDH.getLayoutParams().height;
        ((LayoutParams)getLayoutParams()).height = mp4JCDH.getLayoutParams().height;
        if (chatRoomJCTXAnimManager != null) {
            // The manager receives the whole bean and reads the effect data from it itself.
            chatRoomJCTXAnimManager.start(vipEnterBean, layoutUserEnterStyleSimple, mp4JCDH);
        }

    }

    public void inflateLayout(){
        layoutUserEnterStyleSimple = LayoutInflater.from(getContext()).inflate(R.layout.vip_jctx_layout, this, true);
    }

    public void initView() {
        inflateLayout();
        mp4JCDH = findViewById(R.id.mp4JCDH);
        chatRoomJCTXAnimManager = new JctxAnimManager();
        // The bridge reads the current listener on each event, so a listener set later is still
        // called.
        chatRoomJCTXAnimManager.setListener(new JcdhAnimListener() {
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
    }


    public void palyEnd() {

    }
}
