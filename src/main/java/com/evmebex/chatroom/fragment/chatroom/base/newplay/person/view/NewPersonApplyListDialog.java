/*
 * Shows a bottom-anchored dialog that lists users applying for a seat in a chat room and lets the
 * host accept or reject each one, or clear them all. The room id arrives through the arguments
 * built by newInstance, and onViewCreated wires the list before fetching the applications at once.
 * A successful clear, and a successful accept or reject whose index is still in range, calls
 * loadApplyList again, so the server's list replaces the local one. The users field and the
 * adapter's data are kept as parallel lists, and row button taps index into users by adapter
 * position. Clearing goes through a confirmation dialog that is built on the first tap and reused
 * afterwards.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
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
import app.common.image.loader.ImageRequest;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewPersonApplyListDialog extends BasicDialogFragment implements View.OnClickListener{
    public TextView clearView;
    public RecyclerView recyclerView;
    public List<ChatRoomUserEntity> users = new ArrayList<>();
    public ApplyListAdapter adapter = null;
    public long chatRoomId = 0;

    public CommonDialog confirmDialog = null;
    public TextView emptyTextView;

    /**
     * Puts the room id into the fragment arguments so it survives recreation; onViewCreated reads
     * it back and leaves it at 0 when there are no arguments.
     */
    public static NewPersonApplyListDialog newInstance(int type, long chatRoomId) {
        NewPersonApplyListDialog dialog = new NewPersonApplyListDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("chatRoomId", chatRoomId);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns the context only when it implements ChatHostCallback, otherwise null; every API call
     * in this dialog passes this result as its first argument.
     */
    public static ChatHostCallback toHostCallback(Context context) {
        if (null == context) return null;
        if (context instanceof ChatHostCallback) {
            return (ChatHostCallback) context;
        }
        return null;
    }

    @Override
    public int getResourceId() {
        // Returns 0 because onCreateView inflates the layout itself.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_room_newplay_seat_list_layout, container);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle args = getArguments();
        if (args != null){
            // With no arguments chatRoomId stays 0, and onClick then refuses to open the clear
            // confirmation.
            chatRoomId = args.getLong("chatRoomId");
        }
        clearView = v.findViewById(R.id.play_al_clear);
        clearView.setOnClickListener(this);
        recyclerView = v.findViewById(R.id.play_al_list);
        emptyTextView = v.findViewById(R.id.tv_empty_text);
        adapter = new ApplyListAdapter();
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // Routes taps on the accept and reject buttons registered in convert to onItemChildClick,
        // along with the row position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // The first load runs only after the views and adapter exist, because both result handlers
        // write to clearView, emptyTextView and the adapter.
        loadApplyList();
    }

    public void clearAllApplies() {
        // On success the list is fetched again from the server rather than emptied locally; on
        // failure only the server's error message is toasted.
        ChatRoomApi.getInstance().clearApplyList(toHostCallback(getContext()), this.chatRoomId, new ApiRequest<>(null,
                o -> onRequestSuccess(o), e -> {
            ToastUtil.s(e.getErrorMsg());
        }                 ));
    }

    private void onRequestSuccess(Object success){
        loadApplyList();
    }

    public void acceptApply(String nickName, String userId, int index) {
        // Sends action code 1 for accept, while rejectApply sends 2 to the same handleApply call.
        ChatRoomApi.getInstance().handleApply(toHostCallback(getContext()), chatRoomId,
                ValueOf.toLong(userId), 1L, new ApiRequest<>(null,
                o -> onAcceptSuccess(index, o), e -> {
            ToastUtil.s(e.getErrorMsg());
        }                 ));
    }

    private void onAcceptSuccess(int index, Object o) {
        // The index was captured when the button was tapped and the list may have been reloaded
        // since; for example, with 3 users an index of 3 is skipped, so nothing is removed and no
        // reload happens.
        if (index != RecyclerView.NO_POSITION && index < users.size()) {
            // Both lists drop the row at once, so it disappears before the reload returns.
            try {
                users.remove(index);
                adapter.remove(index);
            } catch (Exception e) {e.printStackTrace();}
            // The response is serialized to JSON and read back as a Map so that an optional "msg"
            // field can be toasted; when it is absent or parsing fails, no message is shown.
            String json = GSON.create().json(o);
            if (!StringUtils.isEmptyOrNullStr(json)) {
                try {
                    Map map = GSON.create().data(json).getSync(Map.class);
                    if (map != null && map.containsKey("msg")) {
                        String msg = (String) map.get("msg");
                        ToastUtil.s(getContext(), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            loadApplyList();
        }
    }

    private void onLoadError(ApiException e) {
        users.clear();
        // The adapter gets a copy, so its data list is a different object from users.
        adapter.setNewData(new ArrayList<>(this.users));
        // A load failure is shown as an empty list, and the clear button is hidden.
        if (emptyTextView != null) emptyTextView.setVisibility(View.VISIBLE);
        if (clearView != null) clearView.setVisibility(View.GONE);
    }

    private void onListLoaded(ApplySeatList list) {
        if (list != null) {
            // This local variable shadows the field; the field is refilled from it, and null is
            // treated as no users.
            List<ChatRoomUserEntity> users = list.getUserList();
            this.users.clear();
            if (users != null) this.users.addAll(users);
            adapter.setNewData(new ArrayList<>(this.users));
            // The size decides which view shows: 0 users shows the empty text and hides clear,
            // while 2 users do the reverse.
            if (this.users == null || this.users.size() == 0) {
                if (emptyTextView != null) emptyTextView.setVisibility(View.VISIBLE);
                if (clearView != null) clearView.setVisibility(View.GONE);
            } else {
                if (clearView != null) clearView.setVisibility(View.VISIBLE);
                if (emptyTextView != null) emptyTextView.setVisibility(View.GONE);
            }
        } else {
            // A null response body is handled the same way as an empty list.
            this.users.clear();
            adapter.setNewData(new ArrayList<>(this.users));
            if (emptyTextView != null) emptyTextView.setVisibility(View.VISIBLE);
            if (clearView != null) clearView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size and position are applied on every start, once the dialog exists.
        initDialogStyle();
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The window spans the full screen width, is 420 dp tall and sits at the bottom.
            window.setLayout(DeviceUtils.getScreenWidth(), DeviceUtils.dip2px(420));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);//添加动画
        }

    }

    public final void loadApplyList() {
        // A successful response replaces users wholesale through onListLoaded; errors go to
        // onLoadError.
        ChatRoomApi.getInstance().getApplyList(toHostCallback(getContext()), chatRoomId, new ApiRequest<>(null,
                list -> onListLoaded(list),
                e -> onLoadError(e)));
    }

    /**
     * The room id comes in as a parameter; onItemChildClick passes the field value.
     */
    public void rejectApply(long chatRoomId, String userId, int index) {
        ChatRoomApi.getInstance().handleApply(toHostCallback(getContext()), chatRoomId,
                ValueOf.toLong(userId), 2L, new ApiRequest<>(null,
                o -> onRejectSuccess(index, o), e -> ToastUtil.s(e.getErrorMsg())));
    }

    private void onRejectSuccess(int index, Object o) {
        // Uses the same stale-index guard as accept, but shows no server message.
        if (index != RecyclerView.NO_POSITION && index < users.size()) {
            try {
                users.remove(index);
                adapter.remove(index);
            } catch (Exception e) {e.printStackTrace();}
            loadApplyList();
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions past the end of users, which can happen when the adapter and users
        // differ while a reload is in flight.
        if (position >= users.size()) return;
        if (view.getId() == R.id.tv_reject) {
            ChatRoomUserEntity entity = this.users.get(position);
            rejectApply(chatRoomId, entity.getId(), position);
        } else if (view.getId() == R.id.tv_accept){
            ChatRoomUserEntity entity = this.users.get(position);
            acceptApply(entity.getNickName(), entity.getId(), position);
        }
    }

    @Override
    public String getFragmentTag() {
        return NewPersonApplyListDialog.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a no-title dialog style; the final size is set later in initDialogStyle.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.play_al_clear) {
            // Requires a room id and an attached activity; the confirmation dialog is built once
            // and shown again on later taps.
            if (chatRoomId != 0 && getActivity() != null) {
                if (confirmDialog == null) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
                    builder.setDarkTheme(true);
                    builder.setTitle(getString(R.string.chat_room_clear_title));
                    builder.setContent(getString(R.string.chat_room_clear_desc));
                    // The positive button is labelled as not clearing and only dismisses; the
                    // negative button is labelled as clearing and starts the request.
                    builder.setPositiveButton(getResources().getString(R.string.chat_room_no_clear),
                            v1 -> onCancelClick(v1));
                    builder.setNegativeButton(getResources().getString(R.string.chat_room_clear),
                            v1 -> onClearClick(v1));
                    confirmDialog = builder.build();
                }
                // Showing is skipped when the activity is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) confirmDialog.show();
            }
        }
        
        // The click is tracked for every click, whether or not it was the clear button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onClearClick(View v) {
        // Dismisses the confirmation first; the clear request then runs and reloads the list on
        // success.
        if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
        clearAllApplies();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Binds each applicant row and registers its accept and reject buttons as child-click targets.
     */
    public static class ApplyListAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> {
        public ApplyListAdapter() {
            super(R.layout.new_play_apply_list_item);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, ChatRoomUserEntity item) {
            // A null item leaves the recycled row showing whatever it was bound to before.
            if (item != null) {
                ImageView avatarImgView = baseViewHolder.getView(R.id.iv_user_avatar);
                ImageRequest request = ImageLoader2.load(item.getAvatar());
                // Attaches the user's id and the getT value to the avatar request before loading
                // it into the view.
                request.setUserInfo(item.getId(), item.getT());
                request.into(avatarImgView);

                TextView nameView = baseViewHolder.getView(R.id.tv_username);
                nameView.setText(item.getNickName());
                // Without these registrations, taps on the buttons would never reach the listener
                // set in onViewCreated.
                baseViewHolder.addOnClickListener(R.id.tv_accept);
                baseViewHolder.addOnClickListener(R.id.tv_reject);
            }
        }

        @Override
        public void setOnItemClick(View itemView, int position) {
            // Only delegates to the base adapter's item-click handling.
            super.setOnItemClick(itemView, position);
        }
    }
}
