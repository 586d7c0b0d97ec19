/*
 * Shows a dialog fragment where the user picks a gender from two image buttons. The chosen button
 * shows its enabled image and the other its disabled image, and requestGender sends 1 for man or 2
 * for woman through RequestManager.updateGender. If a result arrives while the dialog is showing
 * and the passed userInfo belongs to the session's current user, that user's gender is taken from
 * the response and saved to UserSession. Error messages are shown through showError. Arguments
 * come from newInstance and are read back in initWidgets, and onViewCreated asks the presenter to
 * load the room's notice.
 */
package com.evmebex.chatroom.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.Notice;
import com.evmebex.greendao.model.UserInfoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import core.app.chatroom.contract.NoticePresenter;
import core.app.chatroom.contract.NoticeView;
import core.app.chatroom.presenter.NoticePresenterImpl;
import app.core.api.account.RequestManager;
import core.app.service.model.GenderUpdateResult;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;

public class DialogMatchGenderSelect extends BaseMvpDialogFragment<NoticeView, NoticePresenter> implements NoticeView  {
    public ImageButton closeButton;
    public ImageButton  manButton;
    public ImageButton  womanButton;
    public UserInfoBean userInfo;

    public String  chatRoomId;

    /**
     * Storing the values as fragment arguments lets them survive the fragment being recreated by
     * the system.
     */
    public static DialogMatchGenderSelect newInstance(String chatRoomId, UserInfoBean userInfo) {
        DialogMatchGenderSelect fragment = new DialogMatchGenderSelect();
        Bundle bundle = new Bundle();
        bundle.putString("chatRoomId", chatRoomId);
        bundle.putParcelable("userInfo", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TextView titleView;

    @Override
    public NoticePresenter createPresenter() {
        return new NoticePresenterImpl();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_jy_gender_select;
    }

    @Override
    public boolean isAlived() {
        // Reports the view as alive while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the layout's own drawing visible around the
        // dialog content.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        titleView = findViewById(R.id.tvTitle);
        closeButton = findViewById(R.id.ibClose);
        // Only the close button is null-checked; the gender buttons are used directly, so the
        // layout must contain ibMan and ibWoman.
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> onCloseClick(v));
        }

        manButton = findViewById(R.id.ibMan);
        womanButton = findViewById(R.id.ibWoman);
        // One listener serves both buttons and tells them apart by view id.
        DialogMatchGenderSelect.GenderClickListener genderClickListener = new DialogMatchGenderSelect.GenderClickListener();
        manButton.setOnClickListener(genderClickListener);
        womanButton.setOnClickListener(genderClickListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = bundle.getParcelable("userInfo");
            chatRoomId = bundle.getString("chatRoomId");
        }
    }
    public final void requestGender(boolean isMan) {
        // 1 = male, 2 = female
        int tpge=1;
        if (isMan){
            tpge=1;
        }else {
            tpge=2;
        }
        // The request carries the MVP view together with success and error callbacks that route to
        // handleGenderResult and handleError.
        RequestManager.getInstance().updateGender(tpge,new ApiRequest<>(getMvpView(), model -> handleGenderResult(model), error -> handleError(error)));
    }

    private void handleGenderResult(GenderUpdateResult result) {
        // A response that arrives after the dialog has been dismissed is ignored.
        if (!isShowing()) {
            return;
        }

        if (result != null && result.user != null) {
            // Only the current user's stored profile is updated; a userInfo for any other user is
            // left unchanged, and nothing happens if the response has no user.
            if (userInfo != null && UserSession.isCurrentUser(userInfo.getUserId())) {
                userInfo.setGender(result.user.getGender());
                UserSession.updateUserInfo(userInfo);
            }
        }
    }

    private void handleError(ApiException error) {
        // A null error or an empty message shows nothing.
        if (error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
            showError(error.getErrorMsg());
        }
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            // Centres the dialog window and applies the dialogFragmentAnim window animation.
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    public class GenderClickListener implements View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Any click that does not come from ibWoman is treated as the man button.
            if (v.getId() == R.id.ibWoman) {
                womanButton.setImageResource(R.drawable.chatroom_icon_girl_enabled);
                manButton.setImageResource(R.drawable.chatroom_icon_boy_disabled);
                requestGender(false);
            } else {
                manButton.setImageResource(R.drawable.chatroom_icon_boy_enabled);
                womanButton.setImageResource(R.drawable.chatroom_icon_girl_disabled);
                requestGender(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, by which time getDialog() returns the dialog whose window is being
        // styled.
        initDialogStyle();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // chatRoomId is converted from its string form by ValueOf.toLong; the loaded notice
        // arrives in showNotice, which takes no action here.
        presenter.loadNotice(ValueOf.toLong(chatRoomId));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public String getFragmentTag() {
        return "DialogMatchGenderSelect";
    }

    @Override
    public void showNotice(Notice notice) {

    }

    @Override
    public void showError(String msg) {
        // Error messages from handleError reach the user through ToastUtil with the fragment's
        // context.
        ToastUtil.s(getContext(),msg);
    }

    @Override
    public void onRequestEnd() {

    }
}
