/*
 * Rotates a rank banner every three seconds through up to three boards: contribution (type 0),
 * love (type 1) and CP (type 2). initTopUserAvatar fills the avatar groups, records in startList
 * which types have data, sizes the banner image and starts the cycle. A main-looper Handler then
 * advances currentIndex and sets all titles and head groups to alpha 0. It then fades in the title
 * and heads for the current type and loads that type's webp asset into the banner. pauseAnim and
 * restartAnim stop and resume the cycle, and a tap reports the type currently shown to the
 * OnItemClickListener.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.android.chatroom.ChatRoomHomeTopCp;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomRankView extends RelativeLayout {
    private ImageView guardIV;
    private ChatRoomOverlapHead overlapHeadGuard;//守护头像布局
    private ChatRoomOverlapHead overlapHeadLove;//宠爱头像布局
    private ChatRoomCpHead overlapHeadCp;//CP头像布局
    private TextView rankTV;//榜单名称

    /**
     * Avatar URLs for up to three guard (left) and love (right) entries; initData resets them to
     * empty strings before each fill.
     */
    private String leftAvatar1;
    private String leftAvatar2;
    private String leftAvatar3;
    private String rightAvatar1;
    private String rightAvatar2;
    private String rightAvatar3;
    /**
     * Set once avatars have been filled in; restartAnim does nothing until then.
     */
    private boolean hasInitData;

    /**
     * Indexed by rank type, not by position in startList, so the order here must stay 0, 1, 2.
     */
    private String[] rankAnim = new String[]{
            "chatroom_rank_gxb.webp",//贡献榜
            "chatroom_rank_ca.webp",//宠爱榜
            "chatroom_rank_cp.webp"//cp
    };

    private int currentIndex;
    /**
     * Rank types to cycle through, in the order 0, 1, 2, with absent boards left out; currentIndex
     * points into this list.
     */
    private List<Integer> startList = new ArrayList<>();

    private final int START_ANIM = 100;
    /**
     * True while the message loop is scheduled; restartAnim checks it so the loop is never started
     * twice.
     */
    private boolean isAnimation;

    private OnItemClickListener onItemClickListener;

    /**
     * Each message moves to the next entry, wrapping to 0, and schedules the next step three
     * seconds later; only pauseAnim stops the loop. Example: with startList [0, 2] and
     * currentIndex 1, the index wraps to 0 and the contribution board shows. With an empty
     * startList the index stays 0, the image URL is empty and no title shows, but messages still
     * repeat.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            currentIndex++;
            if (currentIndex >= startList.size()) {
                currentIndex = 0;
            }

            resetAlpha();
            showRankLayout();
            handler.sendEmptyMessageDelayed(START_ANIM, 3000);
        }
    };

    public ChatRoomRankView(Context context) {
        super(context);
        initView();
    }

    public ChatRoomRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatRoomRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SensorsDataInstrumented
    private void onRankClick(View v) {
        // The listener gets the rank type, not the index: with startList [1, 2] and currentIndex 1
        // it receives 2. The bounds check covers the -1 that restartAnim sets before the first
        // message.
        if (onItemClickListener != null && currentIndex >= 0 && currentIndex < startList.size()) {
            int type = startList.get(currentIndex);
            onItemClickListener.onItemClick(type);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private String getCurrentRankAnim() {
        String result = "";
        // Only the upper bound is checked; currentIndex is at least 0 whenever this runs, because
        // the handler increments it first.
        if (currentIndex < startList.size()) {
            int rankType = startList.get(currentIndex);
            result = SourceWrapper.assets(rankAnim[rankType]);
        }

        return result;
    }

    private void initData() {
        rightAvatar1 = "";
        rightAvatar2 = "";
        rightAvatar3 = "";
        leftAvatar1 = "";
        leftAvatar2 = "";
        leftAvatar3 = "";
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.chat_room_rank, this);
        guardIV = root.findViewById(R.id.guardIV);
        rankTV = root.findViewById(R.id.tv_contribute_rank);
        overlapHeadGuard = root.findViewById(R.id.overlap_head_guard);
        overlapHeadLove = root.findViewById(R.id.overlap_head_love);
        overlapHeadCp = root.findViewById(R.id.overlap_head_cp);
        root.setOnClickListener(this::onRankClick);
    }

    private void resetAlpha() {
        // All titles and head groups drop to alpha 0 so only the group faded in by setTextStyle
        // shows; visibility set in initTopUserAvatar is left alone.
        rankTV.setAlpha(0);
        overlapHeadGuard.setAlpha(0);
        overlapHeadLove.setAlpha(0);
        overlapHeadCp.setAlpha(0);
    }

    private void setTextStyle() {
        int type = -1;
        if (currentIndex < startList.size()) {
            type = startList.get(currentIndex);
        }
        // A type of -1, from an empty startList, matches no case and leaves the title and heads at
        // alpha 0.
        switch (type) {
            case 0://贡献榜
                rankTV.setText(R.string.chat_room_day_rank_gongxian);
                rankTV.setTextColor(Color.parseColor("#e89215"));

                startAnimContent(rankTV, overlapHeadGuard);
                break;
            case 1://宠爱榜
                rankTV.setText(R.string.chat_room_day_rank_chongai);
                rankTV.setTextColor(Color.parseColor("#8870e4"));

                startAnimContent(rankTV, overlapHeadLove);
                break;
            case 2://CP榜单
                rankTV.setText(R.string.chat_room_rank_cp);
                rankTV.setTextColor(Color.parseColor("#f58e8e"));

                startAnimContent(rankTV, overlapHeadCp);
                break;
        }
    }

    private void showRankLayout() {
        //根据index 获取当前的拼接字符串
        String rankUrl = getCurrentRankAnim();
        setTextStyle();

        ImageRequestBuilder builder = ImageLoader2.load(rankUrl).builder();
        builder.setType(1);
        builder.build().into(guardIV);
    }

    private void startAnimContent(View view1, View view2) {
        // Title and head group fade in together from 0.1 to full opacity over 500 ms, well inside
        // the 3000 ms between steps.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view1, "alpha", 0.1f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view2, "alpha", 0.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim1, anim2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * 初始化 头像
     */
    public void initTopUserAvatar(List<ChatRoomUserEntity> guardList,
                                  List<ChatRoomUserEntity> atLoveList, ChatRoomHomeTopCp cp) {
        // startList is rebuilt on every call but currentIndex is kept. If the loop is already
        // running, restartAnim below returns early, and the handler's wrap check absorbs an index
        // past the end of the new list.
        hasInitData = true;
        startList.clear();
        initData();
        //按屏幕宽度设置宽高
        int screenWidth = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(50f);
        LayoutParams layoutParams = new LayoutParams(screenWidth,
                (int) (screenWidth * 0.16f));
        guardIV.setLayoutParams(layoutParams);

        //左榜
        if (guardList != null) {
            // Only list sizes 1 to 3 are read. An empty list, or one with four or more entries,
            // leaves all three slots empty while the group is still shown and added to the
            // rotation.
            if (guardList.size() == 3) {
                leftAvatar1 = guardList.get(0).getAvatar();
                leftAvatar2 = guardList.get(1).getAvatar();
                leftAvatar3 = guardList.get(2).getAvatar();
            } else if (guardList.size() == 2) {
                leftAvatar1 = guardList.get(0).getAvatar();
                leftAvatar2 = guardList.get(1).getAvatar();
            } else if (guardList.size() == 1) {
                leftAvatar1 = guardList.get(0).getAvatar();
            }
        }

        if (guardList == null) {
            overlapHeadGuard.setVisibility(GONE);
        } else {
            //顺序保持：LEFT ==0  RIGHT ==1  CP ==2
            startList.add(0);
            overlapHeadGuard.setVisibility(VISIBLE);
        }

        //右榜
        if (atLoveList != null) {
            if (atLoveList.size() == 3) {
                rightAvatar1 = atLoveList.get(0).getAvatar();
                rightAvatar2 = atLoveList.get(1).getAvatar();
                rightAvatar3 = atLoveList.get(2).getAvatar();
            } else if (atLoveList.size() == 2) {
                rightAvatar1 = atLoveList.get(0).getAvatar();
                rightAvatar2 = atLoveList.get(1).getAvatar();
            } else if (atLoveList.size() == 1) {
                rightAvatar1 = atLoveList.get(0).getAvatar();
            }
        }

        if (atLoveList == null) {
            overlapHeadLove.setVisibility(GONE);
        } else {
            startList.add(1);
            overlapHeadLove.setVisibility(VISIBLE);
        }

        //CP榜
        if (cp == null) {
            overlapHeadCp.setVisibility(GONE);
        } else {
            // Type 2 joins the rotation whenever cp is non-null, even when both sides are empty
            // and the CP heads are hidden, so the CP title can appear without heads.
            startList.add(2);
            if (TextUtils.isEmpty(cp.getLeft()) && TextUtils.isEmpty(cp.getRight())) {
                overlapHeadCp.setVisibility(GONE);
            } else {
                overlapHeadCp.setVisibility(VISIBLE);
            }
        }

        //加载头像
        overlapHeadGuard.setHeadImageNone(0, leftAvatar1);
        overlapHeadGuard.setHeadImageNone(1, leftAvatar2);
        overlapHeadGuard.setHeadImageNone(2, leftAvatar3);

        overlapHeadLove.setHeadImageNone(0, rightAvatar1);
        overlapHeadLove.setHeadImageNone(1, rightAvatar2);
        overlapHeadLove.setHeadImageNone(2, rightAvatar3);

        overlapHeadCp.setHeadImage(0, cp != null ? cp.getLeft() : "");
        overlapHeadCp.setHeadImage(1, cp != null ? cp.getRight() : "");

        // The cycle starts here only if it is not already running; otherwise the new startList is
        // picked up by the running loop.
        restartAnim();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void pauseAnim() {
        // Clearing isAnimation lets a later restartAnim begin a fresh cycle from the first board.
        isAnimation = false;
        handler.removeMessages(START_ANIM);
    }

    public void restartAnim() {
        if (isAnimation || !hasInitData) {
            return;
        }
        handler.removeMessages(START_ANIM);
        isAnimation = true;
        // Starting at -1 makes the immediate first message show index 0.
        currentIndex = -1;
        handler.sendEmptyMessage(START_ANIM);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int type);
    }

}
