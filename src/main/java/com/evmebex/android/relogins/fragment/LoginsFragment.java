/*
 * Drives a phone-number login screen that offers verification-code login, password login and a
 * one-key auth page, all gated by a shared agreement flag. Phone and area code live in the
 * phoneNumber and areaCode fields, which are re-read from the inputs before each action and then
 * handed to the LoginPresenter. Results come back through the LoginView callbacks such as
 * onSendCodeSuccess, onCheckPhoneResult and onLoginSuccess. Password login takes two steps: the
 * next button sets awaitingPasswordCheck and asks the presenter to check the phone, and only that
 * check's result calls loginWithPassword. Views are bound in onCreateView and filled in
 * onActivityCreated, while onResume reopens the one-key page when its flags allow.
 */
package com.evmebex.android.relogins.fragment;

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
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.events.EventProfileNeedBindGame;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.EditTextFormator;
import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.LightStatusBarUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.activity.LoginProtolActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.relogins.activity.SelectCountryActivity;
import com.evmebex.android.relogins.activity.UpdataPassWordActivity;
import com.evmebex.android.relogins.entity.AKeyLoginEntity;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.android.widgets.DrawableTextView;
import com.evmebex.dialog.AccountDialog;
import com.evmebex.oss.R;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.widgets.ClearEditText;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.login.contract.LoginPresenter;
import app.core.common.login.contract.LoginView;
import app.core.common.login.helper.ActivityRouter;
import app.core.common.login.helper.LoginManager;
import app.core.common.login.helper.LoginStateListener;
import app.core.common.login.helper.OneKeyListener;
import app.core.common.login.helper.OneKeyManager;
import app.modules.core.relogin.util.TextSpanUtil;
import app.core.common.login.presenter.LoginPresenterImpl;
import app.core.common.onekey.CacheManager;
import app.core.common.util.AgreementNavigator;
import app.core.common.util.InputUtils;
import app.core.common.util.VerifyHelper;
import app.core.privacy.FeatureSwitch;
import app.core.track.EventHelper;
import app.core.track.EventTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as the next button's click listener; the other controls use lambdas or anonymous
 * listeners that forward to private handlers.
 */
public class LoginsFragment extends BaseMvpFragment<LoginView, LoginPresenter> implements LoginView , View.OnClickListener {
    public static final String TAG = LoginsFragment.class.getSimpleName();
    /**
     * Last phone text read from the input or the arguments; each handler overwrites it before use,
     * and checkPhone, the forgot-password handler and onLoginSuccess save it as login_phone.
     */
    public String phoneNumber;
    /**
     * Country code with its leading plus sign, e.g. "+44" after a country is picked in
     * onActivityResult; it is put in front of phoneNumber with no separator when sent to the
     * presenter.
     */
    public String areaCode;
    public TextView nextButton;
    public ImageView backButton;
    /**
     * Becomes VISIBLE once the one-key page fails or returns a token, and nothing sets it back;
     * onResume applies it to backButton and, while it is VISIBLE, does not reopen the one-key
     * page, and showError then also closes the auth page.
     */
    public int backVisibility = View.INVISIBLE;
    /**
     * Lets onResume reopen the one-key page; cleared when that page is cancelled and set again by
     * the next button, either login attempt and the two document links in the agreement text.
     */
    public boolean oneKeyEnabled = true;
    public AccountDialog dialog;
    /**
     * Blocks a second account dialog; set when one is shown and cleared by its confirm button.
     */
    public boolean dialogShown = false;
    public ClearEditText phoneEditText;

    public DrawableTextView countryCodeView;
    /**
     * Sent with every phone check as the second argument to presenter.checkPhone; nothing in this
     * class changes it.
     */
    public String loginType = "1";


    public TextView codeButton;
    public ClearEditText codeEditText;


    //----------------------------------------------------------------------------------

    public CheckBox agreeCheckBox;//协议勾选CheckBox

    public TextView agreementText;//协议文本

    /**
     * Kept equal to the checkbox: setAgreed writes both, and the checkbox listener copies
     * isChecked back, so the two end with the same value whichever side is toggled.
     */
    public boolean agreed = false;//共用状态：是否同意协议

    //----------------------------------------------------------------------------------

    public LinearLayout agreementLayout;//协议文本所在layout，设置为可点击，并触发勾选CheckBox状态

    public LinearLayout passwordLayout;//密码登录 UI容器 加载密码登录UI

    public LinearLayout codeLayout;//验证码登录 UI容器 加载验证码UI

    public TextView switchModeText;//切换登录模式文本

    public boolean codeMode = false;//true 时为密码登录模式，false 时为验证码登录模式

    public TextView forgetPasswordText;//忘记密码按键--密码登录模式

    public View dividerView;//“|" 分隔符--密码登录模式

    //----------------------------------------------------------------------------------
    public ClearEditText passwordEditText;

    public ImageView eyeImage;

    public boolean passwordVisible = false;//密码是否可见

    public boolean awaitingPasswordCheck = false;//手机号校验结果返回后是否继续密码登录

    //----------------------------------------------------------------------------------
    public CountDownTimer countDownTimer = null;
    /**
     * Set when initOneKeyLogin opens the auth page and cleared by its cancel and failure callbacks
     * or by the back button, so a second call while the page is open returns early.
     */
    public boolean oneKeyInProgress = false;


    /**
     * Stores the values under the keys that onCreate reads back; onCreate reads getArguments()
     * directly, relying on the bundle set here.
     */
    public static LoginsFragment newInstance(String areaCode, String phoneNumber) {
        LoginsFragment fragment = new LoginsFragment();
        Bundle args = new Bundle();
        args.putString("mPhoneNumber", phoneNumber);
        args.putString("mAreaCode", areaCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * 同步协议勾选状态
     */
    public final void setAgreed(boolean now) {
        agreed = now;
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(now);
        }
        if (now) {
            CacheManager.prepare();
            FeatureSwitch.setEnabled(true);
        }
    }

    /**
     * layout flip animation
     *
     * @param hideView hide layout
     * @param showView show layout
     */
    public final void flipViews(final View hideView, final View showView) {
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(hideView, "rotationX", 0f, 90f);
        hideAnimator.setDuration(200);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(showView, "rotationX", -90f, 0f);
        showAnimator.setDuration(200);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The hidden view is made GONE before the second animation starts so it stops
                // taking layout space; showView becomes visible right after its rotation starts at
                // -90 degrees, where it is edge-on.
                hideView.setVisibility(View.GONE);
                showAnimator.start();
                showView.setVisibility(View.VISIBLE);
            }
        });
        hideAnimator.start();
    }

    /**
     * Called before leaving this screen for another page (agreement links, country picker) and
     * before moving to the main screen; does nothing while no presenter exists.
     */
    public final void stopPresenter() {
        if (presenter != null) {
            presenter.stop();
        }
    }

    /**
     * 跳转到协议页面
     */
    public final void openAgreementPage(final String from) {
        // A fast repeat tap returns here, before any page opens or any listener is registered.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        Activity activity = AppManager.getAppManager().topActivity();
        Intent in = new Intent(activity, LoginProtolActivity.class);
        in.putExtra("whereFrom", from);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(in);
        if (activity instanceof Activity) {
            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_no_anim);
        }
        // Registers a one-shot listener for the page's result. "login" or any other value that is
        // not "onelogin", including null or empty, turns agreement on; "onelogin" only prepares
        // the one-key cache and leaves the agreement flag alone. Every path removes the listener,
        // so each opening handles at most one answer.
        LoginManager.getInstance().setListener(new LoginStateListener() {
            @Override
            public void onResult(String string) {
                if (!StringUtils.isEmptyOrNullStr(string) && string.equals("login")) {
                    setAgreed(true);
                    LoginManager.getInstance().removeListener();
                } else if (!StringUtils.isEmptyOrNullStr(string) && string.equals("onelogin")) {
                    CacheManager.prepare();
                } else {
                    setAgreed(true);
                }
                LoginManager.getInstance().removeListener();
            }

        });
    }

    /**
     * 未勾选协议时的预留处理
     */
    public final void onAgreementNotChecked() {
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so its ticks no longer update the code button, cancels pending
        // presenter requests and marks the one-key manager inactive, which lets initOneKeyLogin
        // and onResume open the page again later.
        super.onDestroyView();
        cancelCountDown();
        if (null != presenter) {
            presenter.cancelRequestOnDestroy();
        }
        OneKeyManager.getInstance().setActive(false);
    }


    @Override
    public void onDestroy() {
        // Fragment-level teardown releases the one-key cache prepared by setAgreed and drops any
        // agreement listener that openAgreementPage left registered.
        super.onDestroy();
        CacheManager.release();
        OneKeyManager.getInstance().setActive(false);
        LoginManager.getInstance().removeListener();
    }

    /**
     * 关闭倒计时
     */
    public final void cancelCountDown() {
        // cancel() alone does not run onFinish, so it is called by hand to put the code button
        // back to enabled with its original label; with no timer yet this does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * Wires the code panel: the get-code button forwards to onGetCodeClick, and the code field's
     * watcher enables the next button from 4 characters on (length > 3), e.g. "123" leaves it
     * disabled and "1234" enables it. Each watcher sets the button only from its own field, so the
     * latest edit decides its state.
     */
    public final void initCodeViews(View view) {
        //---------------------获取验证码---------------------------------
        codeButton = view.findViewById(R.id.code_button);
        if (codeButton != null) {
            codeButton.setOnClickListener(view1 -> onGetCodeClick(view1));
        }

        //---------------------验证码输入框-------------------------------
        codeEditText = view.findViewById(R.id.code_edit_text);
        if (codeEditText != null) {
            codeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (charSequence == null) {
                        return;
                    }
                    final int len = charSequence.length();
                    if (len > 3) {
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
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    /**
     * 校验手机号，合法时查询该手机号的登录方式
     */
    public final void checkPhone(String number) {
        // Only disables the next button, when the number is empty; it never enables it. A legal
        // number is saved under login_phone and login_code and sent with loginType as areaCode
        // plus number, e.g. "+44" and "7700900123" become "+447700900123"; an illegal one is
        // neither saved nor sent. Every caller sets awaitingPasswordCheck just before this call,
        // and that flag decides whether the result leads to a login.
        if (nextButton == null || StringUtils.isEmptyOrNullStr(number)) {
            if (nextButton != null) {
                nextButton.setClickable(false);
                nextButton.setBackgroundResource(R.drawable.login_next_btn_default);
            }
            return;
        }
        if (StringUtils.isMobileNumLegalNew(areaCode, number)) {
            SPHelper.write("login_phone", number);
            SPHelper.write("login_code", areaCode);
            if (presenter != null) {
                presenter.checkPhone(areaCode + number, loginType);
            }
        }
    }

    /**
     * 获取验证码埋点，并开启1分钟倒计时
     */
    public final void startCountDown() {
        // Tracks the get-code click, then starts a 60 s timer that ticks each second; the label
        // shows whole seconds left, e.g. 59400 ms remaining shows "59s", and the button stays
        // disabled until onFinish re-enables it. The field keeps only the latest timer, which is
        // the one cancelCountDown stops.
        EventTracker tracker = new EventTracker();
        tracker.setEvent("signup");
        tracker.put("clickMode", "手机号验证码页面-获取验证码");
        tracker.track();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (codeButton != null) {
                    codeButton.setEnabled(false);
                    codeButton.setTextColor(Color.parseColor("#ff22ffa8"));
                    codeButton.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (codeButton != null) {
                    codeButton.setEnabled(true);
                    codeButton.setTextColor(Color.parseColor("#ffffffff"));
                    codeButton.setText("获取验证码");
                }
            }
        }.start();
    }

    /**
     * Unlike the code field, the password field enables the next button from 6 characters on, e.g.
     * "12345" keeps it disabled. eyeImage gets its listener without a null check, so the password
     * panel must contain that view.
     */
    public final void initPasswordViews(View view) {
        //---------------------密码模式显示开关---------------------------------
        eyeImage = view.findViewById(R.id.eye_image);
        eyeImage.setOnClickListener(view1 -> onEyeClick(view1));
        //---------------------密码输入框---------------------------------
        passwordEditText = view.findViewById(R.id.password_edit_text);
        if (passwordEditText != null) {
            passwordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (charSequence == null) {
                        return;
                    }
                    final int len = charSequence.length();
                    if (len >= 6) {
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
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    /**
     * 密码可见切换
     */
    @SensorsDataInstrumented
    private void onEyeClick(View view) {
        // The click is tracked on the early return as well as on the normal path. Toggling is
        // ignored while the field is empty, so the icon, the transformation and passwordVisible
        // change together only for non-empty text; after each switch the cursor is put back after
        // the last character.
        if (passwordEditText == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String passWord = passwordEditText.getText().toString();
        if (!StringUtils.isEmptyOrNullStr(passWord)) {
            if (!passwordVisible) {
                eyeImage.setImageResource(R.drawable.icon_pass_open_eye2);
                passwordVisible = true;
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordEditText.setSelection(passWord.length());
            } else {
                eyeImage.setImageResource(R.drawable.icon_pass_close_eye2);
                passwordVisible = false;
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordEditText.setSelection(passWord.length());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 初始化协议文本
     */
    public final void initAgreementText() {
        // Appends to whatever text the view already holds; it is called from initLoginViews after
        // the views are bound. Span ranges count characters of the sentence: 0 to 5 covers the
        // five-character lead-in, 5 to 14 the first bracketed title with both brackets, 14 is the
        // ampersand left unlinked, and 15 to 21 the second bracketed title. Changing the wording
        // means recounting these offsets.
        if (agreementText == null) {
            return;
        }
        SpannableString spannableString = new SpannableString("登录即同意《云朵兔用户协议》&《隐私协议》");
        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                // The lead-in text works like the agreement row: it flips the flag and passes the
                // new value through setAgreed so the checkbox follows.
                agreed = !agreed;
                setAgreed(agreed);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#6F758A"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                // Re-allows the one-key page for the next onResume and stops the presenter before
                // the document page covers this screen.
                oneKeyEnabled = true;
                stopPresenter();
                AgreementNavigator.openUserAgreement(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00BAFF"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan cs3 = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                oneKeyEnabled = true;
                stopPresenter();
                AgreementNavigator.openPrivacyPolicy(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00BAFF"));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(cs1, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(cs2, 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(cs3, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the tap highlight on the links, and LinkMovementMethod is
        // what lets the ClickableSpans receive taps.
        agreementText.setHighlightColor(Color.TRANSPARENT);
        agreementText.append(spannableString);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 忘记密码监听
     */
    @SensorsDataInstrumented
    private void onForgetPasswordClick(View view) {
        // Saves the last known phone and area code under the same keys checkPhone uses before
        // opening the password reset page; phoneNumber here is whatever was last read, not the
        // live field.
        SPHelper.write("login_phone", phoneNumber);
        SPHelper.write("login_code", areaCode);
        Intent mr = new Intent(getContext(), UpdataPassWordActivity.class);
        mr.putExtra("mFrom_where", 7);//忘记密码入口   密码登录
        startActivity(mr);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRootClick(View view) {
        // Tapping the background closes the keyboard on the phone field.
        if (phoneEditText != null) {
            KeyboardUtils.hideKeyboard(phoneEditText);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onCountryCodeClick(View view) {
        // Captures the typed phone before leaving; the picked area code comes back through
        // onActivityResult with request code 1 and triggers a new phone check.
        stopPresenter();
        if (phoneEditText != null) {
            Editable phoneEditable = phoneEditText.getText();
            if (phoneEditable != null) {
                phoneNumber = phoneEditable.toString();
            }
        }
        startActivityForResult(new Intent(getContext(), SelectCountryActivity.class), 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Ignores taps within 1500 ms of the last one; otherwise clears both one-key guards, the
        // manager's active flag and oneKeyInProgress, so initOneKeyLogin passes its checks and
        // reopens the page as long as the feature switch is on.
        if (!DoubleClickCheck.isFastDoubleClick(1500)) {
            OneKeyManager.getInstance().setActive(false);
            oneKeyInProgress = false;
            startOneKeyLogin();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSwitchModeClick(View view) {
        // codeMode true means the password panel is showing, so each branch flips to the other
        // panel and the label names the mode the next tap will switch to. Each switch empties the
        // field of the panel being hidden; leaving the code panel also stops the countdown, which
        // re-enables the get-code button.
        if (codeMode) {//切换至验证码登录输入页面
            flipViews(passwordLayout, codeLayout);
            if (passwordEditText != null) {
                passwordEditText.setText("");
            }
            if (forgetPasswordText != null) {
                forgetPasswordText.setVisibility(View.GONE);
            }
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
            switchModeText.setText("密码登录");
            codeMode = false;
        } else {//切换至密码登录输入页面
            cancelCountDown();
            flipViews(codeLayout, passwordLayout);
            if (codeEditText != null) {
                codeEditText.setText("");
            }
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
            if (forgetPasswordText != null) {
                forgetPasswordText.setVisibility(View.VISIBLE);
            }
            switchModeText.setText("验证码登录");
            codeMode = true;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 验证码登录，获取验证码
     */
    @SensorsDataInstrumented
    private void onGetCodeClick(View view) {
        requestVerifyCode();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //------------------------------------------------------------------------------------------------------------------------
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenterImpl();
    }

    public final void initLoginViews() {
        // Order matters: initPhoneViews first writes the area code from the arguments into the
        // country view, and readAreaCode then reads the view back, so an empty argument leaves the
        // layout's own text as the area code. With no country view, areaCode becomes null here.
        // The length filter is set from this final value.
        initPhoneViews();
        areaCode = readAreaCode();
        updatePhoneLengthFilter();
        initAgreementText();
    }

    //-------------------------------------------one key login ---------------------------------------------------------------
    public final void startOneKeyLogin() {
        initOneKeyLogin();
    }

    //---------------------下一步点击事件监听--------------------------------------------------------------------------
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Only the next button is handled here. Both fields are refreshed from the views; in
        // password mode the check result decides whether loginWithPassword runs, while code mode
        // logs in directly. oneKeyEnabled is set on every tap, even when validation stops the
        // login.
        if (v.getId() == R.id.next2_button) {
            if (countryCodeView != null) {
                areaCode = countryCodeView.getText().toString();
            }
            if (phoneEditText != null) {
                phoneNumber = phoneEditText.getText().toString();
            }
            if (codeMode) {//密码登录：先校验手机号是否已设置密码
                awaitingPasswordCheck = true;
                checkPhone(phoneNumber);
            } else {
                loginWithCode();
            }
            oneKeyEnabled = true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and binds each control by id; the panels start in code mode, with
        // the code panel visible and the password panel and forgot-password link hidden, to match
        // codeMode being false.
        View view = inflater.inflate(2131493550, container, false);
        LinearLayout rootLayout = view.findViewById(2131298915);
        if (rootLayout != null) {
            rootLayout.setOnClickListener(view1 -> onRootClick(view1));
        }
        countryCodeView = view.findViewById(2131297250);
        if (countryCodeView != null) {
            countryCodeView.setOnClickListener(view1 -> onCountryCodeClick(view1));
        }
        phoneEditText = view.findViewById(2131296796);
        if (phoneEditText != null) {
            KeyboardUtils.showKeyboard(phoneEditText);
        }
        nextButton = view.findViewById(R.id.next2_button);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        backButton = view.findViewById(R.id.back);
        if (backButton != null) {
            backButton.setOnClickListener(view1 -> onBackClick(view1));
        }
        agreeCheckBox = view.findViewById(2131300975);
        if (agreeCheckBox != null) {
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only records the value; a direct tap on the box does not run setAgreed, so
                    // it neither prepares the one-key cache nor turns on the feature switch.
                    if (buttonView.getId() == 2131300975) {
                        agreed = isChecked;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
        }
        agreementText = view.findViewById(2131301226);
        agreementLayout = view.findViewById(2131299834);
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the row toggles the flag and routes it through setAgreed, which also
                // ticks the checkbox and, when now agreed, prepares the one-key cache.
                agreed = !agreed;
                setAgreed(agreed);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        passwordLayout = view.findViewById(2131298187);
        if (passwordLayout != null) {
            passwordLayout.setVisibility(View.GONE);
        }
        codeLayout = view.findViewById(2131298190);
        if (codeLayout != null) {
            codeLayout.setVisibility(View.VISIBLE);
        }
        dividerView = view.findViewById(2131301233);
        switchModeText = view.findViewById(2131301232);
        if (switchModeText != null) {
            switchModeText.setOnClickListener(view1 -> onSwitchModeClick(view1));
        }
        forgetPasswordText = view.findViewById(2131301230);
        if (forgetPasswordText != null) {
            forgetPasswordText.setVisibility(View.GONE);
            forgetPasswordText.setOnClickListener(view1 -> onForgetPasswordClick(view1));
        }
        initPasswordViews(view);
        initCodeViews(view);
        TextView serviceText = view.findViewById(2131301551);
        if (serviceText != null) {
            // Builds the help line with the trailing "官方客服" words turned into a link;
            // LinkMovementMethod lets that link take taps.
            SpannableStringBuilder sm = TextSpanUtil.buildLink("如遇到登录问题，请联系客服处理官方客服", "官方客服");
            serviceText.setMovementMethod(LinkMovementMethod.getInstance());
            serviceText.setText(sm);
        }
        return view;
    }

    /**
     * 初始化手机号相关控件
     */
    public final void initPhoneViews() {
        // Shows the area code passed in, if any.
        if (!TextUtils.isEmpty(areaCode)) {
            if (countryCodeView != null) {
                countryCodeView.setText(areaCode);
            }
        }
        if (phoneEditText != null) {//手机号码格式筛选
            EditTextFormator.formatPhoneEditText(phoneEditText);
            InputUtils.hideSoftInput(phoneEditText);
        }

        // A non-empty phone other than a lone "+" is put into the field and checked at once, with
        // awaitingPasswordCheck cleared so the result cannot start a password login.
        if (!TextUtils.isEmpty(phoneNumber) && !"+".contains(phoneNumber)) {
            if (phoneEditText != null) {
                // The text is set before the watcher below is added, so this prefill is checked
                // once here and not again by the watcher.
                phoneEditText.setText(phoneNumber);
            }
            awaitingPasswordCheck = false;
            checkPhone(phoneNumber);
        }
        if (phoneEditText != null) {
            phoneEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null) {
                        return;
                    }
                    // If no area code is known yet it is taken from the country view; each edit
                    // then re-checks the number with the flag cleared, so the result never starts
                    // a login.
                    if (TextUtils.isEmpty(areaCode)) {
                        if (countryCodeView != null && countryCodeView.getText() != null
                                && countryCodeView.getText().toString() != null) {
                            areaCode = countryCodeView.getText().toString();
                        }
                    }
                    awaitingPasswordCheck = false;
                    checkPhone("" + s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            phoneEditText.setCusOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving the field with text in it re-reads both values and runs the same
                    // check with the flag cleared.
                    if (!hasFocus && phoneEditText != null && !TextUtils.isEmpty(phoneEditText.getText())) {
                        if (countryCodeView != null) {
                            areaCode = countryCodeView.getText().toString();
                        }
                        phoneNumber = phoneEditText.getText().toString();
                        awaitingPasswordCheck = false;
                        checkPhone(phoneNumber);
                    }
                }
            });
        }
    }

    /**
     * 初始化一键登录及其回调
     */
    public final void initOneKeyLogin() {
        // Three guards stop a second auth page: the feature switch, the manager's active flag and
        // oneKeyInProgress, which is set before the page opens so a repeat call from onResume or
        // the back button returns early.
        if (!FeatureSwitch.isEnabled()) {
            return;
        }
        LogUtils.e("神策和阿里风险延时到点击同意时初始化---》同意、取消");
        if (OneKeyManager.getInstance().isActive()) {//防止多次初始化
            return;
        }
        if (oneKeyInProgress) {//防止多次触发
            return;
        }
        oneKeyInProgress = true;
        CacheManager.openAuthPage(getHostActivity(), new OneKeyListener() {
            @Override
            public void onCancel() {
                // Cancel closes the page, hides the back button and clears oneKeyEnabled so
                // onResume does not reopen it; oneKeyInProgress is cleared so a later start can
                // run.
                CacheManager.closeAuthPage();
                oneKeyEnabled = false;
                oneKeyInProgress = false;
                if (backButton != null) {
                    backButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                // Failure closes the page and makes the back button visible through
                // backVisibility, which also stops onResume from retrying by itself; the back
                // button then starts a new attempt.
                CacheManager.closeAuthPage();
                backVisibility = View.VISIBLE;
                if (backButton != null) {
                    backButton.setVisibility(View.VISIBLE);
                }
                oneKeyInProgress = false;
            }

            @Override
            public void onAgreementClick() {
                // Agreement taps on the auth page open the same agreement screen with "onelogin",
                // whose result only prepares the cache.
                openAgreementPage("onelogin");
            }

            @Override
            public void onTokenReceived(String token) {
                // A token also makes the back button visible and stops automatic reopening;
                // oneKeyInProgress stays set, so only the back button, which clears it, starts
                // another attempt. A null or empty token is dropped without a call.
                backVisibility = View.VISIBLE;
                if (backButton != null) {
                    backButton.setVisibility(View.VISIBLE);
                }
                if (presenter != null && token != null && !token.isEmpty()) {
                    presenter.oneKeyLogin(token);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty defaults leave the fields as "" rather than null when a key is missing, which
        // initPhoneViews treats as nothing to prefill.
        phoneNumber = getArguments().getString("mPhoneNumber", "");
        areaCode = getArguments().getString("mAreaCode", "");

        // The page-entry event is tracked only when the feature switch is already on.
        if (FeatureSwitch.isEnabled()) {
            EventTracker tracker = new EventTracker();
            tracker.setEvent("insignupNEWtwo");
            tracker.put("signupPage", "进入页面");
            tracker.track();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view field that initLoginViews uses is already bound.
        initLoginViews();
    }


    /**
     * 验证码登录
     */
    public final void loginWithCode() {
        // Checks run in a fixed order and stop at the first failure with a toast: area code,
        // phone, phone legality for that area, code present, agreement. Without agreement the
        // agreement page opens instead; accepting there sets agreed but does not resume this
        // login, so the next button must be tapped again.
        if (countryCodeView != null) {
            areaCode = countryCodeView.getText().toString();
        }
        if (StringUtils.isEmpty(areaCode)) {
            ToastUtil.s(getContext(), "请选择国家码");
            return;
        }

        if (phoneEditText != null) {
            phoneNumber = phoneEditText.getText().toString();
        }
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtil.s(getContext(), "请输入手机号");
            return;
        }

        if (!StringUtils.isMobileNumLegalNew(areaCode, phoneNumber)) {
            ToastUtil.s(getContext(), getString(R.string.invalid_phone_number));
            return;
        }

        String codeNumber = "";

        if (codeEditText != null) {
            codeNumber = codeEditText.getText().toString();
        }
        if (StringUtils.isEmpty(codeNumber)) {
            ToastUtil.s(getContext(), "请输入验证码");
            return;
        }
        if (!agreed) {
            onAgreementNotChecked();
            openAgreementPage("login");
            return;
        }

        // A code of 1 to 3 characters passes the empty check but is dropped here without a
        // message; from 4 characters on, the keyboard is hidden, the feature switch is turned on
        // and the presenter receives the code with the joined phone.
        if (!TextUtils.isEmpty(codeNumber) && codeNumber.length() > 3) {
            if (codeEditText != null) {
                InputUtils.hideSoftInput(codeEditText);
            }
            FeatureSwitch.setEnabled(true);
            if (presenter != null) {
                presenter.loginByCode(codeNumber, areaCode + phoneNumber);
            }
            EventTracker tracker = new EventTracker();
            tracker.setEvent("signup");
            tracker.put("clickMode", "手机号验证码页面-下一步");
            tracker.track();
        }
        // Reached for both sent and dropped codes, but not after an early return.
        oneKeyEnabled = true;
    }

    /**
     * 密码登录
     */
    public final void loginWithPassword() {
        // Same validation chain as loginWithCode, using showToast instead of s; here the presenter
        // receives area code and phone separately rather than joined.
        if (countryCodeView != null) {
            areaCode = countryCodeView.getText().toString();
        }
        if (StringUtils.isEmpty(areaCode)) {
            ToastUtil.showToast(getContext(), "请选择国家码");
            return;
        }

        if (phoneEditText != null) {
            phoneNumber = phoneEditText.getText().toString();
        }
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(getContext(), "请输入手机号");
            return;
        }

        if (!StringUtils.isMobileNumLegalNew(areaCode, phoneNumber)) {
            ToastUtil.showToast(getContext(), getString(R.string.invalid_phone_number));
            return;
        }

        String passWord = "";
        if (passwordEditText != null) {
            passWord = passwordEditText.getText().toString();
        }
        if (StringUtils.isEmpty(passWord)) {
            ToastUtil.showToast(getContext(), "请输入密码");
            return;
        }
        if (!agreed) {
            onAgreementNotChecked();
            openAgreementPage("login");
            return;
        }
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(passWord)) {
            if (passwordEditText != null) {
                InputUtils.hideSoftInput(passwordEditText);
            }
            FeatureSwitch.setEnabled(true);
            if (null != presenter) {
                presenter.loginByPassword(areaCode, phoneNumber, passWord);
            }
            EventTracker tracker = new EventTracker();
            tracker.setEvent("signup");
            tracker.put("clickMode", "手机号验证码页面-密码登录");
            tracker.track();
        }
        oneKeyEnabled = true;
    }


    @Override
    public void onResume() {
        // Each resume restores the back button from backVisibility and reopens the one-key page
        // only while it has neither failed nor produced a token, is still allowed, is not already
        // active and the feature switch is on.
        super.onResume();
        LogUtils.e("oneKeyLogin", "oneKeyLogin------------------>");
        LightStatusBarUtils.setLightStatusBarAboveAPI23(getActivity(), false, true, true, false);
        if (backButton != null) {
            backButton.setVisibility(backVisibility);
        }
        if (backVisibility != View.VISIBLE && oneKeyEnabled && !OneKeyManager.getInstance().isActive()
                && FeatureSwitch.isEnabled()) {
            startOneKeyLogin();
        }
    }

    @Override
    public void showError(String msg) {
        // Every error is shown; once the one-key flow has failed or returned a token, the message
        // is shown again through ToastUtil.s and the auth page is closed.
        ToastUtil.showToast(msg);
        if (backVisibility == View.VISIBLE) {
            ToastUtil.s(msg);
            CacheManager.closeAuthPage();
        }
    }

    /**
     * 验证码发送成功
     */
    @Override
    public void onSendCodeSuccess() {
        // The countdown starts only after the presenter reports the code as sent, so a failed send
        // leaves the get-code button usable.
        startCountDown();
        ToastUtil.s(getContext(), "验证码已发送成功！");
    }


    @Override
    public void onValidateResult(ValidatePasswordResultEntity msg) {
    }

    @Override
    public void showAccountDialog(String msg) {
        // Ignores empty messages and any call while a dialog is up; the "官方客服" words in the
        // message become a link, and the confirm button both dismisses the dialog and clears the
        // flag.
        if (dialogShown || StringUtils.isEmptyOrNullStr(msg)) {
            return;
        }
        SpannableStringBuilder sm = TextSpanUtil.buildLink(msg, "官方客服");
        AccountDialog.Builder builder = new AccountDialog.Builder(getContext());
        builder.setMessage(sm);
        builder.setOnConfirmListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialogShown = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog = builder.show();
        dialogShown = true;
    }


    /**
     * 手机号校验结果：已设置密码时继续密码登录
     */
    @Override
    public void onCheckPhoneResult(ValidatePasswordResultEntity passwordResultEntity) {
        // Results are acted on only when awaitingPasswordCheck was set by the next button in
        // password mode; checks started by typing, focus loss, the prefill or an area change clear
        // it first and end here with no action. A use type that reads as 1 continues to
        // loginWithPassword; anything else, including empty, shows a message asking for code
        // login.
        if (passwordResultEntity ==
                null) {
            return;
        }
        String user_type = passwordResultEntity.getUse_type();
        if (awaitingPasswordCheck) {
            if (!StringUtils.isEmptyOrNullStr(user_type) &&
                    ValueOf.toInt(user_type) == 1) {
                loginWithPassword();
            } else { //未设置密码
                ToastUtil.s("当前手机号未设置密码、请使用验证码登陆");
            }
        }
    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess(ValidatePasswordResultEntity passwordResultEntity) {
        if (passwordResultEntity == null) {
            return;
        }
        // Closes any one-key page and saves the phone fields plus the current time in whole
        // seconds under newscorepoptime. A first value of "1" goes to PerfectThirdFragment with an
        // entity built from the result, parsing "1" to 1. Any other value, null included, runs the
        // AppManager call for RegisterAndLoginActivity, opens main through ActivityRouter, posts
        // EventProfileNeedBindGame, sends EventLoginLogout with "1" through NativeCallRn and
        // finishes the host activity. The login event is tracked on both paths.
        CacheManager.closeAuthPage();
        SPHelper.write("login_phone", phoneNumber);
        SPHelper.write("login_code", areaCode);
        SPHelper.write("newscorepoptime", System.currentTimeMillis() / 1000L);
        if ("1".equals(passwordResultEntity.getFirst())) {
            AKeyLoginEntity entity = new AKeyLoginEntity();
            entity.setFirst(Integer.parseInt(passwordResultEntity.getFirst()));
            entity.setUserinfo(passwordResultEntity.getUserinfo());
            entity.setIs_show_auth_page(passwordResultEntity.getIs_show_auth_page());
            entity.setIs_show_skip_button(passwordResultEntity.getIs_show_skip_button());
            PerfectThirdFragment perfectThirdFragment = PerfectThirdFragment.newInstance(entity);
            getBaseFragmentActivity().replaceFragmentWithAnim(perfectThirdFragment);
        } else {
            stopPresenter();
            AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity.class);
            ActivityRouter.openMain(getActivity());
            EventBus.getDefault().post(new EventProfileNeedBindGame());
            NativeCallRn.event("EventLoginLogout", "1");
            getActivity().finish();
        }
        EventHelper.onLogin();
    }

    /**
     * Returns the country view's text and also stores it in areaCode; with no country view it
     * returns null and leaves areaCode untouched, which is why the caller in initLoginViews can
     * end with a null areaCode.
     */
    public final String readAreaCode() {
        String areaCodeStr = null;
        if (countryCodeView != null
                && countryCodeView.getText() != null
                && countryCodeView.getText().toString() != null) {
            areaCode = countryCodeView.getText().toString();
            areaCodeStr = areaCode;
        }
        return areaCodeStr;
    }


    @Override
    public void onNeedVerify(int type) {
        // Starts a verification on the host activity; its token goes out with the joined phone in
        // a new code request, where requestVerifyCode sends an empty token. areaCode and
        // phoneNumber are read when the callback runs, not when the verification starts.
        VerifyHelper.getInstance().verify(getActivity(), type, new VerifyHelper.VerifyCallback() {
            @Override
            public void onVerified(String verifyToken) {
                //  在回调内部使用手机号和验证token,调用接口发送验证码
                if (presenter != null) {
                    presenter.sendVerifyCode(areaCode + phoneNumber, 0, verifyToken);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 pairs with the country picker started in onCountryCodeClick. The returned
        // code gets a "+" prefix, e.g. "44" becomes "+44"; the length filter is updated before
        // onAreaCodeChanged shows the code and re-checks the current number.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Bundle bunde = data.getExtras();
            if (bunde != null) {
                areaCode = "+" + bunde.getString("return_code");

                updatePhoneLengthFilter();
                onAreaCodeChanged(areaCode);
            }
        }
    }

    //根据国家码限制手机号输入长度
    public final void updatePhoneLengthFilter() {
        // A default area code allows 13 characters (11 digits and the two spaces that
        // EditTextFormator puts in), and any other code allows 20. setFilters
        // replaces the whole filter array, so any other InputFilter on this field is dropped.
        if (ResUtil.getString(R.string.default_area_code).equalsIgnoreCase(areaCode)) {
            if (phoneEditText != null) {
                phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            }

        } else {
            if (phoneEditText != null) {
                phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }

        }
    }

    public final void onAreaCodeChanged(String content) {
        // The next button's clickability follows the phone's legality for the new code, without
        // changing its background; then the code is shown and a check runs with the flag cleared,
        // which also saves the number when it is legal.
        if (phoneEditText != null && phoneEditText.getText() != null && phoneEditText.getText().toString() != null) {
            boolean isOk = StringUtils.isMobileNumLegalNew(content, phoneEditText.getText().toString());
            if (isOk) {
                if (nextButton != null) {
                    nextButton.setClickable(true);
                }
            } else {
                if (nextButton != null) {
                    nextButton.setClickable(false);
                }
            }
        }
        if (countryCodeView != null) {
            countryCodeView.setText(content);
        }
        if (phoneEditText != null) {
            awaitingPasswordCheck = false;
            checkPhone(phoneEditText.getText().toString());
        }
    }


    @Override
    public boolean isAlived() {
        // Reports the view as alive while the fragment is attached to an activity.
        return isAdded();
    }

    /**
     * Same area and phone checks as the login methods but with no agreement check; the request
     * goes out with an empty verify token, and success arrives in onSendCodeSuccess, which starts
     * the countdown.
     */
    public final void requestVerifyCode() {
        if (countryCodeView != null) {
            areaCode = countryCodeView.getText().toString();
        }
        if (StringUtils.isEmpty(areaCode)) {
            ToastUtil.s(getContext(), "请选择国家码");
            return;
        }

        if (phoneEditText != null) {
            phoneNumber = phoneEditText.getText().toString();
        }
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtil.s(getContext(), "请输入手机号");
            return;
        }

        if (!StringUtils.isMobileNumLegalNew(areaCode, phoneNumber)) {
            ToastUtil.s(getContext(), getString(R.string.invalid_phone_number));
            return;
        }
        //获取验证码
        if (presenter != null) {
            presenter.sendVerifyCode(areaCode + phoneNumber, 0, "");
        }
    }

}
