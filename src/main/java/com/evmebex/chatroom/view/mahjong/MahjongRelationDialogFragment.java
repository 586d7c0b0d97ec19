/*
 * A centered, non-cancelable dialog for applying a relation between the two users of a
 * MahjongRelation in a room. newInstance packs the room id and relation into arguments;
 * onViewCreated reads them, binds the views and fills both seats. The user picks a relation and
 * then a day count in separate activities started from the top activity. Their results must be
 * passed to handleActivityResult, which stores relationId and relationDay. submitRelation checks
 * that both are set, sends the request and closes the dialog on success.
 */
package com.evmebex.chatroom.view.mahjong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mahjong.MahJongBean;
import com.evmebex.android.mahjong.MahJongUser;
import com.evmebex.android.mahjong.MahjongRelation;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.widgets.SeatView4Mahjong;

import app.core.net.observer.LoadingObserver;
import app.core.chatroom.api.MahjongApi;

public class MahjongRelationDialogFragment extends BasicDialogFragment implements View.OnClickListener {
    public int roomId;
    public MahjongRelation relation;

    public TextView cancelButton;
    public TextView okButton;

    public SeatView4Mahjong seat1View;
    public SeatView4Mahjong seat2View;

    public RelativeLayout selectLayout;
    public TextView selectText;

    public RelativeLayout dateLayout;
    public TextView dateText;

    /**
     * Zero means not yet chosen; submitRelation and openDaySelect both refuse to continue on zero.
     */
    public long relationId;
    public long relationDay;

    public static MahjongRelationDialogFragment newInstance(int roomId, MahjongRelation relation) {
        MahjongRelationDialogFragment fragment = new MahjongRelationDialogFragment();
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        args.putParcelable("mahjongRelation", relation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from here, since getResourceId returns 0.
        return inflater.inflate(R.layout.dialog_mahjong_relation_layout, container);
    }

    public void openDaySelect( long relationId ) {
        // Days are chosen per relation, so the relation has to be picked first.
        if( relationId == 0 ) {
            ToastUtil.s("请先选择挚友关系");
            return;
        }

        // The intent is built even without a top activity but is only started when one exists. The
        // result is delivered to that activity, not to this fragment, so the activity has to
        // forward it to handleActivityResult.
        Activity topActivity = AppManager.getAppManager().topActivity();

        Intent intent = new Intent(topActivity, MahjongSelectDayActivity.class);

        Bundle bundle = new Bundle();
        bundle.putLong("relationId", relationId);
        bundle.putParcelable("mahjongRelation", relation);
        intent.putExtras(bundle);

        if( topActivity != null ) {
            // Request code 545 marks the day picker in handleActivityResult.
            topActivity.startActivityForResult(intent, 545);
        }
    }

    public void openRelationSelect() {
        Activity topActivity = AppManager.getAppManager().topActivity();

        Intent intent = new Intent(topActivity, MahjongSelectRelationActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("mahjongRelation", relation);
        intent.putExtras(bundle);

        if( topActivity != null ) {
            // Request code 289 marks the relation picker in handleActivityResult.
            topActivity.startActivityForResult(intent, 289);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Canceled pickers are ignored, leaving the previous choice in place.
        if (resultCode == Activity.RESULT_OK)
        {
            if( requestCode == 289 ) {
                if( data != null ) {
                    Bundle bundle = data.getExtras();
                    if( bundle != null ) {
                        relationId = bundle.getLong("relationId");
                        String relationName = bundle.getString("relationName");
                        if( selectText != null ) {
                            selectText.setText(relationName);
                        }

                        // A new relation invalidates any earlier day choice, so relationDay goes
                        // back to 0 and the label back to its prompt, forcing another pick before
                        // submit.
                        relationDay = 0;
                        if( dateText != null ) {
                            dateText.setText("选择天数");
                        }
                    }
                }

            } else if( requestCode == 545 ) {
                if( data != null ) {
                    Bundle bundle = data.getExtras();
                    if( bundle != null ) {
                        relationDay = bundle.getLong("relationDay");
                        if( dateText != null ) {
                            // Shown as the plain number, for example 7 for a relationDay of 7.
                            dateText.setText(""+relationDay);
                        }
                    }
                }
            }
        }
    }

    public final void submitRelation() {
        if( relation == null ) {
            return;
        }

        // A null relation returns silently, while a missing relation choice or day count shows a
        // toast.
        if( relationId == 0 ) {
            ToastUtil.s("请先选择挚友关系");
            return;
        }

        if( relationDay == 0 ) {
            ToastUtil.s("选择天数");
            return;
        }

        // A missing user is sent as id 0; the guard value and success flag are passed on from the
        // relation.
        MahJongUser xUser = relation.getUser_a();
        MahJongUser oUser = relation.getUser_b();
        long guard_val = relation.getGuard_val();

        MahjongApi.getInstance().applyRelation(
                null,
                roomId,
                3,
                xUser!=null?xUser.getUser_id():0,
                oUser!=null?oUser.getUser_id():0,
                relationId,
                relationDay,
                guard_val,
                relation.isIs_success(),
                new LoadingObserver<>(null,
                        data -> onRelationSaved(data),
                        e -> {
                            // Errors without a message show no toast, and in every error case the
                            // dialog stays open for another try.
                            if( e != null && !StringUtils.isEmptyOrNullStr(e.getErrorMsg()) ) {
                                ToastUtil.s(e.getErrorMsg());
                            }
                        }));
    }


    private void onRelationSaved(MahJongBean data) {
        // dismissAllowingStateLoss avoids a state-loss exception if the response arrives after the
        // host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public String getFragmentTag() {
        return MahjongRelationDialogFragment.class.getSimpleName();
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Centers the window and dims what is behind it by 0.7; this runs in onStart, when the
            // dialog window exists.
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.dimAmount = 0.7f;
            window.setAttributes(wlp);

            // With back presses and outside touches disabled, only the cancel button or a
            // successful submit closes the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read here rather than in onCreate, so roomId and relation are set only
        // once the view is created, just before bindSeats needs them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getInt("roomId");
            relation = bundle.getParcelable("mahjongRelation");
        }

        cancelButton = (TextView) view.findViewById(R.id.mahjong_relation_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        okButton = (TextView) view.findViewById(R.id.mahjong_relation_ok);
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }

        seat1View = (SeatView4Mahjong) view.findViewById(R.id.seat1);
        if (seat1View != null) {
            seat1View.setOnClickListener(this);
        }

        seat2View = (SeatView4Mahjong)view.findViewById(R.id.seat2);
        if (seat2View != null) {
            seat2View.setOnClickListener(this);
        }

        selectLayout = (RelativeLayout) view.findViewById(R.id.mahjong_relataion_select);
        if (selectLayout != null) {
            selectLayout.setOnClickListener(this);
        }

        selectText = (TextView) view.findViewById(R.id.mahjong_relataion_select_text);

        dateLayout = (RelativeLayout) view.findViewById(R.id.mahjong_relataion_date);
        if (dateLayout != null) {
            dateLayout.setOnClickListener(this);
        }

        dateText = (TextView) view.findViewById(R.id.mahjong_relataion_date_text);

        bindSeats();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mahjong_relation_cancel) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.mahjong_relation_ok) {
            submitRelation();
        } else if (view.getId() == R.id.mahjong_relataion_select) {
            openRelationSelect();
        } else if (view.getId() == R.id.mahjong_relataion_date) {
            // Passes the current relationId, so the day picker refuses to open until a relation
            // has been picked.
            openDaySelect(relationId);
        }

    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();

        initDialogStyle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public synchronized void bindSeats() {
        // Without user_a neither seat is bound, even if user_b is present.
        if( relation == null || relation.getUser_a() == null ) {
            return;
        }

        if( relation.getUser_a() != null ) {
            MahJongUser user = relation.getUser_a();

            // Each user is copied into a Seat and a ChatRoomUserEntity, with the id as a decimal
            // string, so the seat view can render it. seat1 takes index 1 and user_a.
            Seat seat = new Seat();
            seat.setGuest(user.getUser_id());
            seat.setGuestNickName(user.getUser_name());
            seat.setAvatar(user.getUser_avatar());

            ChatRoomUserEntity chatRoomUser = new ChatRoomUserEntity();
            chatRoomUser.setId(""+user.getUser_id());
            chatRoomUser.setNickName(user.getUser_name());
            chatRoomUser.setAvatar(user.getUser_avatar());

            seat.setUser(chatRoomUser);

            if( seat1View != null ) {
                seat1View.bindData(1,seat);
            }
        }

        if( relation.getUser_b() != null ) {
            MahJongUser user = relation.getUser_b();

            // Same copy as above for user_b, bound to seat2 with index 2.
            Seat seat = new Seat();
            seat.setGuest(user.getUser_id());
            seat.setGuestNickName(user.getUser_name());
            seat.setAvatar(user.getUser_avatar());

            ChatRoomUserEntity chatRoomUser = new ChatRoomUserEntity();
            chatRoomUser.setId(""+user.getUser_id());
            chatRoomUser.setNickName(user.getUser_name());
            chatRoomUser.setAvatar(user.getUser_avatar());

            seat.setUser(chatRoomUser);

            if( seat2View != null ) {
                seat2View.bindData(2,seat);
            }
        }
    }
}
