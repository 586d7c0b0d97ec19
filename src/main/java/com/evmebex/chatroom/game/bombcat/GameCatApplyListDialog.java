/*
 * Shows the users applying for a seat in a chat room. The host can approve or reject each
 * applicant, or clear the whole list after a confirmation prompt. newInstance stores the seat type
 * and room id in the arguments; onViewCreated reads them, connects the RecyclerView to
 * ApplyAdapter and starts the first load. Each server call goes through ChatRoomApi, with the
 * hosting activity passed as a ChatHostCallback when it implements that interface. applyList and
 * the adapter's data are kept in the same order, so a tapped row position maps to a user. A
 * successful approve or reject trims both lists and reloads, and a successful clear also reloads.
 */
package com.evmebex.chatroom.game.bombcat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ApplySeatList;
import com.evmebex.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.lifecycle.provider.ChatHostCallback;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import core.common.game.cat.state.GameStateManager;
import app.core.vip.resource.BitmapUtils;
import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCatApplyListDialog extends BasicDialogFragment implements View.OnClickListener {
    /**
     * Holds the applicants in the same order as the adapter rows, so a click position indexes
     * both. onListLoaded replaces its contents, and approve and reject remove from it.
     */
    public List<ChatRoomUserEntity> applyList = new ArrayList<>();
    public TextView titleView;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public TextView clearButton;
    public ApplyAdapter adapter = null;
    /**
     * Stays 0 until onViewCreated reads the arguments. onClick ignores the clear button while it
     * is 0.
     */
    public long chatRoomId = 0;
    /**
     * Sent as seat_type in approve requests and as the seat type in clear requests. Defaults to 3
     * when the arguments leave it out.
     */
    public int seatType = 3;

    /**
     * Built on the first clear tap and reused on later taps.
     */
    public CommonDialog confirmDialog = null;

    /**
     * Returns the context cast to ChatHostCallback when it implements the interface, and null
     * otherwise, including for a null context. Every ChatRoomApi call in this class takes this
     * value as its host argument.
     */
    public static ChatHostCallback asRoomHost(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ChatHostCallback) {
            return (ChatHostCallback) context;
        } else {
            return null;
        }
    }

    /**
     * Each row is inflated from the item layout. convert registers the reject and approve ids, so
     * taps on them reach the item-child listener set in onViewCreated.
     */
    public static class ApplyAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> {
        public ApplyAdapter() {
            super(R.layout.game_cat_apply_list_item);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, ChatRoomUserEntity item) {
            if (item != null) {
                TextView seatPosView = helper.getView(R.id.gc_seat_pos);
                // The seat number is the adapter position plus one, so the third row shows "3".
                seatPosView.setText("" + (helper.getAdapterPosition() + 1));

                ImageView ivAvatar = helper.getView(R.id.iv_user_avatar);
                // The avatar request is tagged with the user id and getT before it is loaded into
                // the view.
                ImageRequest request = ImageLoader2.load(item.getAvatar());
                request.setUser(item.getId(), item.getT());
                request.into(ivAvatar);

                TextView tvName = helper.getView(R.id.tv_username);
                tvName.setText(item.getNickName());

                // Gender "2" gets the female styling and any other non-empty value the male
                // styling. With an empty or null gender the icon and background are cleared.
                if (!TextUtils.isEmpty(item.getGender())) {
                    RelativeLayout sexLayout = helper.getView(R.id.tv_sex_layout);
                    ImageView tvSex = helper.getView(R.id.tv_sex);
                    TextView tvSexBg = helper.getView(R.id.tv_sex_bg);
                    if ("2".equals(item.getGender())) {
                        tvSexBg.setBackgroundResource(R.drawable.chat_room_woman_bg);
                        tvSex.setImageResource(R.drawable.icon_chatrooom_woman);
                    } else {
                        tvSexBg.setBackgroundResource(R.drawable.chat_room_male_bg);
                        tvSex.setImageResource(R.drawable.icon_chatrooom_male);
                    }
                } else {
                    ImageView tvSex = helper.getView(R.id.tv_sex);
                    tvSex.setImageDrawable(null);
                    helper.getView(R.id.tv_sex_bg).setBackgroundResource(0);
                }

                // The VIP icon is hidden with GONE when there is no decorate info or its icon id
                // is 0. The frame below uses INVISIBLE instead, so its space in the layout is
                // kept.
                ImageView ivVip = helper.getView(R.id.ivVip);
                if (item.getDecorateInfo() != null && item.getDecorateInfo().getVipIconId() != 0) {
                    ivVip.setVisibility(View.VISIBLE);
                    BitmapUtils.showDecorateIcon(ivVip, item.getDecorateInfo().getVipIconId(), item.getId());
                } else {
                    ivVip.setVisibility(View.GONE);
                }

                if (item.getDecorateInfo() != null && item.getDecorateInfo().getAvatarFrameId() != 0) {
                    helper.getView(R.id.ivVipCircle).setVisibility(View.VISIBLE);
                    BitmapUtils.showDecorateIcon(helper.getView(R.id.ivVipCircle), item.getDecorateInfo().getAvatarFrameId(), ValueOf.toString(item.getId()));
                } else {
                    helper.getView(R.id.ivVipCircle).setVisibility(View.INVISIBLE);
                }

                TextView rejectBtn = helper.getView(R.id.gc_seat_reject);
                TextView approveBtn = helper.getView(R.id.gc_seat_ok);
                TextView infoText = helper.getView(R.id.gc_seat_desc);

                // The state is read when the row is bound. When it equals 2, the row shows the
                // description and hides both buttons; any other state shows the buttons. Rows
                // already on screen change only when they are rebound.
                int gameState = GameStateManager.getInstance().getGameState();
                if (gameState == 2) {
                    infoText.setVisibility(View.VISIBLE);
                    rejectBtn.setVisibility(View.GONE);
                    approveBtn.setVisibility(View.GONE);
                } else {
                    infoText.setVisibility(View.GONE);
                    rejectBtn.setVisibility(View.VISIBLE);
                    approveBtn.setVisibility(View.VISIBLE);
                }
                helper.addOnClickListener(R.id.gc_seat_reject);
                helper.addOnClickListener(R.id.gc_seat_ok);
            }
        }

        @Override
        public void setOnItemClick(View view, int position) {
            super.setOnItemClick(view, position);
        }
    }

    /**
     * Stores the seat type under "type" and the room id under "chatRoomId". onViewCreated reads
     * both keys back.
     */
    public static GameCatApplyListDialog newInstance(int type, long chatRoomId) {
        GameCatApplyListDialog dialog = new GameCatApplyListDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("chatRoomId", chatRoomId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public String getFragmentTag() {
        return GameCatApplyListDialog.class.getSimpleName();
    }

    /**
     * Called from onStart, once the dialog exists. The window spans the full screen width and is
     * 420dp tall, converted to pixels, and is anchored to the bottom.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(DeviceUtils.getScreenWidth(), DeviceUtils.dip2px(420));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Acts only when the tapped id is the clear button, a room id has been loaded and the
        // fragment is attached to an activity.
        if (v.getId() == R.id.cg_al_clear && chatRoomId != 0 && getActivity() != null) {
            if (confirmDialog == null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.chat_room_clear_title));
                builder.setContent(getString(R.string.chat_room_clear_desc));
                // The positive button, labelled with the no-clear string, only closes the prompt.
                // The negative button starts the clear request.
                builder.setPositiveButton(getResources().getString(R.string.chat_room_no_clear), v1 -> onClearCancelled(v1));
                builder.setNegativeButton(getResources().getString(R.string.chat_room_clear), v1 -> onClearConfirmed(v1));
                confirmDialog = builder.build();
            }

            // The prompt is not shown while the activity is finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                confirmDialog.show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onClearConfirmed(View v) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        ChatRoomApi.getInstance().clearApplyList(asRoomHost(getContext()), chatRoomId, seatType,
                new ApiRequest<>(null, result -> {}, infoCaller -> onClearResult(infoCaller), e -> ToastUtil.s(e.getErrorMsg())));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onClearCancelled(View v) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_room_cat_seat_list_layout, container);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to seat type 3 when the argument is missing. The room id reads as 0 when
            // absent, which disables clearing.
            this.seatType = args.getInt("type", 3);
            this.chatRoomId = args.getLong("chatRoomId");
        }
        clearButton = view.findViewById(R.id.cg_al_clear);
        clearButton.setOnClickListener(this);

        titleView = view.findViewById(R.id.cg_al_title);
        recyclerView = view.findViewById(R.id.cg_al_list);
        emptyText = view.findViewById(R.id.tv_empty_text);
        adapter = new ApplyAdapter();

        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // Taps on the reject and approve views registered in convert are routed to
        // onItemChildClick.
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> GameCatApplyListDialog.this.onItemChildClick(adapter1, view1, position));

        // The list starts empty, and the empty-state views are set only once this first load
        // answers.
        loadApplyList();
    }

    /**
     * The position check returns early when the list has shrunk since the row was bound. Reject
     * sends the room and user ids. Approve also passes the nickname, which appears in the success
     * toast.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= applyList.size()) {
            return;
        }
        if (view.getId() == R.id.gc_seat_reject) {
            ChatRoomUserEntity user = applyList.get(position);
            rejectSeat(chatRoomId, user.getId(), position);
        } else if (view.getId() == R.id.gc_seat_ok) {
            ChatRoomUserEntity user = applyList.get(position);
            String userId = user.getId();
            approveSeat(user.getNickName(), userId, position);
        }
    }

    /**
     * On success the data goes to onListLoaded. On error, updateEmptyState refreshes the
     * visibility from the list already held, without touching it.
     */
    public final void loadApplyList() {
        ChatRoomApi.getInstance().loadApplySeatList(asRoomHost(getContext()), chatRoomId, new ApiRequest<>(null, this::onListLoaded, this::updateEmptyState));
    }

    /**
     * A null response leaves the list, title and views unchanged. Otherwise applyList is replaced,
     * and a null user list leaves it empty.
     */
    private void onListLoaded(ApplySeatList data) {
        if (data == null) {
            return;
        }
        ArrayList<ChatRoomUserEntity> dataSet = data.getOneList();
        applyList.clear();
        if (dataSet != null) {
            applyList.addAll(dataSet);
        }
        if (titleView != null) {
            // With getOneNum of 7, the title ends in "(7/50)". With 0 or less, only the plain
            // title is shown.
            if (data.getOneNum() > 0) {
                titleView.setText("上麦申请列表（" + data.getOneNum() + "/50）");
            } else {
                titleView.setText("上麦申请列表");
            }
        }
        // The adapter gets its own copy of the list. Later removals must therefore be applied to
        // applyList and to the adapter separately, as the approve and reject handlers do.
        adapter.setNewData(new ArrayList<>(applyList));
        // An empty list shows the empty text and hides the clear button. A non-empty list does the
        // reverse.
        if (applyList == null || applyList.size() == 0) {
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
            }
            if (clearButton != null) {
                clearButton.setVisibility(View.GONE);
            }
        } else {
            if (clearButton != null) {
                clearButton.setVisibility(View.VISIBLE);
            }
            if (emptyText != null) {
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the same visibility rule as onListLoaded, using whatever list is already held, so a
     * failed load keeps the previous rows on screen.
     */
    private void updateEmptyState(ApiException error) {
        if (applyList == null || applyList.size() == 0) {
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
            }
            if (clearButton != null) {
                clearButton.setVisibility(View.GONE);
            }
        } else {
            if (clearButton != null) {
                clearButton.setVisibility(View.VISIBLE);
            }
            if (emptyText != null) {
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a JSON body with room_id, seat_type and the user id converted to an int; user_id is
     * omitted when the id is empty. For room 123, seat type 3 and user "45", the body holds 123, 3
     * and 45. The position captured at tap time is carried to the success callback.
     */
    public void approveSeat(String user_name, String user_id, int approvePos) {
        Map<String, Object> request = new HashMap<>();
        request.put("room_id", chatRoomId);
        request.put("seat_type", seatType);
        if (!StringUtils.isEmptyOrNullStr(user_id)) {
            request.put("user_id", ValueOf.toInt(user_id));
        }
        ChatRoomApi.getInstance().approveApplySeat(asRoomHost(getContext()), JSON.toJSONString(request), new ApiRequest<>(null, infoCaller -> onApproveSuccess(approvePos, user_name, infoCaller), error -> ToastUtil.s(error.getErrorMsg())));
    }

    /**
     * Ignores a position of -1 or one past the current list size. Otherwise it removes the row
     * from both lists, shows a toast built from the nickname and reloads to match the server's
     * order.
     */
    private void onApproveSuccess(int approvePos, String user_name, Object data) {
        if (approvePos == -1 || approvePos >= applyList.size()) {
            return;
        }
        try {
            applyList.remove(approvePos);
            adapter.remove(approvePos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.s(getContext(), ResUtil.getString(R.string.a_1000085, user_name));
        loadApplyList();
    }

    /**
     * Uses the room id passed in rather than the field; onItemChildClick passes the field's value.
     * The success callback is empty, and the InfoCaller callback goes to onRejectResult.
     */
    public void rejectSeat(long chatRoomId, String userId, int rejectPos) {
        ChatRoomApi.getInstance().rejectApplySeat(asRoomHost(getContext()), chatRoomId, userId,
                new ApiRequest<>(null, result -> {}, infoCaller -> onRejectResult(rejectPos, infoCaller), e -> ToastUtil.s(e.getErrorMsg())));
    }

    /**
     * A non-empty error message is shown even when the code is 0. Only code 0 removes the row, and
     * only a position still inside the list leads to the reload.
     */
    private void onRejectResult(int rejectPos, InfoCaller data) {
        if (data == null) {
            return;
        }
        if (!StringUtils.isEmptyOrNullStr(data.getErrorMsg())) {
            ToastUtil.s(data.getErrorMsg());
        }
        if (data.getErrorCode() == 0) {
            if (rejectPos == -1 || rejectPos >= applyList.size()) {
                return;
            }
            try {
                applyList.remove(rejectPos);
                adapter.remove(rejectPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadApplyList();
        }
    }

    /**
     * On code 0, the parent fragment is dismissed when it is a DialogFragment, and the list is
     * then reloaded.
     */
    private void onClearResult(InfoCaller data) {
        if (data != null && !StringUtils.isEmptyOrNullStr(data.getErrorMsg())) {
            ToastUtil.s(data.getErrorMsg());
        }
        if (data.getErrorCode() == 0) {
            if (getParentFragment() != null && getParentFragment() instanceof DialogFragment) {
                DialogFragment parent = (DialogFragment) getParentFragment();
                parent.dismiss();
            }
            loadApplyList();
        }
    }

    @Override
    public int getResourceId() {
        return 0;
    }
}
