/*
 * Runs a chat room in team fight mode, adding a set of operate buttons and a fight view that are
 * inflated on demand from a view stub. Fight state arrives either from requestFightInfo, which
 * runs after each room info update, or from onFightUpdate. Both paths go through applyFight, which
 * stores the bean, hands its players to TeamFightPlayerStore, refreshes the seats and fight view,
 * and sets the buttons by status. The start, close and finish actions each send a request through
 * the ImageLoader2 instance for the current room. Close and finish first ask for confirmation in a
 * dialog, and both dialogs share one field, so only one of them is open at a time.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.teamfight.TeamFightBean;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.widgets.SeatsLayout4TeamPk;
import com.evmebex.dialog.CommonDialog;
import com.valrodex.android.game.teampk.TPkStartAnimationFragment;
import com.valrodex.android.game.teampk.TeamFightView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.net.observer.LoadingObserver;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.core.chatroom.manager.ChatRoomManager;
import app.base.common.utils.display.DensityUtil2;
import app.game.teamfight.api.data.ImageLoader2;
import app.game.teamfight.api.data.TeamFightPlayerStore;

import java.util.ArrayList;
import java.util.List;

public class ChatRoom4TeamFightFragment extends ChatRoomFragment {
    public LinearLayout operateLayout;
    public ImageView startButton;
    public ImageView closeButton3;
    public ImageView finishButton;

    public TeamFightBean fightBean;
    public TeamFightView fightView;
    /**
     * Only one dialog is kept here: before a new close or finish dialog opens, any dialog that is
     * still showing is dismissed and the field is cleared.
     */
    public CommonDialog dialog = null;
    /**
     * A non-null value means the start animation has already been shown for the current fight. It
     * is reset whenever the status is anything other than 2.
     */
    public TPkStartAnimationFragment startAnimationFragment = null;

    public ViewStub teamPkStub;
    /**
     * This stays null until the stub has been inflated, and that null check is what keeps the
     * inflation from running more than once.
     */
    public View operateView;

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_teampk;
    }

    /**
     * applyFight calls this on every update, so it has to be safe to repeat: the views are looked
     * up and the listeners attached only on the first successful inflation.
     */
    public final void initFightViews() {
        if (teamPkStub == null) {
            teamPkStub = (ViewStub) findViewById(R.id.viewStub_teampk);
        }
        try {
            if (operateView == null) {
                // ViewStub.inflate throws if the stub has no parent. In that case the catch falls
                // back to making the stub visible, and operateView keeps its null value.
                operateView = teamPkStub.inflate();
                operateLayout = operateView.findViewById(R.id.tpk_operate_layout);
                startButton = operateView.findViewById(R.id.tpk_start_btn);
                if (startButton != null) {
                    startButton.setOnClickListener(v -> onStartClick(v));
                }
                closeButton3 = operateView.findViewById(R.id.tpk_close_btn);
                if (closeButton3 != null) {
                    closeButton3.setOnClickListener(v -> showCloseDialog(v));
                }
                finishButton = operateView.findViewById(R.id.tpk_finish_btn);
                if (finishButton != null) {
                    finishButton.setOnClickListener(v -> showFinishDialog(v));
                }
                fightView = operateView.findViewById(R.id.rl_teampk_view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (teamPkStub != null) {
                teamPkStub.setVisibility(View.VISIBLE);
            }
        }
    }

    @SensorsDataInstrumented
    private void onStartClick(View v) {
        // The success callback ignores its result. On error, a toast appears only when the error
        // message is non-empty.
        ImageLoader2.getInstance().startTeamFight(null, roomId, new LoadingObserver<>(null,
                bean -> {
                }, (e) -> {
            if (!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                ToastUtil.s(e.getErrorMsg());
            }
        }));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void requestFightInfo() {
        // The response goes through applyFightBean, which drops a null bean. A null reply from
        // here therefore leaves the current fight state as it was.
        ImageLoader2.getInstance().getTeamFightInfo(null, roomId, new LoadingObserver<TeamFightBean>(null,
                bean -> {
                   applyFightBean(bean);
                }, (e) -> {
          if (!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
              ToastUtil.s(e.getErrorMsg());
          }
        }));
    }

    private void applyFightBean(TeamFightBean bean) {
        if (bean == null) {
            return;
        }
        applyFight(bean);
    }

    /**
     * Shows or hides the whole operate bar depending on whether ChatRoomManager allows the user to
     * operate the team fight. Seat updates and status changes both call this.
     */
    public final void updateOperateLayoutVisibility() {
        if (!ChatRoomManager.getInstance().canOperateTeamFight()) {
            if (operateLayout != null) {
                operateLayout.setVisibility(View.GONE);
            }
        } else {
            if (operateLayout != null) {
                operateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SensorsDataInstrumented
    private void showCloseDialog(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setDarkTheme(true);
        builder.setTitle("");
        builder.setContent("是否要关闭团战");
        // The negative button sends the close request, and the positive button only dismisses the
        // dialog.
        builder.setNegativeButton("确定", (v1) -> {
            closeFight(v1);
        });
        builder.setPositiveButton("取消", (v1) -> {
            cancelCloseDialog(v1);
        });
        dialog = builder.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void closeFight(View v) {
        ImageLoader2.getInstance().closeTeamFight(null, roomId, new LoadingObserver<>(null,
                bean -> {
                }, (e) -> {
            if (!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                ToastUtil.s(e.getErrorMsg());
            }
        }));
        // The dialog is dismissed as soon as the request is sent, without waiting for the
        // response, and the field keeps its reference.
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void cancelCloseDialog(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void showFinishDialog(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setDarkTheme(true);
        builder.setTitle("");
        builder.setContent("是否确定以当前分数结束团战");
        // The same button layout as the close dialog: the negative button ends the fight at the
        // current score.
        builder.setNegativeButton("确定", (v1) -> {
            finishFight(v1);
        });
        builder.setPositiveButton("取消", (v1) -> {
            cancelFinishDialog(v1);
        });
        dialog = builder.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void finishFight(View v) {
        ImageLoader2.getInstance().finishTeamFight(null, roomId, new LoadingObserver<>(null,
                bean -> {
                }, (e) -> {
            if (!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                ToastUtil.s(e.getErrorMsg());
            }
        }));
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void cancelFinishDialog(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Every call first hides all three buttons: start becomes INVISIBLE so it keeps its space,
     * while close and finish become GONE. The status then turns some back on: 1 shows start and
     * close, 2 and 3 show finish, and any other value leaves all three hidden. For example, with
     * status 1 only the start and close buttons end up visible.
     */
    public final void updateButtonsByStatus(int status) {
        updateOperateLayoutVisibility();
        if (startButton != null) {
            startButton.setVisibility(View.INVISIBLE);
        }
        if (closeButton3 != null) {
            closeButton3.setVisibility(View.GONE);
        }
        if (finishButton != null) {
            finishButton.setVisibility(View.GONE);
        }
        if (status != 2) {
            // Leaving status 2 clears the marker, so the animation plays again the next time the
            // fight enters status 2.
            startAnimationFragment = null;
        }
        if (status == 1) {
            if (startButton != null) {
                startButton.setVisibility(View.VISIBLE);
            }
            if (closeButton3 != null) {
                closeButton3.setVisibility(View.VISIBLE);
            }
        } else if (status == 2) {
            if (finishButton != null) {
                finishButton.setVisibility(View.VISIBLE);
            }
            // Status 2 can arrive more than once, so the start animation is shown only once per
            // fight.
            if (startAnimationFragment != null) {
                return;
            }
            // The animation fragment is built from the room's current seats and shown in the child
            // fragment manager.
            startAnimationFragment = TPkStartAnimationFragment.newInstance((ArrayList) getRoomInfo().getSeats());
            startAnimationFragment.show(getChildFragmentManager(), "TPkStartAnimationFragment");
        } else if (status == 3) {
            if (finishButton != null) {
                finishButton.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * initFightViews runs first so that fightView exists before it is updated. A null bean clears
     * the store's players and returns early, which leaves the buttons and fight view in their last
     * state.
     */
    public final void applyFight(TeamFightBean bean) {
        initFightViews();
        fightBean = bean;
        if (fightBean == null) {
            TeamFightPlayerStore.getInstance().setPlayers(null);
            return;
        }
        List<TeamFightBean.Player> players = fightBean.getPlayers();
        // The players are stored before the seat layout is refreshed and before the buttons are
        // set from the status.
        TeamFightPlayerStore.getInstance().setPlayers(players);
        if (seatAdapter != null) {
            seatAdapter.notifyDataChanged();
        }
        updateButtonsByStatus(fightBean.getStatus());

        if (fightView != null) {
            fightView.updateTeamFightView(fightBean);
        }
    }

    @Override
    public void loadRoomData() {
        // This shows the start animation without checking the status and fills the marker field. A
        // later status 2 update will therefore not show it a second time unless a different status
        // has cleared the marker in between.
        startAnimationFragment = TPkStartAnimationFragment.newInstance((ArrayList) getRoomInfo().getSeats());
        startAnimationFragment.show(getChildFragmentManager(), "TPkStartAnimationFragment");

    }

    @Override
    public boolean isInPkMode() {
        return true;
    }

    @Override
    public void resetRoomBackground() {
        // Loads the fixed team fight background into the background image view, if that view
        // exists.
        if (backgroundImage != null) {
            ChatRoomBgLoader.getInstance().loadBackground(backgroundImage, R.drawable.bg_chatroom_background_teampk);
        }
    }

    @Override
    public void updateSeatState(boolean showLoading) {
        super.updateSeatState(showLoading);
        updateOperateLayoutVisibility();
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo info) {
        super.applyRoomInfo(info);
        // Every room info update also asks the server for fresh fight info.
        requestFightInfo();
    }

    @Override
    public void updateBackground() {
        // Returns early only when the fragment is not alive and the room is also not active. If
        // either one holds, the background is still reset.
        if (!isAlived() && !ChatRoomManager.getInstance().isRoomActive()) {
            return;
        }
        // Hides the surface view and shows the static background image in its place.
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        if (backgroundImage != null) {
            backgroundImage.setVisibility(View.VISIBLE);
        }
        resetRoomBackground();
    }

    @Override
    public void onFightUpdate(TeamFightBean bean) {
        super.onFightUpdate(bean);
        applyFight(bean);
    }

    @Override
    public void rebuildSeatsLayout() {
        // The old seats adapter is destroyed and the gift layout emptied before the new team fight
        // seats layout is created.
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        seatAdapter = new SeatsLayout4TeamPk(getContext());
        if (seatAdapter != null) {
            ((SeatsLayout4TeamPk)seatAdapter).setId(R.id.seatsLayout);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Places the seats layout 60 dp, converted to pixels, below the top of its parent, and
            // adds it inside giftLayout.
            params.topMargin = DensityUtil2.dpToPx(60);
            if (giftLayout != null) {
                giftLayout.setLayoutParams(params);
                giftLayout.addView((SeatsLayout4TeamPk)seatAdapter);
            }
            adjustSeatBelowLineMargin();
        }
    }

    @Override
    public void destory() {
        // The fight view and operate layout are torn down and hidden before the parent's cleanup
        // runs.
        if (fightView != null) {
            fightView.destoryFightView();
            fightView.removeAllViews();
            fightView.setVisibility(View.GONE);
        }
        if (operateLayout != null) {
            operateLayout.removeAllViews();
            operateLayout.setVisibility(View.GONE);
        }
        super.destory();
    }
}
