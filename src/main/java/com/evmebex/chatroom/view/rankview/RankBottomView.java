/*
 * Fills a single highlighted ranking row, separate from the scrolled list, either from a
 * ChatRoomUserEntity through updateInfo or from a WeeklyRankUser through updateWeekInfo. Both
 * paths write the same child views, looked up once in initView: rank text, nickname, avatar, four
 * optional decoration icons, and a value line whose meaning depends on the path. Tapping the
 * avatar area goes to onEntityAvatarClick or onBeanAvatarClick. Each of these opens the user's
 * profile when ChatRoomManager allows it and then reports the click to Sensors Data. A null input
 * hides the whole view instead.
 */
package com.evmebex.chatroom.view.rankview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.utils.ColorUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.WeeklyRankUser;
import com.evmebex.greendao.model.UserInfoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import base.core.router.ProfileNavigator;
import app.core.user.UserSession;
import base.core.chat.reward.manager.RewardManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.vip.resource.BitmapUtils;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class RankBottomView  extends RelativeLayout {
    private ImageView ivNum;
    private TextView tv_position;
    private ImageView ivVipCircle;
    private ImageView iv_user_avatar;
    private ImageView ivVip;
    private ImageView ivNobility;
    private ImageView ivPersonalLabel;
    private TextView tv_username;
    private TextView tv_shz_caz_tag;
    private TextView tv_shz_caz;

    /**
     * Clickable container around the avatar. Each update replaces its listener, so a click always
     * refers to the data from the latest update call.
     */
    private RelativeLayout avatarPlace;
    public RankBottomView(Context context) {
        super(context);
        initView(context);
    }

    public RankBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public RankBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RankBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor ends up here. The layout is inflated into this view itself, so the
     * findViewById lookups below only succeed after the inflate call.
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_rank_bottom_detail_layout, this);
        ivNum=findViewById(R.id.ivNum);
        tv_position = findViewById(R.id.tv_position);
        ivVipCircle = findViewById(R.id.ivVipCircle);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        ivVip = findViewById(R.id.ivVip);
        ivNobility = findViewById(R.id.ivNobility);
        ivPersonalLabel = findViewById(R.id.ivPersonalLabel);
        tv_username = findViewById(R.id.tv_username);
        tv_shz_caz_tag = findViewById(R.id.tv_shz_caz_tag);
        tv_shz_caz = findViewById(R.id.tv_shz_caz);
        avatarPlace=findViewById(R.id.avatarPlace);
    }

    /**
     * GONE also gives up the row's layout space. Both update methods call this when they receive
     * null input.
     */
    public void hiddenAllView(){
        setVisibility(GONE);
    }
    /**
     * rankType 0 selects the contribution value from getShz, and any other value selects charm
     * from getCharm. In this path ivNum always shows the rank_me badge.
     */
    public void updateInfo(ChatRoomUserEntity data,int rankType){
        if (data==null){
            hiddenAllView();
            return;
        }
        if (ivNum!=null) {
            ivNum.setVisibility(VISIBLE);
            ivNum.setBackgroundResource(R.drawable.rank_me);
        }
        tv_position.setText(data.getRank_str());
        avatarPlace.setOnClickListener(view -> onEntityAvatarClick(data,view));
        tv_username.setText(data.getNickName());
        ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(data.getAvatar()).newRequest();
        imageRequestBuilder.applyDefaultOptions();
        imageRequestBuilder.build().into(iv_user_avatar);
        // Each decoration icon is shown only when decorate info exists and its id is non-zero, and
        // the user id string is passed to the loader with the icon id. The else branches are
        // needed because the view can be updated again and again. Without them, an icon left from
        // an earlier user would stay visible.
        if (data.getDecorateInfo() != null && data.getDecorateInfo().getVipIconId() != 0) {
            ivVip.setVisibility(VISIBLE);
            BitmapUtils.loadDecorateIcon(ivVip, data.getDecorateInfo().getVipIconId(), ValueOf.toString(data.getId()));
        } else {
            ivVip.setVisibility(GONE);
        }
        if (data.getDecorateInfo() != null && data.getDecorateInfo().getNobilityIconId() != 0) {
            ivNobility.setVisibility(VISIBLE);
            BitmapUtils.loadDecorateIcon(ivNobility, data.getDecorateInfo().getNobilityIconId(), ValueOf.toString(data.getId()));
        } else {
            ivNobility.setVisibility(GONE);
        }
        if (data.getDecorateInfo() != null && data.getDecorateInfo().getPersonalIconId() != 0) {
            ivPersonalLabel.setVisibility(VISIBLE);
            BitmapUtils.loadDecorateIcon(ivPersonalLabel, data.getDecorateInfo().getPersonalIconId(), ValueOf.toString(data.getId()));
        } else {
            ivPersonalLabel.setVisibility(GONE);
        }
        if (data.getDecorateInfo() != null && data.getDecorateInfo().getAvatarFrameId() != 0) {
            ivVipCircle.setVisibility(VISIBLE);
            BitmapUtils.loadDecorateIcon(ivVipCircle, data.getDecorateInfo().getAvatarFrameId(), ValueOf.toString(data.getId()));
        } else {
            // The avatar frame uses INVISIBLE rather than GONE, so its space in the layout is kept
            // even when no frame is set.
            ivVipCircle.setVisibility(INVISIBLE);
        }
        if (rankType == 0) {
            tv_shz_caz_tag.setText(ResUtil.getString(R.string.chat_room_contribution_value));
            String gxz = data.getShz();
            // A null or empty value prints "0" rather than leaving the previous number in place.
            // For example, getShz() returning "" shows 0.
            if (!StringUtils.isEmptyOrNullStr(gxz)) {
                tv_shz_caz.setText(gxz);
            }else{
                tv_shz_caz.setText("0");
            }
        }else{
            tv_shz_caz_tag.setText(ResUtil.getString(R.string.chat_room_charm_value));
            String mlz = data.getCharm();
            if (!StringUtils.isEmptyOrNullStr(mlz)) {
                tv_shz_caz.setText(mlz);
            }else{
                tv_shz_caz.setText("0");
            }
        }
    }
    /**
     * The profile opens only when room-level user info clicks are enabled and the entity's
     * rankVisible is 0; any other rankVisible value makes the click do nothing. The tracking call
     * runs in every case.
     */
    @SensorsDataInstrumented
    private void onEntityAvatarClick(ChatRoomUserEntity data, View v){
        if (ChatRoomManager.getInstance().isUserInfoClickable()) {
            if (data.getRankVisible() == 0) {
                ProfileNavigator iProfileNavigator = AppManager2.getInstance().getProfileNavigator();
                iProfileNavigator.openUserProfile(getContext(), data.getId(), "其他");
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Works like onEntityAvatarClick but has no rankVisible check, and it opens the profile by the
     * bean's getUserId.
     */
    @SensorsDataInstrumented
    private void onBeanAvatarClick(UserInfoBean bean,View v){
        if (ChatRoomManager.getInstance().isUserInfoClickable()) {

            ProfileNavigator iProfileNavigator = AppManager2.getInstance().getProfileNavigator();
            iProfileNavigator.openUserProfile(getContext(), bean.getUserId(), "其他");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Weekly variant. isHost both forces the rank_me badge and hides the tag view; for a non-host,
     * the tag view becomes a reward shortcut. The value line shows either the fixed first-place
     * text or the gap to the previous rank.
     */
    public void updateWeekInfo(WeeklyRankUser data, boolean isHost) {
        if (data==null){
            hiddenAllView();
            return;
        }
        tv_position.setText(data.getRank());
        UserInfoBean bean = data.getUserInfo();
        avatarPlace.setOnClickListener(view -> onBeanAvatarClick(bean,view));
        tv_username.setText(bean.getUsername());
        ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(bean.getAvatar()).newRequest();
        imageRequestBuilder.applyDefaultOptions();
        imageRequestBuilder.build().into(iv_user_avatar);
        if (bean.getDecorateInfo() != null && bean.getDecorateInfo().getVipIconId() != 0) {
            ivVip.setVisibility(VISIBLE);
            BitmapUtils.loadDecorateIcon(ivVip, bean.getDecorateInfo().getVipIconId(), ValueOf.toString(bean.getUser_id()));
        } else {
            ivVip.setVisibility(GONE);
        }
        if (bean.getDecorateInfo() != null && bean.getDecorateInfo().getNobilityIconId() != 0) {
            ivNobility.setVisibility(VISIBLE);
            BitmapUtils.loadDecorateIcon(ivNobility, bean.getDecorateInfo().getNobilityIconId(), ValueOf.toString(bean.getUser_id()));
        } else {
            ivNobility.setVisibility(GONE);
        }
        if (bean.getDecorateInfo() != null && bean.getDecorateInfo().getPersonalIconId() != 0) {
            ivPersonalLabel.setVisibility(VISIBLE);
            BitmapUtils.loadDecorateIcon(ivPersonalLabel, bean.getDecorateInfo().getPersonalIconId(), ValueOf.toString(bean.getUser_id()));
        } else {
            ivPersonalLabel.setVisibility(GONE);
        }
        if (bean.getDecorateInfo() != null && bean.getDecorateInfo().getAvatarFrameId() != 0) {
            ivVipCircle.setVisibility(VISIBLE);
            BitmapUtils.loadDecorateIcon(ivVipCircle, bean.getDecorateInfo().getAvatarFrameId(), ValueOf.toString(bean.getUser_id()));
        } else {
            ivVipCircle.setVisibility(INVISIBLE);
        }

        // The rank_me badge is used when the weekly user is the signed-in user or when isHost is
        // true. Every other case shows rank_host.
        if (bean.getUser_id().equals(UserSession.getCurrentUserId())||isHost){
            if (ivNum!=null) {
                ivNum.setVisibility(VISIBLE);
                ivNum.setBackgroundResource(R.drawable.rank_me);
            }
        }else{
            if (ivNum!=null) {
                ivNum.setVisibility(VISIBLE);
                ivNum.setBackgroundResource(R.drawable.rank_host);
            }
        }
        if (isHost){
            if (tv_shz_caz_tag!=null) {
                tv_shz_caz_tag.setVisibility(GONE);
            }
        }else{
            if (tv_shz_caz_tag!=null) {
                tv_shz_caz_tag.setVisibility(VISIBLE);
                tv_shz_caz_tag.setText("去打赏");
                tv_shz_caz_tag.setGravity(Gravity.CENTER);
                tv_shz_caz_tag.setBackgroundResource(R.drawable.bg_rank_dashang);
                // The tap calls whatever reward listener RewardManager holds at click time, not at
                // bind time. A missing listener is skipped, but the click is still tracked.
                tv_shz_caz_tag.setOnClickListener(view -> {
                    if (RewardManager.getInstance().getRewardListener() != null) {
                        RewardManager.getInstance().getRewardListener().onRewardClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }
        // An empty rank leaves tv_shz_caz with whatever text it held before. A rank that converts
        // to 1 shows the fixed first-place text.
        if (!TextUtils.isEmpty(data.getRank())){
            if (ValueOf.toInt(data.getRank())==1){
                tv_shz_caz.setText("暂列周榜第一");
            }else{
                // Builds "<pre_diff_text> <pre_diff>" and colors only the label part. With
                // pre_diff_text "Gap" and pre_diff 120, the text is "Gap 120" and the span covers
                // indices 0 to 3, so the space and the number keep the default color.
                // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its
                // edges.
                String t1 = data.getPre_diff_text();
                String t2 = t1+" "+data.getPre_diff();
                SpannableString spannableString = new SpannableString(t2);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.parseColor("#AAACB3"));
                spannableString.setSpan(colorSpan,0,t1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The one-argument setTextSize takes the size in scaled pixels (SP).
                tv_shz_caz.setTextSize(10);
                tv_shz_caz.setText(spannableString);
            }
        }

    }
}
