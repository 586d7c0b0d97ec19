/*
 * Lets the current room search for another room by id and send it a PK invite. Pressing done or
 * enter in the input calls searchPkRooms with the current room id and the typed id. Results
 * replace the shared rooms list, which is handed to the adapter. Tapping a row's invite button
 * sends sendPkInvite from the current room to the room at that position. The chat room panel is
 * disabled from onViewCreated until onDestroy. A successful invite toasts the reply and dismisses,
 * while an error or exception only toasts its message and keeps the dialog open for another try.
 */
package com.evmebex.chatroom.game.bumper;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.TipsBean;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.sudgame.SudPKInviteSearch;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.ui.keyboard.SoftKeyboardUtil;
import app.core.base.net.ApiRequest;
import app.common.chatroom.api.PkInviteApi;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;

public class BumperInviteSelectUserDialog extends BasicDialogFragment {

    public EditText inputField;
    public TextView cancelView;
    public RecyclerView roomList;
    public BumperInviteAdapter adapter;

    /**
     * Row positions reported by the adapter are used to index this list. onSearchResult passes
     * this same list object to the adapter, so both stay in step.
     */
    public List<SudPKInviteSearch.SearchRoom> rooms = new ArrayList<>();

    public static BumperInviteSelectUserDialog newInstance() {
        BumperInviteSelectUserDialog dialog = new BumperInviteSelectUserDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public String getFragmentTag() {
        return BumperInviteSelectUserDialog.class.getSimpleName();
    }

    /**
     * Sizes the window to the full screen width and 200dp tall. Unlike the incoming invite dialog,
     * it does not turn off cancelling.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialogWindow.setLayout(dm.widthPixels, DensityUtil.dip2px(200));
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bumper_pk_invite_user_layout,container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This pairs with setEnabled(false) in onViewCreated. Doing it in onDestroy re-enables the
        // panel however the dialog closes: cancel, a successful invite, or a system dismiss.
        ChatRoomPanelManager.getInstance().setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ChatRoomPanelManager.getInstance().setEnabled(false);

        inputField = view.findViewById(R.id.pk_invite_edittext);
        if(inputField!=null){
            inputField.setOnEditorActionListener(this::onEditorAction);
        }

        cancelView = view.findViewById(R.id.pk_invite_cancle);
        if(cancelView!=null){
            cancelView.setOnClickListener(this::onCancelClick);
        }

        roomList = view.findViewById(R.id.pk_invite_recycle);
        if(roomList!=null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            roomList.setLayoutManager(linearLayoutManager);
            adapter = new BumperInviteAdapter();
            roomList.setAdapter(adapter);
            adapter.setOnItemChildClickListener(this::onInviteItemClick);
        }
    }

    // Searches on the keyboard's done action or the enter key
    private boolean onEditorAction(TextView textView, int action, KeyEvent event){
        // IME actions often arrive with a null event, so the null check guards the enter-key
        // branch. Returning true consumes the action, and any other action is left to the default
        // handling.
        if (action == EditorInfo.IME_ACTION_DONE ||
                (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            LogUtils.e("input===="+inputField.getText().toString());
            searchRooms(inputField.getText().toString());

            // Clearing focus and hiding the keyboard uncovers the results list inside the 200dp
            // dialog.
            inputField.clearFocus();
            SoftKeyboardUtil.hideSoftInput(inputField);
            return true;
        }

        return false;
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        if(inputField!=null){
            // The input is emptied before dismissing.
            inputField.setText("");
            inputField.clearFocus();
        }
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onInviteItemClick(BaseQuickAdapter adapter, View view, int pos){
        int viedId = view.getId();
        // The adapter registers only the invite button as a child-click target; the id check
        // ignores taps from any other child view.
        if(viedId == R.id.pk_invite_btn){
            // Skips taps on a position past the end of the list, such as a row clicked just as a
            // new, shorter result replaced rooms.
            if(pos>=rooms.size()){
                return;
            }
            SudPKInviteSearch.SearchRoom room = rooms.get(pos);
            long rid = room.getRoom_id();
            // The current room id goes before the tapped room's id. Only the success callback
            // dismisses the dialog.
            PkInviteApi.getInstance().sendPkInvite(null,"1461227817776713818", ChatRoomManager.getInstance().getRoomId(),rid,false
                    ,new ApiRequest<>(null
                    ,(TipsBean data)->onInviteResult(data)
                    ,(InfoCaller error)->{
                        // A failure shows its message only when it is non-empty, and the dialog
                        // stays open for another attempt.
                        if(!StringUtils.isEmptyOrNullStr(error.getErrorMsg())){
                            ToastUtil.s(error.getErrorMsg());
                        }
                    }
                    ,(ApiException exp)->{
                        if(!StringUtils.isEmptyOrNullStr(exp.getErrorMsg())){
                            ToastUtil.s(exp.getErrorMsg());
                        }
                    }));
        }
    }

    private void onInviteResult(TipsBean data){
        if(data!=null){
            ToastUtil.s(data.getText());
        }

        dismissAllowingStateLoss();
    }

    public final void searchRooms(String pRoomId){
        // Empty or null input sends no request and leaves the current results in place.
        if(StringUtils.isEmptyOrNullStr(pRoomId)){
            return;
        }

        long rid = ValueOf.toLong(pRoomId);
        // The search carries both the current room id and the typed target id.
        long srcRid = ChatRoomManager.getInstance().getRoomId();

        PkInviteApi.getInstance().searchPkRooms(this
                , srcRid, rid
                            ,new ApiRequest<>(null
                ,(SudPKInviteSearch data)->onSearchResult(data)
                ,(InfoCaller error)->{
                    if(!StringUtils.isEmptyOrNullStr(error.getErrorMsg())){
                        ToastUtil.s(error.getErrorMsg());
                    }
                }
                ,(ApiException exp)->{
                    if(!StringUtils.isEmptyOrNullStr(exp.getErrorMsg())){
                        ToastUtil.s(exp.getErrorMsg());
                    }
                }));
    }

    private void onSearchResult(SudPKInviteSearch data){
        // A null result leaves the previous list showing. Otherwise the list is cleared and
        // refilled, so each search replaces the earlier results rather than adding to them.
        if(data!=null){
            rooms.clear();
            rooms.addAll(data.getRooms());

            if(adapter!=null){
                // The adapter is given the same list object as rooms, which keeps click positions
                // matching the rows shown.
                adapter.setNewData(rooms);
            }
        }
    }

}
