/*
 * Lets the user look up an account through one of three third-party logins, then routes on the
 * validation result. A button click shows the loading dialog, asks the presenter to start that
 * login, and records channelName. Results arrive through onActivityResult, which forwards them to
 * the presenter, or as a LoginUserInfoBean event, which asks the presenter to validate the
 * account. The view callback showValidateResult then closes the loading dialog and does one of
 * three things: opens FindInformationFragment, shows a toast, or offers a dialog that leads to
 * UpdataPassWordFragment. The channelName set at click time is the loginMode of every event logged
 * here, and it is passed on to the next screen.
 */
package com.evmebex.android.relogins.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.core.parse.entity.base.LoginUserInfoBean;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.oss.R;

import app.core.track.EventTracker;
import app.modules.core.relogin.contract.ThirdAccountPresenter;
import app.modules.core.relogin.contract.ThirdAccountView;
import app.modules.core.relogin.presenter.ThirdAccountPresenterImpl;
import app.modules.core.relogin.util.TextSpanUtil;

import org.greenrobot.eventbus.Subscribe;

public class FindThridAccountFragment extends BaseMvpFragment<ThirdAccountView, ThirdAccountPresenter>
        implements ThirdAccountView, View.OnClickListener {

    public static final String TAG = FindThridAccountFragment.class.getSimpleName();
    public ImageView backButton;
    public ImageView wechatButton;
    public ImageView weiboButton;
    public ImageView qqButton;
    /**
     * The bind-conflict dialog currently open, if any. It is kept so it can be closed before a new
     * one is shown and when the view is destroyed.
     */
    public CommonDialog dialog;
    /**
     * Label of the most recently clicked login button; null until a button is clicked.
     */
    public String channelName = null;

    @Override
    public ThirdAccountPresenter createPresenter() {
        return new ThirdAccountPresenterImpl();
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtil.showToast(getContext(), errorMessage);
    }

    /**
     * Chooses the icon of the weibo_login_button view from the app channel. Channel "108",
     * compared ignoring case, gets icon_xiaomior_button; any other channel gets icon_weibo_button.
     */
    public final void updateLoginIcon() {
        if ("108".equalsIgnoreCase(AppMaster.getInstance().getChannel())) {
            weiboButton.setImageResource(R.drawable.icon_xiaomior_button);
        } else {
            weiboButton.setImageResource(R.drawable.icon_weibo_button);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound weiboButton.
        updateLoginIcon();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_third_account, container, false);
        backButton = view.findViewById(R.id.iv_back_button);
        backButton.setOnClickListener(this);
        wechatButton = view.findViewById(R.id.wechat_login_button);
        wechatButton.setOnClickListener(this);
        weiboButton = view.findViewById(R.id.weibo_login_button);
        weiboButton.setOnClickListener(this);
        qqButton = view.findViewById(R.id.qq_login_button);
        qqButton.setOnClickListener(this);
        TextView kefu = (TextView) view.findViewById(R.id.login_kefu);
        if (kefu != null) {
            SpannableStringBuilder builder = TextSpanUtil.buildLinkText("如遇到登录问题，请联系客服处理官方客服", "官方客服");
            kefu.setMovementMethod(LinkMovementMethod.getInstance());
            kefu.setText(builder);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes sure a loading dialog shown by a login click does not outlast the fragment.
        getBaseFragmentActivity().dismissLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog before its view goes away, and drops the reference so the next
        // showBindConflictDialog starts fresh.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroyView();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.iv_back_button) {
            getBaseFragmentActivity().popBackStackTop();
        } else if (v.getId() == R.id.wechat_login_button) {
            // The type codes passed to thirdLogin are 1 for this button, 3 for weibo_login_button
            // and 2 for qq_login_button. channelName is set after the thirdLogin call.
            getBaseFragmentActivity().showLoadingDialog();
            presenter.thirdLogin(this, 1);
            channelName = "微信";
        } else if (v.getId() == R.id.weibo_login_button) {
            getBaseFragmentActivity().showLoadingDialog();
            presenter.thirdLogin(this, 3);
            channelName = "微博";
        } else if (v.getId() == R.id.qq_login_button) {
            getBaseFragmentActivity().showLoadingDialog();
            presenter.thirdLogin(this, 2);
            channelName = "QQ";
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Closes any loading dialog left by a login click whenever the fragment resumes.
        getBaseFragmentActivity().dismissLoadingDialog();
    }


    /**
     * EventBus handler for a posted LoginUserInfoBean. A null bean is ignored; otherwise the
     * wechat button is made clickable again and the account is validated with type 4.
     */
    @Subscribe
    public void onEvent(LoginUserInfoBean userInfoBean) {
        if (null != userInfoBean) {

            if (wechatButton != null) {
                wechatButton.setClickable(true);
            }

            presenter.validateThirdAccount(userInfoBean, 4);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 11101 and 10102 go to handleLoginResult, and every other code goes to
        // handleActivityResult. Both calls are skipped while presenter is null.
        if (requestCode != 11101 && requestCode != 10102) {
            if (presenter != null) presenter.handleActivityResult(requestCode, resultCode, data);

        } else {
            if (presenter != null) {
                presenter.handleLoginResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void showValidateResult(ValidatePasswordResultEntity validateResult) {
        // Loading ends here whatever the result. A null entity or an empty use_type then does
        // nothing more.
        getBaseFragmentActivity().dismissLoadingDialog();

        if (validateResult != null) {
            String strUseType = validateResult.getUse_type();
            if (TextUtils.isEmpty(strUseType)) {
                return;
            }
            int useType = ValueOf.toInt(strUseType);

            handleValidateResult(useType, validateResult);
        }
    }

    @Override
    public void dismissLoading() {
        getBaseFragmentActivity().dismissLoadingDialog();
    }

    /**
     * Use types 1 and 2 open FindInformationFragment with channelName and log a retrieveok true
     * event with result 登录. Type 5 shows the a_1000147 toast, type 6 opens the bind-conflict
     * dialog, and any other value shows the a_1000154 toast. The default label comes before cases
     * 5 and 6, but Java still matches those cases by value.
     */
    public final void handleValidateResult(int useType, ValidatePasswordResultEntity validateResult) {
        switch (useType) {
            case 1:
            case 2:
                FindInformationFragment fragment = FindInformationFragment.newInstanceWithChannel(validateResult, channelName);
                getBaseFragmentActivity().replaceFragmentWithAnim(fragment);
                EventTracker tracker = new EventTracker();
                tracker.setEventName("retrieve");
                tracker.put("loginMode", channelName);
                tracker.put("retrieveok", "true");
                tracker.put("retrieveResult", "登录");
                tracker.track();
                break;
            default:
                ToastUtil.showToast(getContext(), getString(R.string.a_1000154));
                break;
            case 5:
                ToastUtil.showToast(getContext(), ResUtil.getString(R.string.a_1000147));
                break;
            case 6:
                showBindConflictDialog(validateResult);
                break;
        }
    }

    /**
     * Closes any earlier dialog, then shows a cancelable dialog whose content includes the bind
     * user's username. Its negative button only closes the dialog.
     */
    public final void showBindConflictDialog(final ValidatePasswordResultEntity validateResult) {
        if (dialog != null)
            dialog.dismiss();
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(ResUtil.getString(R.string.a_1000140));
        builder.setContent(ResUtil.getString(R.string.a_1000141, validateResult.getBind_user_username()));
        builder.setNegativeButton(getResources().getString(R.string.a_2409), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The positive button closes the dialog, logs a 更换绑定 event, and opens
        // UpdataPassWordFragment with type 4, no username and the bind user's id.
        builder.setPositiveButton(getResources().getString(R.string.a_1000142), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                EventTracker tracker = new EventTracker();
                tracker.setEventName("retrieve");
                tracker.put("loginMode", channelName);
                tracker.put("retrieveok", "true");
                tracker.put("retrieveResult", "更换绑定");
                tracker.track();
                openUpdatePassword(4, null,
                        validateResult.getBind_user_id(), channelName);
            }
        });
        // Stored so the button handlers and onDestroyView can close this exact dialog.
        dialog = builder.show();
    }

    /**
     * Replaces this screen, with animation, by an UpdataPassWordFragment built from the four
     * arguments.
     */
    public final void openUpdatePassword(int type, String username, String id, String channelName) {
        UpdataPassWordFragment fragment = UpdataPassWordFragment.newInstance(type, username, id, channelName);
        getBaseFragmentActivity().replaceFragmentWithAnim(fragment);
    }
}
