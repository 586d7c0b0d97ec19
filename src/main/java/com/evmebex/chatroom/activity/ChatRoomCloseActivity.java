/*
 * Shows the screen after a chat room closes, built from a ChatRoomCloseReminderBean passed in the
 * intent extras under "closeBean". initWidgets binds the views and then picks one of three
 * layouts. Room type 9 hides the ranking and subscribe parts. Type 20, when the current user
 * equals targetUserId, shows comparison stats. Any other case asks the presenter for close info
 * and shows the top-three heads with simple stats. View callbacks such as bindSubscribeState,
 * onSubscribeSuccess and onSubscribeDisabled share the subscribed field and restyle the subscribe
 * button. A reason dialog may open at the end of initWidgets, and leaving goes through
 * onBackPressed, which destroys the current player.
 */
package com.evmebex.chatroom.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomCloseReminderBean;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.widgets.chatroom.ChatRoomHeadLayout;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.chatroom.contract.IChatRoomClosePresenter;
import app.common.chatroom.contract.IChatRoomCloseView;
import app.common.chatroom.presenter.ChatRoomClosePresenter;
import app.common.image.ImageManager;
import app.core.service.AppManager2;
import app.common.theme.ThemeUtil;
import app.core.user.UserSession;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChatRoomCloseActivity extends BaseMvpActivity<IChatRoomCloseView, IChatRoomClosePresenter> implements IChatRoomCloseView {
    /**
     * Subscription state shared by the click handler and callbacks: starts at 0,
     * onSubscribeSuccess sets 1, and onSubscribeDisabled or bindSubscribeState can set 2, which
     * hides the subscribe button and blocks new subscribe requests.
     */
    public int subscribed;
    /**
     * Last dialog opened by showReasonDialog; it is kept so a second dialog is not stacked while
     * this one is still showing.
     */
    public CommonDialog reasonDialog;

    public ImageView closeBackground;
    public LinearLayout roomPlayTime;
    public TextView roomDowntime;
    /**
     * Holds the last value passed to showCountdown; initWidgets sets it once from the bean's play
     * time.
     */
    public int countdownSeconds = 0;
    public Handler handler = null;

    /**
     * Its signature matches the neutral-button callback of the reason dialog; all three arguments
     * are ignored and only the stored dialog is closed.
     */
    private void dismissReasonDialog(MaterialDialog dialog, View view, DialogAction action) {
        if (reasonDialog != null) {
            reasonDialog.dismiss();
        }
    }

    /**
     * 以 时:分:秒 格式显示时长
     */
    public final void showCountdown(int countdownSeconds) {
        // Example: 3725 gives 3725/3600 = 1 → "01", 3725%3600/60 = 125/60 = 2 → "02", 3725%60 = 5
        // → "05", so the text is "01:02:05". The "00" pattern is only a minimum width, so 360000
        // seconds shows "100" hours.
        this.countdownSeconds = countdownSeconds;
        String hour = new DecimalFormat("00").format(this.countdownSeconds / 3600);
        String minute = new DecimalFormat("00").format(this.countdownSeconds % 3600 / 60);
        String seconds = new DecimalFormat("00").format(this.countdownSeconds % 60);
        String countdown = hour + ":" + minute + ":" + seconds;

        // findViewById returns null when the layout has no such id, so this guard keeps the method
        // from crashing in that case.
        if (roomDowntime != null) {
            roomDowntime.setVisibility(View.VISIBLE);
            roomDowntime.setText(countdown);
        }

    }

    @Override
    public void bindSubscribeState(ChatRoomUserEntity entity) {
        // A null entity is ignored and leaves the subscription state and button as they were.
        if (entity != null) {
            this.subscribed = entity.getSubcribed();
            // isMyself is true only when both ids are non-empty and equal; targetUserId defaults
            // to "0" when the extras lack "userId".
            boolean isMyself = !StringUtils.isEmptyOrNullStr(entity.getId()) && !StringUtils
                    .isEmptyOrNullStr(targetUserId) && entity.getId().equals(targetUserId);
            // The button and the divider are exclusive: the divider shows exactly when the button
            // is hidden. Both views come from initWidgets, so that method must have run first.
            tvSubscribe.setVisibility(subscribed == 2 || isMyself ? View.GONE : View.VISIBLE);
            line.setVisibility(subscribed == 2 || isMyself ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Read from the bean in initWidgets. It is sent as a string to requestCloseInfo and
     * loadRoomIcon, and as a long to subscribe.
     */
    public long roomId = 0L;
    public CircleImageView chatRoomIcon;//房间头像
    public TextView tvOptimum;//今日最强
    public LinearLayout llCommonUi;
    public TextView tvOnline;//在线人数
    public TextView tvFavor;
    public TextView tvCompareCaz;
    public TextView tvCompareOnline;
    public TextView tvCompareSay;
    public TextView tvCompareFollow;
    public TextView tvCompareFans;
    public TextView tvComparePk;
    public TextView tvCompareWin;

    public LinearLayout llTop3;//前三容器

    public LinearLayout llChatRoomHead1;//前三容器
    public LinearLayout llChatRoomHead2;//前三容器
    public LinearLayout llChatRoomHead3;//前三容器

    public ChatRoomHeadLayout chatRoomHead1;//头像控件
    public ChatRoomHeadLayout chatRoomHead2;//头像控件
    public ChatRoomHeadLayout chatRoomHead3;//头像控件

    public TextView tvChatRoomHead1;//用户名
    public TextView tvChatRoomHead2;//用户名
    public TextView tvChatRoomHead3;//用户名

    public LinearLayout llCompare0;
    public LinearLayout llCompare1;
    public LinearLayout llCompare2;
    public LinearLayout llCompare3;
    public View comparePadding0;
    public View comparePadding1;
    public View comparePadding2;
    public View comparePadding3;

    public TextView tvSubscribe;//订阅
    public View llMember;
    public TextView tvLeave;//离开按钮
    public View line;
    public TextView tvChatRoomStatus;//房间关闭文本
    public ChatRoomUserEntity topUser1;
    public ChatRoomUserEntity topUser2;
    public ChatRoomUserEntity topUser3;
    /**
     * Read from the "chatRoomTime" extra and passed with roomId to loadRoomIcon.
     */
    public String chatRoomTime;
    public String targetUserId = "0";

    @Override
    public void onBackPressed() {
        // Destroys the current player before leaving, on both the system back key and the leave
        // button, which calls this method.
        if (AppManager2.getInstance().getCurrentPlayer() != null) {
            AppManager2.getInstance().getCurrentPlayer().destory();
        }
        // Drops pending messages with what = 1 and releases the handler before the activity
        // finishes.
        if (null != handler) {
            handler.removeMessages(1);
            handler = null;
        }
        super.onBackPressed();
        // Enter animation 0 means none; the closing screen leaves with picture_up_out.
        overridePendingTransition(0, R.anim.picture_up_out);
    }

    @Override
    public void immersive() {
        // Status bar color is the fixed opaque value 0xFF231F32; the navigation color comes from
        // resources, and the flag follows the current theme.
        ImmersiveModeUtils.immersiveAboveAPI23(this, 0xFF231F32,
                ResUtil.getColor(this, R.color.colorNavigation), ThemeUtil.isDarkTheme());
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_close;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        final Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing bean close the screen at once, and the return stops view
        // binding so no later step runs without data.
        if (bundle == null) {
            finish();
            return;
        }
        ChatRoomCloseReminderBean bean = bundle.getParcelable("closeBean");
        if (bean == null) {
            finish();
            return;
        } else {
            String myId = UserSession.getUserId();
            chatRoomTime = bundle.getString("chatRoomTime");
            targetUserId = bundle.getString("userId", "0");
            bundle.getString("userTime", "");
            roomId = bean.getRoomId();
            llChatRoomHead1 = findViewById(R.id.ll_chatroom_head_1);
            llChatRoomHead2 = findViewById(R.id.ll_chatroom_head_2);
            llChatRoomHead3 = findViewById(R.id.ll_chatroom_head_3);

            chatRoomHead1 = findViewById(R.id.chatroom_head_1);//头像控件
            chatRoomHead2 = findViewById(R.id.chatroom_head_2);//头像控件
            chatRoomHead3 = findViewById(R.id.chatroom_head_3);//头像控件

            tvChatRoomHead1 = findViewById(R.id.tv_chatroom_head_1);//用户名
            tvChatRoomHead2 = findViewById(R.id.tv_chatroom_head_2);//用户名
            tvChatRoomHead3 = findViewById(R.id.tv_chatroom_head_3);//用户名
            chatRoomIcon = findViewById(R.id.chat_room_icon);
            tvOptimum = findViewById(R.id.tv_optimum);
            llTop3 = findViewById(R.id.ll_top3);
            tvSubscribe = findViewById(R.id.tv_subscribe);
            tvLeave = findViewById(R.id.tv_leave);
            line = findViewById(R.id.line);
            tvChatRoomStatus = findViewById(R.id.tv_chat_room_status);

            closeBackground = findViewById(R.id.close_background);

            roomPlayTime = findViewById(R.id.room_play_time);
            roomDowntime = findViewById(R.id.room_downtime);

            // A positive play time shows the time row and formats it through showCountdown.
            // Otherwise both views are GONE. Type 9 later overrides both to INVISIBLE.
            if (bean.getPlay_time() > 0) {
                if (roomPlayTime != null) {
                    roomPlayTime.setVisibility(View.VISIBLE);
                }

                if (roomDowntime != null) {
                    roomDowntime.setVisibility(View.VISIBLE);
                }

                showCountdown(ValueOf.toInt(bean.getPlay_time()));
            } else {
                if (roomPlayTime != null) {
                    roomPlayTime.setVisibility(View.GONE);
                }

                if (roomDowntime != null) {
                    roomDowntime.setVisibility(View.GONE);
                }
            }

            llMember = findViewById(R.id.ll_member);
            llCommonUi = findViewById(R.id.ll_common_ui);
            tvOnline = findViewById(R.id.tv_online);
            tvFavor = findViewById(R.id.tv_favor);

            llCompare0 = findViewById(R.id.ll_compare_0);
            llCompare1 = findViewById(R.id.ll_compare_1);
            llCompare2 = findViewById(R.id.ll_compare_2);
            llCompare3 = findViewById(R.id.ll_compare_3);

            comparePadding0 = findViewById(R.id.ll_compare_padding_0);
            comparePadding1 = findViewById(R.id.ll_compare_padding_1);
            comparePadding2 = findViewById(R.id.ll_compare_padding_2);
            comparePadding3 = findViewById(R.id.ll_compare_padding_3);
            tvCompareCaz = findViewById(R.id.tv_compare_caz);
            tvCompareOnline = findViewById(R.id.tv_compare_online);
            tvCompareSay = findViewById(R.id.tv_compare_say);
            tvCompareFollow = findViewById(R.id.tv_compare_follow);
            tvCompareFans = findViewById(R.id.tv_compare_fans);
            tvComparePk = findViewById(R.id.tv_compare_pk);
            tvCompareWin = findViewById(R.id.tv_compare_win);

            setOnClickListener(tvSubscribe, tvLeave);
            // Empty text keeps the status text set by the layout.
            if (!StringUtils.isEmptyOrNullStr(bean.getText())) {
                tvChatRoomStatus.setText(bean.getText());
            }
            // This branch skips the presenter request and the icon load. The fixed status text
            // below replaces any bean text set just above.
            if (bean.getChatRoomType() == 9) {//圆满房
                if (roomPlayTime != null) {
                    roomPlayTime.setVisibility(View.INVISIBLE);
                }

                if (roomDowntime != null) {
                    roomDowntime.setVisibility(View.INVISIBLE);
                }

                // INVISIBLE keeps each hidden view's space in the layout, unlike GONE.
                closeBackground.setVisibility(View.VISIBLE);
                tvSubscribe.setVisibility(View.INVISIBLE);
                llTop3.setVisibility(View.INVISIBLE);
                llMember.setVisibility(View.INVISIBLE);
                line.setVisibility(View.INVISIBLE);
                tvLeave.setVisibility(View.VISIBLE);
                tvLeave.setBackgroundResource(R.drawable.shape_quick_marry_house);
                chatRoomIcon.setBackgroundResource(R.drawable.bg_marry_close_avatar);
                tvChatRoomStatus.setText("\u5706\u6ee1\u5b8c\u5a5a");
            } else {
                // Only rooms that are not type 9 request extra close info from the presenter.
                mPresenter.requestCloseInfo(String.valueOf(roomId), myId);

                ImageManager.getInstance().loadRoomIcon(chatRoomIcon, String.valueOf(roomId), chatRoomTime);


                ArrayList<ChatRoomUserEntity> top3 = bean.getShb();
                if (top3 != null && top3.size() > 0) { //判断top3是否便宜空，不为空显示今日最强模块
                    tvOptimum.setVisibility(View.VISIBLE);
                    llTop3.setVisibility(View.VISIBLE);
                    // Each slot starts with the same placeholder string, user id "0" and an empty
                    // icon. Slots without a user still get setHeadImage and setText calls, but
                    // setHeadVisibility hides them.
                    String nickName1 = ResUtil.getString(getContext(), R.string.a_2449);
                    String nickName2 = ResUtil.getString(getContext(), R.string.a_2449);
                    String nickName3 = ResUtil.getString(getContext(), R.string.a_2449);
                    String userId1 = "0";
                    String userId2 = "0";
                    String userId3 = "0";

                    String iconId1 = "";
                    String iconId2 = "";
                    String iconId3 = "";
                    // Example: a list of 2 calls setHeadVisibility(2), fills slots 1 and 2, and
                    // leaves slot 3 with its defaults and INVISIBLE. Lists longer than 3 use only
                    // the first three entries.
                    if (top3.size() >= 3) {
                        setHeadVisibility(3);

                        topUser1 = top3.get(0);
                        topUser2 = top3.get(1);
                        topUser3 = top3.get(2);

                        iconId1 = topUser1.getT();
                        iconId2 = topUser2.getT();
                        iconId3 = topUser3.getT();

                        userId1 = topUser1.getId();
                        userId2 = topUser2.getId();
                        userId3 = topUser3.getId();
                        nickName1 = topUser1.getNickName();
                        nickName2 = topUser2.getNickName();
                        nickName3 = topUser3.getNickName();
                    } else if (top3.size() >= 2) {
                        setHeadVisibility(2);

                        topUser1 = top3.get(0);
                        topUser2 = top3.get(1);

                        userId1 = topUser1.getId();
                        userId2 = topUser2.getId();

                        iconId1 = topUser1.getT();
                        iconId2 = topUser2.getT();

                        nickName1 = topUser1.getNickName();
                        nickName2 = topUser2.getNickName();
                    } else if (top3.size() >= 1) {
                        setHeadVisibility(1);

                        topUser1 = top3.get(0);
                        userId1 = topUser1.getId();

                        iconId1 = topUser1.getT();

                        nickName1 = topUser1.getNickName();
                    }


                    chatRoomHead1.setHeadImage(userId1, iconId1);
                    chatRoomHead2.setHeadImage(userId2, iconId2);
                    chatRoomHead3.setHeadImage(userId3, iconId3);


                    tvChatRoomHead1.setText(nickName1);//用户名
                    tvChatRoomHead2.setText(nickName2);//用户名
                    tvChatRoomHead3.setText(nickName3);//用户名
                } else {
                    tvOptimum.setVisibility(View.GONE);
                    // With an empty list, the user's own type-20 room hides llTop3 with GONE so
                    // the comparison rows take its space. Other rooms use INVISIBLE and keep the
                    // space.
                    if ((bean.getChatRoomType() == 20) && myId.equalsIgnoreCase(targetUserId)) {
                        llTop3.setVisibility(View.GONE);
                    } else {
                        llTop3.setVisibility(View.INVISIBLE);
                    }

                }

                tvLeave.setBackgroundResource(R.drawable.shape_quick_house);

                // This is the same condition as in the empty-list branch, and it decides between
                // comparison stats and simple stats.
                if ((bean.getChatRoomType() == 20) && myId.equalsIgnoreCase(targetUserId)) {
                    showCompareStats(bean);
                } else {
                    showSimpleStats(bean);
                }
            }

            // Runs for every room type, after the layout is settled.
            showReasonDialog(bean);
        }
    }


    /**
     * 展示自己房间下播对比
     */
    public final void showCompareStats(ChatRoomCloseReminderBean bean) {

        // Visibility is switched before the bean check, so a null bean still gives the comparison
        // layout, just without values.
        if (tvOptimum != null) {
            tvOptimum.setVisibility(View.GONE);
        }
        if (llTop3 != null) {
            llTop3.setVisibility(View.GONE);
        }
        if (llCommonUi != null) {
            llCommonUi.setVisibility(View.GONE);
        }
        if (llCompare0 != null) {
            llCompare0.setVisibility(View.VISIBLE);
        }
        if (llCompare1 != null) {
            llCompare1.setVisibility(View.VISIBLE);
        }
        if (llCompare2 != null) {
            llCompare2.setVisibility(View.VISIBLE);
        }
        if (llCompare3 != null) {
            llCompare3.setVisibility(View.VISIBLE);
        }
        if (comparePadding0 != null) {
            comparePadding0.setVisibility(View.VISIBLE);
        }
        if (comparePadding1 != null) {
            comparePadding1.setVisibility(View.VISIBLE);
        }
        if (comparePadding2 != null) {
            comparePadding2.setVisibility(View.VISIBLE);
        }
        if (comparePadding3 != null) {
            comparePadding3.setVisibility(View.VISIBLE);
        }

        if (bean == null) {
            return;
        }
        if (tvCompareCaz != null) {
            // An empty caz falls back to "0"; the other counts are set as the bean gives them,
            // with no fallback.
            tvCompareCaz.setText(StringUtils.isEmptyOrNullStr(bean.getCaz()) ? "0" : bean.getCaz());
        }

        if (tvCompareOnline != null) {
            tvCompareOnline.setText(bean.getOnlineNum());
        }

        if (tvCompareSay != null) {
            tvCompareSay.setText(bean.getSp_users_num());
        }

        if (tvCompareFollow != null) {
            tvCompareFollow.setText(bean.getSub_users_num());
        }

        if (tvCompareFans != null) {
            tvCompareFans.setText(bean.getFans_num());
        }

        if (tvComparePk != null) {
            tvComparePk.setText(bean.getPk_round_num());
        }

        if (tvCompareWin != null) {
            tvCompareWin.setText(bean.getPk_won_num());
        }

    }

    /**
     * 展示普通下播数据
     */
    public final void showSimpleStats(ChatRoomCloseReminderBean bean) {
        // Mirrors showCompareStats but leaves tvOptimum and llTop3 as initWidgets set them.
        if (llCommonUi != null) {
            llCommonUi.setVisibility(View.VISIBLE);
        }
        if (llCompare0 != null) {
            llCompare0.setVisibility(View.GONE);
        }
        if (llCompare1 != null) {
            llCompare1.setVisibility(View.GONE);
        }
        if (llCompare2 != null) {
            llCompare2.setVisibility(View.GONE);
        }
        if (llCompare3 != null) {
            llCompare3.setVisibility(View.GONE);
        }
        if (comparePadding0 != null) {
            comparePadding0.setVisibility(View.GONE);
        }
        if (comparePadding1 != null) {
            comparePadding1.setVisibility(View.GONE);
        }
        if (comparePadding2 != null) {
            comparePadding2.setVisibility(View.GONE);
        }
        if (comparePadding3 != null) {
            comparePadding3.setVisibility(View.GONE);
        }

        if (bean == null) {
            return;
        }

        if (tvOnline != null) {
            tvOnline.setText(bean.getOnlineNum());
        }

        // The same caz fallback to "0" as in the comparison layout.
        if (tvFavor != null) {
            tvFavor.setText(StringUtils.isEmptyOrNullStr(bean.getCaz()) ? "0" : bean.getCaz());
        }
    }

    /**
     * 设置头像展示数量
     */
    public final void setHeadVisibility(int count) {
        // Only 1 and 2 have their own cases; any other count, including 0 or more than 3, shows
        // all three slots. initWidgets passes only 1 to 3.
        switch (count) {
            case 1:
                llChatRoomHead1.setVisibility(View.VISIBLE);
                llChatRoomHead2.setVisibility(View.INVISIBLE);
                llChatRoomHead3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                llChatRoomHead1.setVisibility(View.VISIBLE);
                llChatRoomHead2.setVisibility(View.VISIBLE);
                llChatRoomHead3.setVisibility(View.INVISIBLE);
                break;
            default:
                llChatRoomHead1.setVisibility(View.VISIBLE);
                llChatRoomHead2.setVisibility(View.VISIBLE);
                llChatRoomHead3.setVisibility(View.VISIBLE);

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The subscribe request is skipped when subscribed is 2.
        if (id == R.id.tv_subscribe) {
            showLoading();
            if (subscribed != 2) {
                mPresenter.subscribe(roomId, "\u804a\u5929\u5ba4\u623f\u95f4");
            }
        } else if (id == R.id.tv_leave) {
            // Broadcasts "ACTIVITY_FINISHED", sets RESULT_OK for the caller, and then leaves
            // through onBackPressed so the player teardown and exit animation run.
            ProcessBroadcastCenter.getInstance().action("ACTIVITY_FINISHED").broadcast(this);
            setResult(RESULT_OK);
            onBackPressed();
        }
        // Click tracking runs after every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public ChatRoomClosePresenter createPresenter() {
        return new ChatRoomClosePresenter();
    }

    @Override
    public boolean isAlived() {
        // showLoading and dismissLoading check this, so the loading dialog is not touched once the
        // activity is finishing.
        return !isFinishing();
    }

    @Override
    public void showError(String desc) {
        // Errors also close the loading dialog opened by the subscribe click.
        super.showError(desc);
        dismissLoading();
    }

    @Override
    public void showLoading() {
        if (isAlived()) {
            showLoadingDialog();
        }
    }

    @Override
    public void dismissLoading() {
        if (isAlived()) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onSubscribeSuccess() {
        dismissLoading();
        // On success the button is restyled and stays enabled. onSubscribeDisabled below sets 2
        // and disables the view, so it stops receiving clicks.
        this.subscribed = 1;
        tvSubscribe.setBackgroundResource(R.drawable.shape_subscribe_house);
        tvSubscribe.setTextColor(ResUtil.getColor(getContext(), R.color.white));
        tvSubscribe.setText(ResUtil.getString(getContext(), R.string.a_1000070));
        tvSubscribe.setEnabled(true);
    }

    @Override
    public void onSubscribeDisabled() {
        dismissLoading();
        this.subscribed = 2;
        tvSubscribe.setBackgroundResource(R.drawable.shape_not_subscribe_house);
        tvSubscribe.setTextColor(ResUtil.getColor(getContext(), R.color.color_bab9be));
        tvSubscribe.setText(ResUtil.getString(getContext(), R.string.a_1000077));
        tvSubscribe.setEnabled(false);
    }

    public final void showReasonDialog(ChatRoomCloseReminderBean bean) {
        // Does nothing when there is no bean, the reason is empty, or a reason dialog is already
        // showing.
        if (bean == null || StringUtils.isEmptyOrNullStr(bean.getReason()))
            return;
        if (reasonDialog != null && reasonDialog.isShowing()) {
            return;
        }
        // The dialog is built on the top activity from AppManager, and the result of show() is
        // kept in reasonDialog for the isShowing check.
        CommonDialog.Builder builder = new CommonDialog.Builder(AppManager.getAppManager().topActivity());
        builder.setDarkTheme(true);
        builder.setContent(bean.getReason());
        builder.setNeutralButton(
                "\u786e\u5b9a"
                , (dialog, view, action) -> {
                    dismissReasonDialog(dialog, view, action);
                }
        );
        reasonDialog = builder.show();
    }
}
