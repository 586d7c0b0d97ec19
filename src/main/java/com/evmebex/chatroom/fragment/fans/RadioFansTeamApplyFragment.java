/*
 * Renders one fan team tier from the FansInfoBean that newInstance stores under "bean" and submits
 * a join request for it. onViewCreated fills the privilege grid and tip, shows an optional follow
 * toggle with a tier-specific background, and sets the apply button's text, subtext and enabled
 * state. A click on the condition row flips the toggle. An apply click first requires a host and
 * checks that the host is unchanged since the id was recorded; on a change it broadcasts
 * "refresh_data", which RadioFansDialogFragment answers by reloading. Otherwise it calls
 * joinFansTeam, and handleJoinResult maps the returned code to a close broadcast, a recharge
 * screen or a gift-panel broadcast.
 */
package com.evmebex.chatroom.fragment.fans;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.base.BasicFragment;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.adapter.radio.FansTeamPrivilegeAdapter;
import com.evmebex.chatroom.entity.radio.FansTeamJoinEntity;
import com.evmebex.chatroom.entity.radio.bean.FansInfoBean;
import com.evmebex.chatroom.entity.radio.bean.PrivilegeBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.base.net.ApiRequest;
import app.base.chatroom.api.RadioApi;
import app.base.chatroom.listener.SeatOperation;
import app.base.chatroom.manager.ChatRoomDataHolder;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.List;

public class RadioFansTeamApplyFragment extends BasicFragment {
    public RecyclerView privilegeList;
    public ImageView radioImage;
    public TextView conditionText;
    public TextView applyText;
    public TextView priceText;
    public ConstraintLayout applyLayout;
    public LinearLayout conditionLayout;
    public FansInfoBean fansInfo;
    public String source;
    /**
     * The host id recorded in initWidgets (0 when none) and updated by checkHostChanged; it is
     * sent with each join request.
     */
    public long hostId;

    public static RadioFansTeamApplyFragment newInstance(FansInfoBean fansInfo, String source) {
        RadioFansTeamApplyFragment fragment = new RadioFansTeamApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", fansInfo);
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Code 0 broadcasts "4_chat_room", which closes RadioFansDialogFragment, and notifies the seat
     * operation when one is set. Code 1200 shows an insufficient-balance toast and opens recharge
     * with the user's current balance, or 0 when user info is null. Code 1201 broadcasts
     * "4_fans_gift_panel". Any other code, or a null entity, does nothing.
     */
    private void handleJoinResult(FansTeamJoinEntity entity) {
        if (entity != null) {
            if (entity.getCode() == 0) {
                BroadcastCenter.getInstance().action("4_chat_room").broadcast();
                SeatOperation iSeatOperation = ChatRoomDataHolder.getInstance().getSeatOperation();
                if (iSeatOperation != null) {
                    iSeatOperation.onFansTeamJoined();
                }
            } else if (entity.getCode() == 1200) {
                //余额不足
                ToastUtil.s("余额不足");
                AppManager2.getInstance().getRechargeService().openRecharge(
                        getContext(),
                        ChatRoomDataHolder.getInstance().getUserInfo() == null ? 0 : ChatRoomDataHolder.getInstance().getUserInfo().getGou_liang_num(),
                        0,
                        2, "粉丝团");

            } else if (entity.getCode() == 1201) {
                BroadcastCenter.getInstance().action("4_fans_gift_panel").broadcast();
            }
        }
    }

    /**
     * 检测当前的主持人和之前的主持人是否一致，不一致时记录新的主持人
     *
     * @return 主持人未变时返回 true
     */
    public final boolean checkHostChanged() {
        // Returns true when the host is unchanged. On a change it stores the new id and returns
        // false, so the next click goes ahead. For example, hostId 0 at start with host 123 later:
        // the first click returns false and stores 123, and the second returns true. A non-numeric
        // id throws from parseLong; onClick rules out only an empty one.
        if (hostId == Long.parseLong(ChatRoomManager.getInstance().getHostId())) {
            return true;
        }

        hostId = Long.parseLong(ChatRoomManager.getInstance().getHostId());
        return false;
    }

    @Override
    public String getFragmentTag() {
        return RadioFansTeamApplyFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_fans_team_apply;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        if (getArguments() != null) {
            fansInfo = getArguments().getParcelable("bean");
            source = getArguments().getString("source");
        }

        // Guards parseLong against an empty id; with no host, 0 is stored so any later real host
        // counts as a change.
        if (!TextUtils.isEmpty(ChatRoomManager.getInstance().getHostId())) {
            hostId = Long.parseLong(ChatRoomManager.getInstance().getHostId());
        } else {
            hostId = 0;
        }

        privilegeList = findViewById(R.id.recycle_view_privilege);
        radioImage = findViewById(R.id.img_radio);
        conditionText = findViewById(R.id.tv_condition);
        conditionLayout = findViewById(R.id.linear_condition);
        applyText = findViewById(R.id.tv_apply);
        priceText = findViewById(R.id.tv_price);
        applyLayout = findViewById(R.id.constraint_apply);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.linear_condition) {
            // Toggles the selection; its selected state is the boolean later passed to
            // joinFansTeam.
            if (radioImage.isSelected()) {
                radioImage.setSelected(false);
            } else {
                radioImage.setSelected(true);
            }
        } else if (v.getId() == R.id.constraint_apply) {
            //还没有上麦
            if (TextUtils.isEmpty(ChatRoomManager.getInstance().getHostId())) {
                ToastUtil.s("麦上没有主持哦");
                // Each early return reports the click itself, because the tracking call at the end
                // is skipped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (!checkHostChanged()) {
                //由于主持已经换了，迫使用户刷新一次
                BroadcastCenter.getInstance().action("refresh_data").broadcast();
                ToastUtil.s("当前主持已换档，正在更新主持信息");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // getContext() is cast to ChatRoomActivity, so this fragment must be hosted in that
            // activity or the cast throws.
            RadioApi.getInstance().joinFansTeam(ChatRoomManager.getInstance().getRoomId(),
                    hostId,
                    fansInfo.getId(),
                    radioImage.isSelected(),
                    null,
                    source,
                    new ApiRequest<FansTeamJoinEntity>(
                            (ChatRoomActivity) getContext(),
                            entity -> handleJoinResult(entity),
                            error -> {
                                if (error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
                                    ToastUtil.s(error.getErrorMsg());
                                }
                            }));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOnClickListener(conditionLayout, applyLayout);
        // fansInfo is assumed non-null here, which requires the "bean" argument from newInstance.
        List<PrivilegeBean> privilegeBeanList = fansInfo.getPrivileges();
        if (privilegeBeanList != null && privilegeBeanList.size() > 0) {
            // Using the privilege count as the span count places every privilege in a single row.
            GridLayoutManager gl = new GridLayoutManager(getContext(), privilegeBeanList.size());
            privilegeList.setLayoutManager(gl);
            privilegeList.setAdapter(new FansTeamPrivilegeAdapter(R.layout.item_fans_team_privilege, privilegeBeanList));
        }

        conditionText.setText(fansInfo.getTip());

        // When following is offered, the row is enabled and the toggle starts selected; otherwise
        // the row is disabled so it cannot be clicked, and the toggle is hidden.
        if (fansInfo.isFollow_radio()) {
            conditionLayout.setEnabled(true);
            radioImage.setVisibility(View.VISIBLE);
            radioImage.setSelected(true);

            // Tier ids 1, 2 and 3 each get their own background; any other id keeps the layout's
            // default.
            switch (fansInfo.getId()) {
                case 1:
                    radioImage.setBackgroundResource(R.drawable.select_fans_team_radio_4_touching);
                    break;

                case 2:
                    radioImage.setBackgroundResource(R.drawable.select_fans_team_radio_4_star);
                    break;

                case 3:
                    radioImage.setBackgroundResource(R.drawable.select_fans_team_radio_4_diamon);
                    break;

                default:
                    break;
            }
        } else {
            conditionLayout.setEnabled(false);
            radioImage.setVisibility(View.GONE);
        }

        // Text and subtext are each hidden when empty; getButton() is assumed non-null.
        if (!TextUtils.isEmpty(fansInfo.getButton().getText())) {
            applyText.setVisibility(View.VISIBLE);
            applyText.setText(fansInfo.getButton().getText());
        } else {
            applyText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(fansInfo.getButton().getSubtext())) {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(fansInfo.getButton().getSubtext());
        } else {
            priceText.setVisibility(View.GONE);
        }

        // A disabled button also disables the apply layout, so its click never reaches onClick.
        applyLayout.setEnabled(!fansInfo.getButton().isDisabled());
    }
}
