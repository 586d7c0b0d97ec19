/*
 * Sends a friend invitation, with an optional note, to the user whose id comes in the
 * "invite_user_id" intent extra. The title bar's right button calls submit. submit skips sending
 * while a chat module exists but is not ready, and falls back to a default note built from the
 * user's nickname. sendInvite then shows a loading dialog and makes one request at a time. Success
 * shows a toast and closes the screen. Failure shows the server's message or a generic text. An
 * EventInvitePassed event also closes the screen.
 */
package com.evmebex.android.friends;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmebex.android.events.friends.EventInvitePassed;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.core.social.module.api.TrackEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteAddFriendActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * Replaced in onCreate. It becomes null when the extra is absent.
     */
    private String inviteUserId = "";
    private EditText inputText;
    private TextView countLabel;

    private ApiRequest request;

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_invite_add_friend;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_colorPrimary),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation),true);
    }

    @Override
    public void initHeader() {
        mTitleBar = (TitleBarWhite) findViewById(R.id.title_container);
        setTitleBar(mTitleBar);
        // Sets the title, the label of the right-hand action and its click handler, onSubmitClick.
        setTitleBarWithLeftAndRight(getString(R.string.a_0279),
                ResUtil.getString(AppMaster.getInstance().getAppContext(),R.string.a_0158),
                null,
                v -> onSubmitClick(v));
    }



    @Override
    public void initWidgets() {
        inputText = (EditText)findViewById(R.id.txt_input);
        countLabel = (TextView)findViewById(R.id.lbl_input_count);
        // Uses the same format string as the fallback in submit, so sending an empty box sends
        // exactly the text shown as the hint.
        String hint = String.format(getResources().getString(R.string.a_0281), UserSession.getNickname());
        inputText.setHint(hint);

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows only the current length against 20, for example "7/20". This watcher does
                // not limit what can be typed.
                countLabel.setText((String.valueOf(s.length()) + "/20"));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already set when the base class's setup runs.
        inviteUserId = getIntent().getStringExtra("invite_user_id");
        super.onCreate(savedInstanceState);
        // A missing or empty id shows a toast and closes the screen, since there would be no one
        // to invite.
        if(StringUtils.isEmpty(inviteUserId)){
            ToastUtil.showToast(this,getResources().getString(R.string.a_0076));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (request != null) {
            request.cancel();
        }
        ToastUtil.cancel();
    }

    /**
     * Runs on the main thread, so the toast and finish are safe here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventInvitePassed event) {
        ToastUtil.showToast(this,getResources().getString(R.string.a_0075));
        finish();
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

///////////////////////////////////////////////////////////////////////////
// Methods
///////////////////////////////////////////////////////////////////////////

    private void submit() {
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        // Only a chat module that exists but is not ready blocks sending. A null module does not.
        if(chatModule!=null && !chatModule.isReady()){
            return;
        }
        String msg = inputText.getText().toString();
        if (StringUtils.isEmpty(msg)) {
            msg = String.format(getResources().getString(R.string.a_0281), UserSession.getNickname());
        }

        sendInvite(inviteUserId, msg);
    }

    public void sendInvite(String userId, String msg) {
        // Cancelling the earlier request keeps at most one invite in flight when the button is
        // tapped repeatedly.
        if(request != null) {
            request.cancel();
        }
        showLoadingDialog();
        request = new ApiRequest(null,new InviteSuccessCallback(),new InviteErrorCallback());
        TrackEvent.getInstance().inviteFriend(UserSession.getUserId(),UserSession.getToken(),userId,msg,request);
    }

    /**
     * *Response 部分 *
     */
    private class InviteSuccessCallback implements HttpCallbacks.ApiSuccessCallback<Object> {
        @Override
        public void onSuccess(Object response) {
            // The loading dialog is closed before the result toast, on success and on failure.
            dismissLoadingDialog();
            ToastUtil.show(InviteAddFriendActivity.this,R.drawable.icon_release_success,getString(R.string.a_0074));
            finish();
        }
    }

    private class InviteErrorCallback implements HttpCallbacks.ApiErrorCallback {
        @Override
        public void onError(ApiException e) {
            dismissLoadingDialog();
            // Also handles a null exception, falling back to the generic failure text.
            if (e != null && !StringUtils.isEmpty(e.getErrorMsg())) {
                ToastUtil.show(InviteAddFriendActivity.this,R.drawable.icon_release_failed,e.getErrorMsg());
            } else {
                ToastUtil.show(InviteAddFriendActivity.this,R.drawable.icon_release_failed,getString(R.string.a_0073));
            }

        }
    }




    /**
     * Only records the click for analytics. No view is handled here.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View view) {
        // The invite is submitted first, then the click is recorded for analytics.
        submit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
