/*
 * Provides a phone-number login screen for switching to another account, with two flows chosen by
 * codeMode. One flow checks the number with the presenter first and then logs in with a password
 * from onPasswordCheckResult. The other flow requests an SMS code, with a 60-second resend
 * countdown, and logs in with that code. Input checks against the selected country code, the
 * bound-account check and toasts happen here, while network calls go through the
 * AccountLoginPresenter and its results come back through the EmoticonsBinder callbacks. onCreate
 * saves the current uid and token; after onLoginSuccess they are sent in one last request, and
 * whatever its outcome, the old session state is torn down, the new user is saved and the main
 * page opens.
 */
package com.evmebex.android.main.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.events.EventProfileNeedBindGame;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.EditTextFormator;
import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.LightStatusBarUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.activity.SelectCountryActivity;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.android.widgets.DrawableTextView;
import com.evmebex.dialog.AccountDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.oss.R;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.widgets.ClearEditText;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import j.u.c.j0.AuthHelper;
import app.core.client.helper.EditTextHelper;
import modules.app.main.helper.UserInfoStore;
import app.core.chatroom.cache.CacheManager;
import j.u.c.z.c.AccountLoginPresenter;
import j.u.c.z.c.EmoticonsBinder;
import app.core.common.login.helper.ActivityRouter;
import app.modules.core.relogin.util.TextSpanUtil;
import j.u.c.z.f.AccountLoginPresenterImpl;
import app.core.service.AppManager2;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.core.privacy.FeatureSwitch;
import app.core.chatroom.manager.ChatRoomManager;
import j.u.l.EventTracker;
import core.app.game.history.GameHistoryStore;
import j.u.t.AccountStore;
import app.core.api.account.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountLoginsFragment extends BaseMvpFragment<EmoticonsBinder, AccountLoginPresenter> implements EmoticonsBinder, View.OnClickListener {

    /**
     * Returned by getFragmentTag as this fragment's tag.
     */
    public static final String TAG = AccountLoginsFragment.class.getSimpleName();
    /**
     * Next button; the phone, password and code watchers enable and style it, and the fragment
     * itself is its click listener, with onViewClick acting on its id.
     */
    public TextView nextButton;
    public DrawableTextView countryView;
    public ClearEditText phoneInput;
    public AccountDialog accountDialog;
    /**
     * Guards showServiceDialog so a second dialog is not opened while one is marked shown; it is
     * cleared only in the dialog's button handler.
     */
    public boolean dialogShown = false;
    /**
     * Last phone text read from phoneInput; isAccountBound and the presenter calls use this field,
     * so callers refresh it from the view before relying on it.
     */
    public String phone;
    /**
     * Selected country code with its leading plus, e.g. "+86" after a country pick; it is prefixed
     * to the phone text to form the full number passed to the presenter.
     */
    public String countryCode;
    /**
     * Type flag passed unchanged to presenter.checkPhone with each number check.
     */
    public String checkType = "1";

    // true：密码登录（codeLayout 可见），false：验证码登录（passwordLayout 可见）
    public boolean codeMode = false;

    public LinearLayout codeLayout;
    public LinearLayout passwordLayout;
    public TextView switchModeText;
    public View codeHintView;

    // 密码登录相关
    public ClearEditText passwordInput;
    public ImageView eyeIcon;
    public boolean passwordVisible = false; // 默认密码不可见

    // 验证码相关
    public ClearEditText codeInput;
    public TextView sendCodeButton;
    /**
     * Holds the most recently started resend countdown so cancelCountDown and onDestroyView can
     * stop it; it is not cleared after cancelling.
     */
    public CountDownTimer countDownTimer = null;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back in this
     * class.
     */
    public static AccountLoginsFragment newInstance() {
        AccountLoginsFragment fragment = new AccountLoginsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after onCreateView, so the views found there already exist when initData wires the
     * phone input and reads the country code.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Order matters: the phone watchers are attached first, then countryCode is read from
     * countryView, and only then is the length filter chosen for that code.
     */
    public final void initData() {
        initPhoneInput();
        countryCode = fetchCountryCode();
        updateInputFilter();
    }

    /**
     * 根据国家码动态更新输入过滤器
     */
    public final void updateInputFilter() {
        // setFilters replaces the whole filter array. A null countryCode never matches, so it gets
        // the 20-character limit; the matching code gets 13 (11 digits and the two spaces that
        // EditTextFormator puts in).
        if (ResUtil.getString(R.string.a_2334).equalsIgnoreCase(countryCode)) {
            if (phoneInput != null) {
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            }
        } else {
            if (phoneInput != null) {
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        }
    }

    /**
     * Returns true after a toast when AccountStore already has an entry for the current phone
     * field; every login and send-code path stops on true, so such a number never reaches the
     * presenter.
     */
    public final boolean isAccountBound() {
        if (AccountStore.getInstance().findBound(phone) != null) {
            ToastUtil.show("当前账号已关联");
            return true;
        }
        return false;
    }

    /**
     * Presenter callback after a code request succeeds; starts the countdown that keeps the send
     * button disabled for 60 seconds.
     */
    @Override
    public void onCodeSent() {
        startCountDown();
        ToastUtil.show(getContext(), "验证码已发送成功！");
    }

    /**
     * On a non-null result, stores the phone and country code that were used, plus the current
     * time in whole seconds (e.g. 12345678 ms becomes 12345), stops loading and hands off to
     * requestLoginCheck; a null result does nothing, not even stopping the loading.
     */
    @Override
    public void onLoginSuccess(ValidatePasswordResultEntity entity) {
        if (entity != null) {
            // 保存国家码和手机号
            SPHelper.write("login_phone", phone);
            SPHelper.write("login_code", countryCode);
            SPHelper.write("newscorepoptime", System.currentTimeMillis() / 1000L);

            stopLoading();
            requestLoginCheck(entity);
        }
    }

    /**
     * Left empty, so account check results are not acted on by this fragment.
     */
    @Override
    public void onAccountCheckResult(ValidatePasswordResultEntity entity) {

    }

    @Override
    public void onPasswordCheckResult(ValidatePasswordResultEntity entity) {
        if (entity != null) {
            String use_type = entity.getUse_type();

            // Set only by onViewClick in codeMode and cleared on every number edit, focus loss or
            // country pick, so checks triggered by typing never start a login.
            if (pendingPasswordLogin) {
                // A use_type of 1 continues to password login; an empty, null or any other value,
                // e.g. "0", ends with the toast telling the user to log in with a code instead.
                if (!StringUtils.isEmptyOrNullStr(use_type) && ValueOf.toInt(use_type) == 1) {
                    loginWithPassword();
                } else {
                    ToastUtil.show("当前手机号未设置密码、请使用验证码登陆");
                }
            }
        }
    }

    /**
     * Runs the AuthHelper check for the given type and, once it returns a token, repeats the code
     * request for countryCode + phone with that token; the plain request in sendVerifyCode sends
     * an empty token.
     */
    @Override
    public void onAuthRequest(int type) {
        AuthHelper.getInstance().requestAuth(getActivity(), type, new AuthHelper.AuthCallback() {
            @Override
            public void onResult(String token) {
                if (presenter != null) {
                    presenter.requestCode(countryCode + phone, 0, token);
                }
            }
        });
    }

    /**
     * 密码登录逻辑
     */
    public final void loginWithPassword() {

        // Checks run in a fixed order, each failure showing a toast and returning: bound account,
        // country code, phone, number format for that code, then a non-empty password. The country
        // code and phone are re-read from the views, so the latest text overrides earlier values.
        if (this.isAccountBound()) {
            return;
        }

        if (this.countryView != null) {
            this.countryCode = this.countryView.getText().toString();
        }


        if (StringUtils.isEmpty(this.countryCode)) {
            ToastUtil.showToast(this.getContext(), "请选择国家码");
            return;
        }

        if (this.phoneInput != null) {
            this.phone = this.phoneInput.getText().toString();
        }

        if (StringUtils.isEmpty(this.phone)) {
            ToastUtil.showToast(this.getContext(), "请输入手机号");
            return;
        }

        if (!StringUtils.isMobileNumLegalNew(this.countryCode, this.phone)) {
            ToastUtil.showToast(this.getContext(), this.getString(R.string.a_0313));
            return;
        }

        String password = "";
        if (this.passwordInput != null) {
            password = this.passwordInput.getText().toString();
        }

        if (StringUtils.isEmpty(password)) {
            ToastUtil.showToast(getContext(), "请输入密码");
            return;
        }

        if (!TextUtils.isEmpty(countryCode)
                && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(password)) {
            // 密码登录
            if (this.passwordInput != null) {
                EditTextHelper.moveCursorToEnd(this.passwordInput);
            }
            // Turns the loading state on before the password request is sent to the presenter.
            FeatureSwitch.setLoading(true);
            if (presenter != null) {
                presenter.passwordLogin(countryCode, phone, password);
            }
        }

    }

    /**
     * 验证码登录逻辑
     */
    public final void loginWithCode() {

        // Same validation chain as loginWithPassword, ending with a non-empty code instead of a
        // password.
        if (this.isAccountBound()) {
            return;
        }

        if (this.countryView != null) {
            this.countryCode = this.countryView.getText().toString();
        }


        if (StringUtils.isEmpty(this.countryCode)) {
            ToastUtil.show(this.getContext(), "请选择国家码");
            return;
        }

        if (this.phoneInput != null) {
            this.phone = this.phoneInput.getText().toString();
        }

        if (StringUtils.isEmpty(this.phone)) {
            ToastUtil.show(this.getContext(), "请输入手机号");
            return;
        }

        if (!StringUtils.isMobileNumLegalNew(this.countryCode, this.phone)) {
            ToastUtil.show(this.getContext(), this.getString(R.string.a_0313));
            return;
        }

        String code = "";
        if (this.codeInput != null) {
            code = this.codeInput.getText().toString();
        }

        if (StringUtils.isEmpty(code)) {
            ToastUtil.show(this.getContext(), "请输入验证码");
            return;
        }

        // Codes of three characters or fewer are dropped without a message, e.g. "123" sends
        // nothing while "1234" is sent; this matches the code watcher, which enables the next
        // button only above three characters.
        if (code != null && code.length() > 3) {
            // 验证码登录
            if (this.codeInput != null) {
                EditTextHelper.moveCursorToEnd(this.codeInput);
            }
            if (presenter != null) {
                // Argument order is the code first, then the full number built from countryCode
                // and phone.
                presenter.codeLogin(code, countryCode + phone);
            }
        }
    }


    /**
     * @Description 初始化密码输入模块控件
     */
    public final void initPasswordViews(View view) {

        // Binds the eye toggle and a password watcher; the watcher enables the next button at six
        // or more characters, e.g. "abcde" leaves it disabled and "abcdef" enables it.
        eyeIcon = view.findViewById(R.id.iv_eye);

        eyeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onEyeClick(v);
            }
        });

        passwordInput = (ClearEditText) view.findViewById(R.id.input_password);
        if (passwordInput != null) {
            // 监听输入变化来控制按钮状态
            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null) {
                        return;
                    }
                    if (s.length() >= 6) {
                        // 获取序列长度，然后让下一步按钮可用
                        if (nextButton != null) {
                            nextButton.setClickable(true);
                            nextButton.setBackgroundResource(R.drawable.login_next_btn);
                        }
                    } else {
                        if (nextButton != null) {
                            nextButton.setClickable(false);
                            nextButton.setBackgroundResource(R.drawable.login_next_btn_default);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }


    /**
     * Restores the kept country code and phone into the views, formats the phone field, and
     * attaches the watcher and focus listener that rerun checkPhoneInput with pendingPasswordLogin
     * cleared.
     */
    public final void initPhoneInput() {
        if (!TextUtils.isEmpty(countryCode) && countryView != null) {
            countryView.setText(countryCode);
        }

        if (phoneInput != null) {
            EditTextFormator.formatPhoneEditText(phoneInput);
            EditTextHelper.moveCursorToEnd(phoneInput);
        }

        // A kept phone value is put back and checked unless it is exactly "+"; "+".contains(phone)
        // is true only for "+" here, because empty values were already skipped.
        if (!TextUtils.isEmpty(phone)) {
            if (!"+".contains(phone)) {
                if (phoneInput != null) {
                    phoneInput.setText(phone);
                }
                this.pendingPasswordLogin = false;
                checkPhoneInput(phone);
            }
        }

        if (phoneInput != null) {
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null) {
                        return;
                    }

                    // Fills countryCode from countryView while it is still empty, so the format
                    // check in checkPhoneInput has a code to test against.
                    if (TextUtils.isEmpty(countryCode)) {
                        if (countryView != null && countryView.getText() != null && countryView.getText().toString() != null) {
                            countryCode = countryView.getText().toString();
                        }
                    }

                    // Clearing the flag keeps a check started by typing from being taken as a
                    // password-login request.
                    pendingPasswordLogin = false;
                    checkPhoneInput("" + s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Uses the widget's own focus hook; when focus leaves with text present, both fields
            // are refreshed and the number is checked again.
            phoneInput.setCusOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && phoneInput != null && !TextUtils.isEmpty(phoneInput.getText())) {
                        if (countryView != null) {
                            countryCode = countryView.getText().toString();
                        }
                        phone = phoneInput.getText().toString();
                        pendingPasswordLogin = false;
                        checkPhoneInput(phone);
                    }
                }
            });
        }
    }

    /**
     * The parameter shadows the field: button clickability is decided against the passed code,
     * while the final checkPhoneInput uses the field, which onActivityResult sets to the same
     * value before calling.
     */
    public final void onCountrySelected(String countryCode) {

        if (phoneInput != null && phoneInput.getText() != null && phoneInput.getText().toString() != null) {
            if (StringUtils.isMobileNumLegalNew(countryCode, phoneInput.getText().toString())) {
                if (nextButton != null) {
                    nextButton.setClickable(true);
                }
            } else {
                if (nextButton != null) {
                    nextButton.setClickable(false);
                }
            }
        }

        if (countryView != null) {
            countryView.setText(countryCode);
        }

        if (phoneInput != null) {
            pendingPasswordLogin = false;
            checkPhoneInput(phoneInput.getText().toString());
        }
    }

    /**
     * Copies countryView's text into countryCode and returns it, or returns null without touching
     * the field when the view or its text is missing.
     */
    public final String fetchCountryCode() {
        String temp = null;
        if (countryView != null && countryView.getText() != null && countryView.getText().toString() != null) {
            temp = countryView.getText().toString();
            countryCode = temp;
        }
        return temp;
    }

    /**
     * @Description 发送验证码
     */
    public final void sendVerifyCode() {

        // Reads the phone before isAccountBound so the bound check sees the current text, then
        // repeats the login paths' checks and requests a code with an empty token; success comes
        // back through onCodeSent.
        if (this.phoneInput != null) {
            this.phone = this.phoneInput.getText().toString();
        }

        if (this.isAccountBound()) {
            return;
        }

        if (this.countryView != null) {
            this.countryCode = this.countryView.getText().toString();
        }


        if (StringUtils.isEmpty(this.countryCode)) {
            ToastUtil.show(this.getContext(), "请选择国家码");
            return;
        }

        if (this.phoneInput != null) {
            this.phone = this.phoneInput.getText().toString();
        }

        if (StringUtils.isEmpty(this.phone)) {
            ToastUtil.show(this.getContext(), "请输入手机号");
            return;
        }

        if (!StringUtils.isMobileNumLegalNew(this.countryCode, this.phone)) {
            ToastUtil.show(this.getContext(), this.getString(R.string.a_0313));
            return;
        }

        if (presenter != null) {
            presenter.requestCode(countryCode + phone, 0, "");
        }
    }

    /**
     * With no button or empty content, returns early and greys the button if it exists. A number
     * valid for the current countryCode is saved with its code and sent to the presenter as
     * countryCode + content; an invalid number leaves the button unchanged.
     */
    public final void checkPhoneInput(String content) {
        if (this.nextButton == null || StringUtils.isEmptyOrNullStr(content)) {
            if (this.nextButton != null) {
                nextButton.setClickable(false);
                nextButton.setBackgroundResource(R.drawable.login_next_btn_default);
            }
            return;
        }

        if (StringUtils.isMobileNumLegalNew(this.countryCode, content)) {
            SPHelper.write("login_phone", content);
            SPHelper.write("login_code", countryCode);
            if (presenter != null) {
                presenter.checkPhone(countryCode + content, checkType);
            }
        }

    }

    @Override
    public void showServiceDialog(String content) {

        // Skips empty content, and skips a new dialog while one is still marked shown.
        if (dialogShown || StringUtils.isEmptyOrNullStr(content)) {
            return;
        }
        String service = "官方客服";
        // Builds the message as a span from TextSpanUtil with the service keyword marked.
        SpannableStringBuilder builder = TextSpanUtil.createSpan(content, service);
        AccountDialog.Builder dialogBuilder = new AccountDialog.Builder(getContext());
        dialogBuilder.setMessage(builder);
        dialogBuilder.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (accountDialog != null && accountDialog.isShowing()) {
                    accountDialog.dismiss();
                }
                dialogShown = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog returned by show() is kept so the button handler can dismiss it.
        accountDialog = dialogBuilder.show();
        dialogShown = true;
    }

    /**
     * Reports the fragment as alive while it is added to its activity.
     */
    @Override
    public boolean isAlived() {
        return this.isAdded();
    }

    // ===================== 切换与倒计时 =====================

    public final void startCountDown() {
        // Logs a signup analytics event, then starts a 60000 ms countdown that ticks every 1000
        // ms. Each tick disables the send button and shows whole seconds left, e.g. 59400 ms
        // remaining shows "59s", and onFinish re-enables it with its label. Every call creates a
        // new timer and stores it in countDownTimer.
        String clickMode = "手机号验证码页面-获取验证码";
        EventTracker eventTracker = new EventTracker();
        eventTracker.setEvent("signup");
        eventTracker.addParam("clickMode", clickMode);
        eventTracker.track();
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (sendCodeButton != null) {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(Color.parseColor("#ff22ffa8"));
                    sendCodeButton.setText(l / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (sendCodeButton != null) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(Color.parseColor("#ffffffff"));
                    sendCodeButton.setText("获取验证码");
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * CountDownTimer.cancel does not run onFinish, so it is called by hand to re-enable the send
     * button and restore its label and color.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * @Description 初始化输入验证码模块控件
     */
    public final void initCodeViews(View view) {

        // Binds the send-code button and a code watcher; the watcher enables the next button above
        // three characters, the same limit loginWithCode applies.
        sendCodeButton = view.findViewById(R.id.txt_send_code);
        if (sendCodeButton != null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onSendCodeClick(v);
                }
            });
        }

        codeInput = (ClearEditText) view.findViewById(R.id.input_code);
        if (codeInput != null) {
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null) {
                        return;
                    }
                    if (s.length() > 3) {
                        // 获取序列长度，然后让下一步按钮可用
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.login_next_btn);
                    } else {
                        nextButton.setClickable(false);
                        nextButton.setBackgroundResource(R.drawable.login_next_btn_default);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    // ===================== 点击事件 =====================

    @SensorsDataInstrumented
    private void onLayoutClick(View v) {
        // A tap on the background hides the phone field's keyboard, and the click is then reported
        // to the tracking helper.
        if (phoneInput != null) {
            KeyboardUtils.hideKeyboard(phoneInput);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stops loading and saves the typed phone before opening the country picker; request code 1 is
     * the value onActivityResult checks for.
     */
    @SensorsDataInstrumented
    private void onCountryClick(View v) {
        stopLoading();
        if (phoneInput != null) {
            Editable phoneText = phoneInput.getText();
            if (phoneText != null) {
                phone = phoneText.toString();
            }
        }
        startActivityForResult(new Intent(getContext(), SelectCountryActivity.class), 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Toggles codeMode with a flip animation. Leaving codeMode shows passwordLayout, clears
     * passwordInput and hides the hint; entering it cancels any running countdown, shows
     * codeLayout, clears codeInput and shows the hint.
     */
    @SensorsDataInstrumented
    private void onSwitchModeClick(View v) {
        if (codeMode) {
            flipViews(codeLayout, passwordLayout);
            if (passwordInput != null) {
                passwordInput.setText("");
            }
            if (codeHintView != null) {
                codeHintView.setVisibility(View.GONE);
            }
            switchModeText.setText("密码登录");
            codeMode = false;
        } else {
            cancelCountDown();
            flipViews(passwordLayout, codeLayout);
            if (codeInput != null) {
                codeInput.setText("");
            }
            if (codeHintView != null) {
                codeHintView.setVisibility(View.VISIBLE);
            }
            switchModeText.setText("验证码登录");
            codeMode = true;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    @SensorsDataInstrumented
    private void onEyeClick(View v) {
        // With no password field, the click is still reported before returning.
        if (passwordInput == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        String password = passwordInput.getText().toString();
        // The visibility toggle runs only when the field has text; an empty field leaves the icon
        // and mode unchanged, and after each switch the cursor is placed at the end.
        if (!StringUtils.isEmptyOrNullStr(password)) {
            // 切换明文显示状态
            if (!passwordVisible) {
                eyeIcon.setImageResource(R.drawable.icon_pass_open_eye2);
                // 设置密码可见
                passwordVisible = true;
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordInput.setSelection(password.length());
            } else {
                eyeIcon.setImageResource(R.drawable.icon_pass_close_eye2);
                // 设置密码不可见
                passwordVisible = false;
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordInput.setSelection(password.length());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SensorsDataInstrumented
    private void onSendCodeClick(View v) {
        // Send-code taps go straight to sendVerifyCode, which does all the validation.
        sendVerifyCode();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * @Description 视图翻转动画, 由正面翻转到反面
     */
    public final void flipViews(final View fromView, final View toView) {

        // Runs two 200 ms halves: fromView turns from 0 to 90 degrees about its x axis while
        // speeding up, and when that ends it is hidden, toView is shown and turned from -90 to 0
        // while slowing down, so the swap happens edge-on after about 400 ms in all.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fromView, "rotationX", 0, 90);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());

        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(toView, "rotationX", -90, 0);
        animator2.setDuration(200);
        animator2.setInterpolator(new DecelerateInterpolator());

        // 前半段动画结束后再翻出目标视图
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fromView.setVisibility(View.GONE); // 隐藏当前视图
                animator2.start(); // 开启动画
                toView.setVisibility(View.VISIBLE); // 显示目标视图
            }
        });
        animator.start(); // 开始动画
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Presenter errors are shown as a toast exactly as received.
     */
    @Override
    public void showError(String error) {
        ToastUtil.showToast(error);
    }

    /**
     * Asks the presenter to cancel its loading state; does nothing before a presenter exists.
     */
    public final void stopLoading() {
        if (presenter != null) {
            presenter.cancelLoading();
        }
    }

    /**
     * For the next button, refreshes countryCode and phone from the views and stops on a bound
     * account. In codeMode it marks a pending password login and runs the number check, whose
     * result in onPasswordCheckResult goes on to loginWithPassword; otherwise it logs in with the
     * entered code.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        if (view.getId() == R.id.id_txt_next) {
            // 下一步
            if (countryView != null) {
                countryCode = countryView.getText().toString();
            }

            if (phoneInput != null) {
                phone = phoneInput.getText().toString();
            }

            if (isAccountBound()) {
                return;
            }
            if (codeMode) {
                // 先校验手机号，回调中再进行密码登录
                pendingPasswordLogin = true;
                checkPhoneInput(phone);
            } else {
                loginWithCode();
            }
        }

    }

    /**
     * Set by onViewClick before a number check in codeMode, cleared by every number edit, focus
     * loss or country pick, and read only in onPasswordCheckResult.
     */
    public boolean pendingPasswordLogin = false;

    /**
     * Supplies the presenter implementation that handles all requests from this fragment.
     */
    @Override
    public AccountLoginPresenter createPresenter() {
        return new AccountLoginPresenterImpl();
    }

    /**
     * Saves the uid and token of the account being switched from, before any new login replaces
     * them; requestLoginCheck reads them back and completeLogin deletes them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //保存当前切换账户
        SPHelper.apply("account_switch_uid", UserSession.getUid());
        SPHelper.apply("account_switch_token", UserSession.getToken());

    }

    /**
     * Inflates the layout, wires the click handlers and sets the starting state to match codeMode
     * false: codeLayout hidden and passwordLayout visible. The password and code views are bound
     * here, while the phone watchers are added later in initData.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_account_logins, container, false);
        LinearLayout layoutContainer = (LinearLayout) root.findViewById(R.id.layoutContainer);
        if (layoutContainer != null) {
            layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLayoutClick(v);
                }
            });
        }

        countryView = (DrawableTextView) root.findViewById(R.id.choose_country);
        if (countryView != null) {
            countryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCountryClick(v);
                }
            });
        }

        phoneInput = (ClearEditText) root.findViewById(R.id.input_number);
        if (phoneInput != null) {
            //让主页面立即显示输入法键盘
            KeyboardUtils.showKeyboard(phoneInput);
        }

        nextButton = (TextView) root.findViewById(R.id.id_txt_next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }

        codeLayout = root.findViewById(R.id.id_layout_code);
        if (codeLayout != null) {
            codeLayout.setVisibility(View.GONE);
        }



        passwordLayout = root.findViewById(R.id.id_layout_password);
        if (passwordLayout != null) {
            passwordLayout.setVisibility(View.VISIBLE);
        }

        codeHintView = root.findViewById(R.id.code_hint);
        switchModeText = root.findViewById(R.id.switch_mode);
        if (switchModeText != null) {
            switchModeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSwitchModeClick(v);
                }
            });
        }

        initPasswordViews(root);
        initCodeViews(root);


        // The hint's service keyword becomes a span, and LinkMovementMethod is set so a clickable
        // span in it can receive taps.
        TextView txtHint = root.findViewById(R.id.txt_hint);
        if (txtHint != null) {
            String hintStr = "如遇到登录问题，请联系客服处理官方客服";
            String hintKey = "官方客服";
            SpannableStringBuilder hintSpan = TextSpanUtil.createSpan(hintStr, hintKey);
            txtHint.setMovementMethod(LinkMovementMethod.getInstance());
            txtHint.setText(hintSpan);
        }

        return root;
    }

    /**
     * Stops the countdown before the views go away and lets the presenter cancel outstanding
     * requests.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelCountDown();
        if (presenter != null) {
            presenter.cancelRequestOnDestroy();
        }
    }

    /**
     * Reapplies the status bar style each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("oneKeyLogin", "oneKeyLogin------------------>");
        LightStatusBarUtils.setLightStatusBarAboveAPI23(getActivity(), false, true, true, false);
    }

    /**
     * Handles the country picker result for request code 1. The returned code gets a leading plus,
     * e.g. return_code "86" becomes "+86"; then the length filter is chosen and the number is
     * rechecked for that code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {

                this.countryCode = "+" + bundle.getString("return_code");
                // 更新过滤器长度
                updateInputFilter();
                onCountrySelected(this.countryCode);
            }
        }
    }

    /**
     * 用切换前保存的 uid 和 token 发起请求，无论成功失败都完成登录
     */
    public final void requestLoginCheck(final ValidatePasswordResultEntity data) {
        // Sends the saved uid and token of the previous account; completeLogin runs on success and
        // on error alike, so a failing request never blocks the new login.
        String uid = SPHelper.readString("account_switch_uid");
        String token = SPHelper.readString("account_switch_token");
        LogUtils.e("=====doLoginHandler=================" + uid);

        RequestManager.getInstance().request(
                new ApiRequest<>(null, new HttpCallbacks.ApiSuccessCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        completeLogin(data);
                    }
                }, new HttpCallbacks.ApiErrorCallback() {
                    @Override
                    public void onError(ApiException e) {
                        completeLogin(data);
                    }
                }), uid, token);

    }

    /**
     * 完成登陆逻辑
     */
    public final void completeLogin(ValidatePasswordResultEntity data) {
        // Does nothing without a result and its userinfo. Otherwise it first drops the saved
        // switch keys and clears the previous session's chat room, primary and secondary managers,
        // tracker state and game history, then saves the new login details, user info and game
        // history.
        if (data != null && data.getUserinfo() != null) {

            //移除用户临时Uid缓存值
            SPHelper.delete("account_switch_uid");
            SPHelper.delete("account_switch_token");

            ChatRoomManager.getInstance().clear();
            if (AppManager2.getInstance().getPrimary() != null) {
                AppManager2.getInstance().getPrimary().destory();
            }
            EventTracker.reset();

            if (AppManager2.getInstance().getSecondary() != null) {
                AppManager2.getInstance().getSecondary().destory();
            }
            GameHistoryStore.clear();

            UserInfoBean userinfo = data.getUserinfo();

            List<String> games = new ArrayList<>();

            String password = data.getPassword();
            String accessToken = data.getToken();
            String _accessToken = data.getAccess_token();
            String update_time = TextUtils.isEmpty(userinfo.getUpdate_time()) ? "" : userinfo.getUpdate_time();
            String phone = userinfo.getPhone();
            String unique_phone = userinfo.getUnique_phone();
            String userId = userinfo.getUserId();
            String userName = userinfo.getUsername();
            List<String> game_icons = userinfo.getGame_icons();
            String gouhao = userinfo.getGouhao();
            String badge2 = userinfo.getBadge2();
            String user_v_icon = userinfo.getUser_v_icon();
            String category = userinfo.getCate_desc();
            String gender = String.valueOf(userinfo.getGender());
            String nobilityInfo = userinfo.getNobilityInfoJson();
            final String decorateInfo = userinfo.getDecorateInfoJson();

            // Stores the new account's identity, both tokens and its profile fields; the cast
            // requires game_icons to be an ArrayList.
            MyApplication.getInstance().saveLoginInfo(userId, userName, accessToken, _accessToken,
                    (ArrayList<String>) game_icons, gouhao, update_time, phone,
                    unique_phone, user_v_icon, category,
                    gender, nobilityInfo, decorateInfo, badge2);
            UserInfoStore.save(userinfo);
            GameHistoryStore.save(data.getUser_game_history());
            EventTracker.setUserId(userId);
            CacheManager.clear();
            // The activity is read before other activities are finished, so it can still open the
            // main page and be finished afterwards.
            Activity activity = getActivity();
            // Asks AppManager to finish activities except AccountBindActivity before the main page
            // opens.
            AppManager.getAppManager().finishActivitysExceptAssign(AccountBindActivity.class);
            if (activity != null) {
                ActivityRouter.openMainPage(activity);
            }
            // After the main page is opened, listeners are told the profile may need a bound game,
            // and the React Native side receives the login event with "1" before this activity
            // finishes.
            EventBus.getDefault().post(new EventProfileNeedBindGame());
            NativeCallRn.event("EventLoginLogout", "1");
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
