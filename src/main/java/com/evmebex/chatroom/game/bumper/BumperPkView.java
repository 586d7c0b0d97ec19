/*
 * Shows a two-sided PK scoreboard for the bumper game. The current room's entry goes on the left
 * and the opponent on the right. A bar splits the screen width by survivor counts, and an animated
 * cursor rides the bar's end. updateBumperPkView is the entry point: it sets the status text,
 * sends each GamePkInfo to drawLeftView or drawRightView by comparing its room id with
 * ChatRoomManager's, and passes both scores to showCursor, which posts updateProgress to resize
 * the bar. resetBumperPkView restores the centred start state, and initUI calls it once after
 * inflating.
 */
package com.evmebex.chatroom.game.bumper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.compare.CMD9035;
import com.evmebex.android.compare.GamePkInfo;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.imageview.CircleImageView;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

/**
 * 碰碰始终的PK双方游戏过程View
 */
public class BumperPkView  extends RelativeLayout implements View.OnClickListener {
    private TextView pk_left_score;//左边的人数分数
    private ImageView pk_left_result;//左边的PK结果
    private TextView pk_right_score;//右边的人数分数
    private ImageView pk_right_result;//又边的PK结果
    private View pk_left_process;//左边的进度


    private CircleImageView pk_left_avatar;//左边的
    private TextView pk_left_username;//左边的
    private TextView pk_tv_process;//中间的进度状态
    private CircleImageView pk_right_avatar;//又边的
    private TextView pk_right_username;//右边的
    private ImageView pk_iv_anim_cursor;//进度头像

    /**
     * Screen width, the 55dp inset and half the width are read once at construction. All bar and
     * cursor positions are pixel offsets from the left edge measured against these values.
     */
    private float SCREENWIGHT = DeviceUtils.getScreenWidth();
    private float PADDING=DensityUtil.dip2px(55);
    private float initPostion=SCREENWIGHT/2f;
    public BumperPkView(Context context) {
        super(context);
        initUI(context);
    }

    public BumperPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public BumperPkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public BumperPkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * Picks the left bar's pixel width from the two survivor counts. Equal scores centre it. A
     * zero side against a positive side pins the bar at PADDING or at SCREENWIGHT-PADDING, so
     * neither side vanishes. Otherwise the bar takes the left share of SCREENWIGHT-PADDING.
     * Example with a 1080px screen and a 165px PADDING: scores 3 and 1 give 0.75*915 = 686px.
     */
    private void updateProgress(final float left_score, final float right_score){
        RelativeLayout.LayoutParams run_step_rootLayoutParams = (RelativeLayout.LayoutParams)pk_left_process.getLayoutParams();
        float run_step_rootImageW;
        if(left_score==right_score){//双方相同
            run_step_rootImageW=(int)initPostion;
        }else if(left_score==0&&right_score>0){//全是右边的用户得分了
            run_step_rootImageW=(int)PADDING;
        }else if(left_score>0&&right_score==0){//全是左边的用户得分了
            run_step_rootImageW=(int)(SCREENWIGHT-PADDING);
        }else{
            run_step_rootImageW=left_score/(right_score+left_score)*(SCREENWIGHT-PADDING);
            // A computed width of exactly 0 falls back to the centre position.
            if(run_step_rootImageW==0){
                run_step_rootImageW=(int)initPostion;
            }
        }
        run_step_rootLayoutParams.width=(int)run_step_rootImageW;
        pk_left_process.setLayoutParams(run_step_rootLayoutParams);
        // The cursor's left margin follows the bar's end minus 15dp, the same offset
        // resetBumperPkView uses, so both paths place it alike.
        if(pk_iv_anim_cursor != null){
            RelativeLayout.LayoutParams pk_iv_anim_cursor_params = (RelativeLayout.LayoutParams) pk_iv_anim_cursor.getLayoutParams();
            pk_iv_anim_cursor_params.leftMargin = run_step_rootLayoutParams.width - DensityUtil.dip2px(15);
            pk_iv_anim_cursor.setLayoutParams(pk_iv_anim_cursor_params);
        }
    }

    /**
     * Fills the left side from pkInfo: the avatar through the image loader with the default
     * placeholder, the survivor count as the score, and a badge from getPk_result. A result of 1
     * shows sudgame_pk_s, 2 shows sudgame_pk_f, and any other value hides the badge. A null pkInfo
     * clears the avatar and name, sets the score to "0" and hides the badge.
     */
    private void drawLeftView(GamePkInfo pkInfo) {
        if (pkInfo != null) {
            ImageRequestBuilder requestBuilder = ImageLoader2.load(pkInfo.getUserAvatar()).newRequest();
            requestBuilder.placeholder(R.drawable.default_avatar);
            requestBuilder.build().into(pk_left_avatar);
            if (pk_left_username != null)
                pk_left_username.setText(pkInfo.getUsername());
            if (pk_left_score != null)
                pk_left_score.setText(""+pkInfo.getSurvivorsNum());

            if (pk_left_result != null) {
                if (pkInfo.getPk_result() == 1) {
                    pk_left_result.setVisibility(VISIBLE);
                    pk_left_result.setImageResource(R.drawable.sudgame_pk_s);
                } else if (pkInfo.getPk_result() == 2) {
                    pk_left_result.setVisibility(VISIBLE);
                    pk_left_result.setImageResource(R.drawable.sudgame_pk_f);
                } else {
                    pk_left_result.setVisibility(GONE);
                }
            }

        } else {
            if (pk_left_avatar != null)
                pk_left_avatar.setImageResource(0);
            if (pk_left_username != null) {
                pk_left_username.setText("");
            }
            if (pk_left_score != null)
                pk_left_score.setText("0");
            if (pk_left_result != null) {
                pk_left_result.setVisibility(GONE);
            }
        }
    }

    /**
     * Mirrors drawLeftView for the right side but also toggles the avatar's enabled state. It is
     * disabled once an opponent is drawn and re-enabled when cleared, so the invite in onClick can
     * only fire on an empty slot.
     */
    private void drawRightView(GamePkInfo pkInfo) {
        if (pkInfo != null) {
            if (pk_right_avatar != null) {//设置头像
                ImageRequestBuilder requestBuilder = ImageLoader2.load(pkInfo.getUserAvatar()).newRequest();
                requestBuilder.placeholder(R.drawable.default_avatar);
                requestBuilder.build().into(pk_right_avatar);
                pk_right_avatar.setEnabled(false);
            }
            if (pk_right_username != null)
                pk_right_username.setText(pkInfo.getUsername());
            if (pk_right_score != null)
                pk_right_score.setText(""+pkInfo.getSurvivorsNum());

            if (pk_right_result != null) {
                if (pkInfo.getPk_result() == 1) {
                    pk_right_result.setVisibility(VISIBLE);
                    pk_right_result.setImageResource(R.drawable.sudgame_pk_s);
                } else if (pkInfo.getPk_result() == 2) {
                    pk_right_result.setVisibility(VISIBLE);
                    pk_right_result.setImageResource(R.drawable.sudgame_pk_f);
                } else {
                    pk_right_result.setVisibility(GONE);
                }
            }

        } else {
            if (pk_right_username != null)
                pk_right_username.setText("");
            if (pk_right_score != null)
                pk_right_score.setText("0");
            if (pk_right_result != null) {
                pk_right_result.setVisibility(GONE);
            }
            if (pk_right_avatar != null) {
                pk_right_avatar.setImageResource(0);
                pk_right_avatar.setEnabled(true);
            }
        }
    }

    private void initUI(Context context){
        // Inflates the layout attached to this view, then looks up each child by id.
        View view  = LayoutInflater.from(context).inflate(R.layout.bumper_pk_view_layout,this);


        pk_left_process = view.findViewById(R.id.pk_left_process);
        pk_left_avatar = (CircleImageView) view.findViewById(R.id.pk_left_avatar);

        pk_right_avatar = (CircleImageView) view.findViewById(R.id.pk_right_avatar);
        // Only the right avatar gets a click listener; onClick handles it.
        pk_right_avatar.setOnClickListener(this);

        pk_left_username = (TextView) view.findViewById(R.id.pk_left_username);
        pk_left_score = (TextView) view.findViewById(R.id.pk_left_score);
        pk_right_username = (TextView)view.findViewById(R.id.pk_right_username);
        pk_right_score = (TextView) view.findViewById(R.id.pk_right_score);

        pk_tv_process = (TextView) view.findViewById(R.id.pk_tv_process);
        pk_left_result = view.findViewById(R.id.pk_left_result);
        pk_right_result = view.findViewById(R.id.pk_right_result);
        pk_iv_anim_cursor = view.findViewById(R.id.pk_iv_anim_cursor);
        // The cursor image is a webp from assets loaded through ImageLoader2 with a loop count of
        // -1. The callback only forwards to super.
        if(pk_iv_anim_cursor != null){
            ImageRequestBuilder requestBuilder = ImageLoader2
                    .load(SourceWrapper.assets("anim_pk_progress_part_2.webp"))
                    .newRequest();
            requestBuilder.setLoopCount(-1);
            requestBuilder.build().intoWithCallback(pk_iv_anim_cursor, new ImageLoadCallback() {
                @Override
                public void onLoaded(Drawable result) {
                    super.onLoaded(result);
                }
            });
        }

        // Resetting last, after every view is found, places the bar and cursor at the centre
        // before any command arrives.
        resetBumperPkView();
    }

    /**
     * Defers updateProgress to pk_left_process's message queue instead of changing layout params
     * during this call. Nothing happens if the bar view was not found.
     */
    private void showCursor(final float left_score, final float right_score){
        if(pk_left_process != null){
            pk_left_process.post(() -> updateProgress(left_score,right_score));
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.pk_right_avatar){//点击是邀请第二个用户
                // The invite dialog opens on the top activity only for an observer or a
                // controller; other roles get no response to the tap.
                if(ChatRoomManager.getInstance().isObserver() || ChatRoomManager.getInstance().isController()) {//观察者和控制器
                    BumperInviteSelectUserDialog.newInstance()
                            .show(AppManager.getAppManager().topActivity(),
                                    "BumperInviteSelectUserDialog");
                }
        }
    }


    //重置PK状态
    public void resetBumperPkView(){
        // Sets the status to "待开始", both scores to "0", hides both badges and moves the bar and
        // cursor back to half the screen width. Names and avatars keep their current contents.
        if (pk_tv_process != null) {
            pk_tv_process.setText("待开始");
        }
        if (pk_left_score != null) {
            pk_left_score.setText("0");
        }
        if (pk_right_score != null) {
            pk_right_score.setText("0");
        }
        if (pk_left_result != null) {
            pk_left_result.setVisibility(GONE);
        }

        if (pk_right_result != null) {
            pk_right_result.setVisibility(GONE);
        }

        if(pk_left_process != null){
            RelativeLayout.LayoutParams pk_left_process_params = (RelativeLayout.LayoutParams)pk_left_process.getLayoutParams();
            pk_left_process_params.width = (int) initPostion;
            pk_left_process.setLayoutParams(pk_left_process_params);
        }
        if(pk_iv_anim_cursor != null){
            RelativeLayout.LayoutParams pk_iv_anim_cursor_params = (RelativeLayout.LayoutParams) pk_iv_anim_cursor.getLayoutParams();
            pk_iv_anim_cursor_params.leftMargin = (int) initPostion - DensityUtil.dip2px(15);
            pk_iv_anim_cursor.setLayoutParams(pk_iv_anim_cursor_params);
        }

    }

    //更新整个PKView的状态
    public void updateBumperPkView(CMD9035 mCMD){
        // A null command changes nothing.
        if(mCMD == null) return;

        if (pk_tv_process != null) {
            String pro = "";
            // Status 2 or 3 shows the in-progress text, 4 shows the ended text, and any other
            // value shows the not-started text.
            if (mCMD.getStatus() == 2 || mCMD.getStatus()==3) {
                pro = "PK进行中";
            } else if(mCMD.getStatus() == 4){
                pro = "PK结束";
            }else{
                pro = "待开始";
            }
            pk_tv_process.setText(pro);
        }

        // With no entries, resetBumperPkView runs after the status text is set, so it replaces
        // that text with "待开始" whatever the status was.
        if(mCMD.getPkInfos() == null || mCMD.getPkInfos().size() == 0){//PK未开始
            resetBumperPkView();
        }else{
            float left_score = 0f;
            float right_score = 0f;
            List<GamePkInfo> pkInfos = mCMD.getPkInfos();
            // Fewer than two entries means there is no opponent, so the right side is cleared and
            // its avatar re-enabled for inviting before the loop runs.
            if(pkInfos != null && pkInfos.size() <= 1){
                drawRightView(null);
            }
            long roomId  = ChatRoomManager.getInstance().getRoomId();
            // An entry whose room id equals the current room fills the left side; every other
            // entry goes right, so among several foreign entries the last one's score and views
            // remain. If none matches, the left score stays 0 and the left views keep their
            // previous contents.
            for (GamePkInfo item: pkInfos) {
                if(item.getRoomId() == roomId){//自己
                    left_score= ValueOf.toFloat(item.getSurvivorsNum());
                    drawLeftView(item);
                }else{  //对手
                    right_score = ValueOf.toFloat(item.getSurvivorsNum());
                    drawRightView(item);
                }
            }
            // The bar and cursor are always recomputed from the scores gathered in the loop, even
            // when one side is missing.
            showCursor(left_score,right_score);
        }

    }
}
