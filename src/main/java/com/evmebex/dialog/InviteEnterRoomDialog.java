/*
 * Shows a centered dialog where the user types a room number to invite a chat partner into.
 * newInstance stores the two user ids in the arguments, and onViewCreated reads them back,
 * pre-fills the input with the last room number saved under "invite_roomId", and recolors the
 * confirm button as the text turns empty or non-empty. On confirm, a non-empty entry is saved to
 * that same key and posted on the default EventBus as an EventPrivateChatRecharge of type 2. That
 * event carries a RechargeMessage with both ids and the room number, and the dialog then closes.
 * onStart narrows the window to three quarters of the screen width.
 */
package com.evmebex.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.events.EventPrivateChatRecharge;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.message.RechargeMessage;
import com.evmebex.widgets.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class InviteEnterRoomDialog extends BasicDialogFragment {

    /**
     * The ids travel in the arguments bundle under "gouhao" and "receiver", so they come back when
     * the fragment is re-created, which plain fields would not.
     */
    public static InviteEnterRoomDialog newInstance(long myId, long receiveId){
        InviteEnterRoomDialog tipDialog = new InviteEnterRoomDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("gouhao", myId);
        bundle.putLong("receiver", receiveId);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so only the inflated layout's own shapes show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View root = inflater.inflate(getResourceId(), container);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the title bar; the full-screen theme set here is narrowed again in
        // onStart.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    /**
     * Both ids are copied from the arguments in onViewCreated and stay 0 if no arguments were set;
     * they are what the posted RechargeMessage carries.
     */
    public long myId;
    public long fId;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            myId = bundle.getLong("gouhao");
            fId = bundle.getLong("receiver");
        }
        roomIdInput = view.findViewById(R.id.er_editText);
        if (roomIdInput != null) {
            // The default 0, meaning nothing was saved, or any value not above 0 leaves the field
            // empty. A previous room number is offered only if a positive one was confirmed
            // before.
            long roomId = SPHelper.readLong("invite_roomId", 0);
            if (roomId > 0) {
                roomIdInput.setText(roomId+"");
            }
            // This watcher is attached after the pre-fill above, so the pre-filled text does not
            // run it; only later edits recolor the button.
            roomIdInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Null or empty text stays an empty string, so the check below picks the
                    // dimmed color; any typed text, such as "1", picks the highlight color.
                    String firstName = "";
                    if (editable != null && !StringUtils.isEmpty(editable.toString())) {
                        firstName = editable.toString();
                    }
                    if (!StringUtils.isEmptyOrNullStr(firstName)) {
                        if (okButton != null) {
                            okButton.setTextColor(Color.parseColor("#FF57FFBF"));
                        }
                    } else {
                        if (okButton != null) {
                            okButton.setTextColor(Color.parseColor("#FF4E4F6B"));
                        }
                    }
                }
            });
        }
        // The watcher reads this field when it fires, so finding the button after attaching the
        // watcher still works for user edits.
        okButton = view.findViewById(R.id.er_ok);
        if (okButton != null) {
            okButton.setOnClickListener(v -> {
                onConfirmClick(v);
            });
        }
    }
    public EditText roomIdInput;
    public TextView okButton;
    @SensorsDataInstrumented
    private void onConfirmClick(View view) {

        // With empty input the click is only reported to analytics, and the dialog stays open.
        String roomIdStr = roomIdInput.getText().toString();
        if (StringUtils.isEmptyOrNullStr(roomIdStr)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The text is parsed with ValueOf.toLong, and the same number is both saved for the next
        // pre-fill and sent in the event.
        SPHelper.write("invite_roomId", ValueOf.toLong(roomIdInput.getText()));
        EventBus.getDefault().post(new EventPrivateChatRecharge(2, new RechargeMessage(myId, fId, ValueOf.toLong(roomIdInput.getText()))));

        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state,
        // where a plain dismiss could throw.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Remove any previously added instance before showing again
    @Override
    public void show(FragmentManager manager, String tag) {
        // The removal and the add done by super.show are both queued on the same manager and run
        // in that order.
        manager.beginTransaction().remove(this).commit();
        super.show(manager, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Integer math multiplies before dividing, so a 1080 px wide screen gives 1080 * 3 / 4
            // = 810 px; height wraps the content.
            lp.width = DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext()) * 3 / 4;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.dialog_animation_style);
            // A tap outside the window closes the dialog.
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public String getFragmentTag() {
        return InviteEnterRoomDialog.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.im_inviteenteroomtip_view;
    }
}
