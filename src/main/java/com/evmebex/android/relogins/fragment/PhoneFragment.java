/*
 * Drives a phone-number verification screen: the user picks an area code, types a number, requests
 * a verification code by one of two send types, enters the code and moves on to a password reset
 * fragment. Typed numbers that pass the legality check are saved in SPHelper under "login_phone"
 * and "login_code" and sent to the presenter for a password check. Its result lands in
 * validateResult and decides whether the send-code button may proceed. The presenter calls back
 * through the PhoneView methods, and the fields areaCode, phone and verifyCode carry state from
 * the click handlers to the captcha retry and the reset fragment. Lifecycle order matters:
 * onCreate reads arguments, onCreateView binds views, and onActivityCreated runs initViews on
 * those views.
 */
package com.evmebex.android.relogins.fragment;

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
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.EditTextFormator;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.activity.SelectCountryActivity;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.android.widgets.DrawableTextView;
import com.evmebex.oss.R;
import com.evmebex.widgets.ClearEditText;
import com.evmebex.widgets.TitleBarWhite;

import app.core.client.helper.EditTextHelper;
import app.core.client.helper.CaptchaHelper;
import app.user.core.login.contract.PhonePresenter;
import app.user.core.login.contract.PhoneView;
import app.user.core.login.presenter.PhonePresenterImpl;
import app.modules.core.relogin.util.TextSpanUtil;

/**
 * The form value given at construction decides the branches: 2 strips the first three characters
 * and sends the number without an area code, 3 and 6 prefer the cached number and code, and 7 with
 * the matching channel locks the number fields.
 */
public class PhoneFragment extends BaseMvpFragment<PhoneView, PhonePresenter> implements PhoneView, View.OnClickListener {
    public String phone; //手机号
    public String cachedPhone;
    public String verifyCode;
    public String areaCode;//区号
    public String cachedCode;

    public DrawableTextView countryCodeView; //区号选择按钮
    public ClearEditText phoneEdit;
    public ClearEditText codeEdit;//验证码
    public ClearEditText passwordEdit;
    public TextView sendCodeView;
    public TextView loginView;
    public TextView nextButton;
    /**
     * Source screen code passed in as "mForm"; the code below checks the values 2, 3, 6 and 7.
     */
    public int form;//来源
    public static final String TAG = PhoneFragment.class.getSimpleName();
    /**
     * Null until the first startCountDown; each later start cancels and replaces it.
     */
    public CountDownTimer countDownTimer = null;
    public View dividerView;
    public TextView titleView;
    public TextView tipView;
    public TitleBarWhite titleBar;
    /**
     * Set to 0 by the send-code button and 1 by the login button; onCodeSent picks its toast from
     * it and verifyCaptcha resends with it.
     */
    public int sendType; //发送验证码的方式
    public String channel;
    /**
     * Holds the last password check result; hasPasswordSet reads it when the send-code button is
     * tapped.
     */
    public ValidatePasswordResultEntity validateResult;


    /**
     * Only "mForm" and "mChannel" are stored here, so the "mPhone", "mUserId" and "mAreaCode" keys
     * read in onCreate come back null unless a caller adds them.
     */
    public static PhoneFragment newInstance(int form, String userInfo) {
        PhoneFragment fragment = new PhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mForm", form);
        bundle.putString("mChannel", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PhonePresenter createPresenter() {
        return new PhonePresenterImpl();
    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public void onNextStep() {
    }

    @Override
    public void onRequestSuccess() {
    }

    /**
     * Starts the 60-second lockout of the send button before showing which toast matches the send
     * type that was used.
     */
    @Override
    public void onCodeSent() {
        startCountDown();
        if (sendType == 0) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.a_0335));
        } else {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.a_0336));
        }
    }

    @Override
    public void onPasswordValidated(ValidatePasswordResultEntity result) {
        // 这里不做处理
    }

    /**
     * Kept so that hasPasswordSet can gate the next send-code tap.
     */
    @Override
    public void onValidateResult(ValidatePasswordResultEntity result) {
        //这里获取验证密码之后的返回结果
        validateResult = result;
    }

    @Override
    public void goToResetPassword() {
        // Opens the reset fragment at step 7 with the current areaCode, phone and verifyCode.
        openResetPassword(7);
    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void verifyCaptcha(int ta) {
        // When the captcha succeeds, the code is resent with the ticket, using the same number
        // format as the buttons: form 2 sends the bare number, and every other form sends areaCode
        // + phone.
        CaptchaHelper.getInstance().showCaptcha(getActivity(), ta, new CaptchaHelper.Callback() {
            @Override
            public void onSuccess(String ticket) {
                showLoading();
                if (form == 2) {
                    presenter.sendCode(phone, sendType, ticket);
                } else {
                    presenter.sendCode(areaCode + phone, sendType, ticket);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    public final void cancelRequest(){
        if (presenter!=null)
            presenter.cancel();
    }


    /**
     * Request code 1 matches the country picker started from the countryCode click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //区号选择返回
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            Bundle bundle = data.getExtras();
            if (null != bundle) {
                // The picker returns the code without the plus sign, e.g. "44" becomes "+44"; the
                // length filter is updated before the view shows the new code.
                areaCode = "+" + bundle.getString("return_code");
                updateLengthFilter();
                showAreaCode(areaCode);

            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // areaCode and phone read here are overwritten by the SPHelper values in initViews.
        form = getArguments().getInt("mForm");
        phone = getArguments().getString("mPhone");
        getArguments().getString("mUserId");
        channel = getArguments().getString("mChannel");
        areaCode = getArguments().getString("mAreaCode");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer once the views are gone; stopCountDown also runs onFinish, so the send
        // button is reset.
        stopCountDown();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Binds every view and click listener; titleView and titleBar come from the reactnative
        // module's R class while the rest use this module's R.
        View rootView = inflater.inflate(R.layout.y_layout_phone, container, false);
        countryCodeView = rootView.findViewById(R.id.countryCode);
        countryCodeView.setOnClickListener(this);
        sendCodeView = rootView.findViewById(R.id.sendCode);
        sendCodeView.setOnClickListener(this);
        tipView = rootView.findViewById(R.id.tvTip);
        loginView = rootView.findViewById(R.id.loginButton);
        loginView.setOnClickListener(this);
        nextButton = rootView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        phoneEdit = rootView.findViewById(R.id.phone);
        codeEdit = rootView.findViewById(R.id.et_code);
        passwordEdit = rootView.findViewById(R.id.et_password);
        dividerView = rootView.findViewById(R.id.v_divider_line_3);

        titleView = rootView.findViewById(com.evmebex.reactnative.R.id.tv_show);
        titleBar = rootView.findViewById(com.evmebex.reactnative.R.id.fragment_container_TB);
        TextView tvSeviceCenter = rootView.findViewById(R.id.tv_sevice_center);
        // The service-center text may be absent from the layout; when present, only the trailing
        // phrase passed as the second argument becomes a clickable link.
        if (tvSeviceCenter != null) {
            //设置部分文字点击事件
            SpannableStringBuilder spannableString = TextSpanUtil.buildClickableSpan("如遇到登录问题，请联系客服处理官方客服", "官方客服");
            tvSeviceCenter.setMovementMethod(LinkMovementMethod.getInstance());
            tvSeviceCenter.setText(spannableString);
        }
        return rootView;
    }

    public final void updateLengthFilter() {
        // The area code in a_2334 limits input to 13 characters (11 digits and the two spaces that
        // EditTextFormator puts in), and any other code to 20. A null
        // areaCode compares false and gets 20.
        if (ResUtil.getString(R.string.a_2334).equalsIgnoreCase(areaCode)) {
            if (phoneEdit != null)
                phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        } else {
            if (phoneEdit != null)
                phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }

    /**
     * Called from onActivityCreated, so all views bound in onCreateView exist here.
     */
    public final void initViews() {
        updateLengthFilter();
        titleView.setText("忘记密码");
        nextButton.setText(R.string.a_2260);
        dividerView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(areaCode)) {
            countryCodeView.setText(areaCode);
        }
        titleBar.setLeftImageVisiable(true);
        titleBar.setDarkStyle(true);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setUpLeftImage(new TitleBarWhite.OnLeftClickListener() {
            @Override
            public boolean onLeftClick() {
                getBaseFragmentActivity().finish();
                return false;
            }
        });
        EditTextFormator.formatPhoneEditText(phoneEdit);
        EditTextHelper.setup(phoneEdit);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The stored area code and phone replace whatever the arguments supplied.
        areaCode = SPHelper.readString("login_code");
        phone = SPHelper.readString("login_phone");
        // A cached number is shown and passed to cachePhone again, which rewrites the cache and
        // starts a new password check for it.
        if (!TextUtils.isEmpty(phone) && !"+".contains(phone)) {
            phoneEdit.setText(phone);
            cachePhone(phone);
        }
        // For form 7 opened with the "修改密码" channel, the number and area code cannot be edited; in
        // every other case both stay enabled.
        if (form == 7 && !StringUtils.isEmptyOrNullStr(channel) && channel.equalsIgnoreCase("修改密码")) {
            phoneEdit.setEnabled(false);
            countryCodeView.setEnabled(false);
        } else {
            phoneEdit.setEnabled(true);
            countryCodeView.setEnabled(true);
        }
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null == s) {
                    return;
                }
                String phoneNum = phoneEdit.getText().toString();

                // Only when no area code is set yet is one derived here, and only then is the next
                // button toggled from the number length. The a_2334 code needs more than 10
                // characters, spaces included, and any other code needs more than 3. For example,
                // "138 0013" is 8 characters and leaves the button disabled.
                if (TextUtils.isEmpty(areaCode)) {
                    String numCode = countryCodeView.getText().toString();
                    if (null != phoneNum) {
                        if (form == 3 || form == 6) {
                            areaCode = ResUtil.getString(R.string.a_2334);
                        } else {
                            areaCode = numCode;
                        }
                    }
                    if (numCode.equals(ResUtil.getString(R.string.a_2334))) {
                        if (phoneNum.length() > 10) {
                            if (null != nextButton) {
                                nextButton.setClickable(true);
                                nextButton.setBackgroundResource(R.drawable.login_next_btn);
                            }
                        } else {
                            if (null != nextButton) {
                                nextButton.setClickable(false);
                                nextButton.setBackgroundResource(R.drawable.login_next_btn_default);
                            }
                        }
                    } else {
                        if (phoneNum.length() > 3) {
                            if (null != nextButton) {
                                nextButton.setClickable(true);
                                nextButton.setBackgroundResource(R.drawable.login_next_btn);
                            }
                        } else {
                            if (null != nextButton) {
                                nextButton.setClickable(false);
                                nextButton.setBackgroundResource(R.drawable.login_next_btn_default);
                            }
                        }
                    }
                }
                // Runs on every change, so each time the number becomes legal the cache is written
                // and a password check is started.
                cachePhone(phoneNum);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        codeEdit.setOnAddClick(new ClearEditText.OnAddClickListener() {
            @Override
            public void onAddClick() {
            }
        });
        if (!TextUtils.isEmpty(areaCode)) {
            countryCodeView.setText(areaCode);
        }
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null == s) {
                    return;
                }

                // The next button is enabled only when the number field is non-empty and the code
                // has more than 3 characters, e.g. "1234" enables it and "123" does not.
                if (!StringUtils.isEmptyOrNullStr(phoneEdit.getText().toString()) && s.length() > 3) {
                    if (null != nextButton) {
                        nextButton.setClickable(true);
                        nextButton.setBackgroundResource(R.drawable.login_next_btn);
                    }
                } else {
                    if (null != nextButton) {
                        nextButton.setClickable(false);
                        nextButton.setBackgroundResource(R.drawable.login_next_btn_default);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The last step sets areaCode from the country view, or fixes it for forms 3 and 6,
        // replacing the cached value read earlier.
        areaCode = resolveAreaCode();
    }

    /**
     * Returns null only when the country view or its text is null. Forms 3 and 6 always get the
     * a_2334 code, and other forms get the text currently shown in the country view.
     */
    public final String resolveAreaCode() {
        if (countryCodeView == null
                || countryCodeView.getText() == null
                || countryCodeView.getText().toString() == null) {
            return null;
        }
        return (form == 3 || form == 6)
                ? ResUtil.getString(R.string.a_2334)
                : countryCodeView.getText().toString();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int viewId = v.getId();
        // The send-code and login branches do the same checks; they differ only in the password
        // gate below and the send type they set.
        if (viewId == R.id.sendCode) {
            // Sending is refused unless the last password check reported use_type 1; with no
            // result yet, this also refuses.
            if (!hasPasswordSet()) {
                ToastUtil.s("当前手机号未设置密码、请使用验证码登陆");
                return;
            }
            // Forms 3 and 6 take the number from the cache; if the cache is empty, phone keeps the
            // value it already had rather than the field's text.
            if (form == 3 || form == 6) {
                cachedPhone = SPHelper.readString("login_phone", "");
                cachedCode = SPHelper.readString("login_code", "");
                if (!TextUtils.isEmpty(cachedPhone)) {
                    phone = cachedPhone;
                }
            } else {
                phone = phoneEdit.getText().toString().trim();
            }

            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(getContext(), getString(R.string.a_0450));
                return;
            }
            // When areaCode equals a_1314, form 6 replaces it with the cached code and every other
            // form replaces it with a_2334.
            if (form == 6) {
                if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                    areaCode = cachedCode;
                }
            } else {
                if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                    areaCode = ResUtil.getString(R.string.a_2334);
                }
            }

            if (form == 2) {
                // Drops the first three characters, e.g. "0011234" becomes "1234"; form 2 then
                // sends this without an area code.
                phone = phone.substring(3, phone.length());
            }

            // Only numbers under the a_2334 code are checked for legality here; other codes pass
            // straight to the request.
            if (!TextUtils.isEmpty(areaCode) && areaCode.equals(ResUtil.getString(R.string.a_2334)) && !StringUtils.isMobileNumLegalNew(areaCode, phone)) {
                ToastUtil.showToast(getContext(), getString(R.string.a_0313));
                return;
            }
            // The first request carries an empty ticket; if the presenter asks for a captcha,
            // verifyCaptcha repeats the request with the ticket.
            sendType = 0;
            showLoading();
            if (form == 2) {
                presenter.sendCode(phone, sendType, "");
            } else {
                presenter.sendCode(areaCode + phone, sendType, "");
            }
        } else if (viewId == R.id.countryCode) {
            // Any pending send is cancelled and the countdown reset before the picker opens, and
            // the typed number is kept in phone.
            cancelRequest(); //取消获取验证码的请求
            stopCountDown();
            if (null != phoneEdit) {
                Editable text = phoneEdit.getText();
                if (null != text) {
                    phone = text.toString();
                }
            }
            Intent intent = new Intent(getContext(), SelectCountryActivity.class);
            startActivityForResult(intent, 1);
        } else if (viewId == R.id.nextButton) {
            // Unlike the send branches, this path always reads the field, has no form 2 trimming
            // and no legality check, and sends areaCode + phone with the typed code.
            if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                areaCode = ResUtil.getString(R.string.a_2334);
            }

            phone = phoneEdit.getText().toString().trim();
            verifyCode = codeEdit.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                ToastUtil.showToast(ResUtil.getString(getContext(), R.string.a_1625));
                return;
            }
            if (StringUtils.isEmpty(verifyCode)) {
                ToastUtil.showToast(ResUtil.getString(getContext(), R.string.a_1624));
                return;
            }

            showLoading();
            presenter.checkCode(areaCode + phone, verifyCode);
        } else if (viewId == R.id.loginButton) {
            // Same as the send-code branch apart from the missing password gate and sendType 1,
            // which makes onCodeSent show its other toast.
            cancelRequest(); //取消获取验证码的请求
            if (form == 3 || form == 6) {
                cachedPhone = SPHelper.readString("login_phone", "");
                cachedCode = SPHelper.readString("login_code", "");
                if (!TextUtils.isEmpty(cachedPhone)) {
                    phone = cachedPhone;
                }
            } else {
                phone = phoneEdit.getText().toString().trim();
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(getContext(), getString(R.string.a_0450));
                return;
            }
            if (form == 6) {
                if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                    areaCode = cachedCode;
                }
            } else {
                if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                    areaCode = ResUtil.getString(R.string.a_2334);
                }
            }
            if (form == 2) {
                phone = phone.substring(3, phone.length());
            }
            if (!TextUtils.isEmpty(areaCode) && areaCode.equals(ResUtil.getString(R.string.a_2334)) && !StringUtils.isMobileNumLegalNew(areaCode, phone)) {
                ToastUtil.showToast(getContext(), getString(R.string.a_0313));
                return;
            }
            sendType = 1;
            showLoading();
            if (form == 2) {
                presenter.sendCode(phone, sendType, "");
            } else {
                presenter.sendCode(areaCode + phone, sendType, "");
            }
        }
    }

    /**
     * 显示区号
     *
     * @param pcode 区号
     */
    public final void showAreaCode(String pcode) {
        // Only the next button's background follows the legality of the current number under the
        // new code; its clickable state is left as it was.
        if (null != phoneEdit && null != phoneEdit.getText() && phoneEdit.getText().toString() != null) {
            if (StringUtils.isMobileNumLegalNew(pcode, phoneEdit.getText().toString())) {
                nextButton.setBackgroundResource(R.drawable.login_next_btn);
            } else {
                nextButton.setBackgroundResource(R.drawable.login_next_btn_default);
            }
        }
        if (null != countryCodeView)
            countryCodeView.setText(pcode);
    }

    /**
     * Returns true only when use_type parses to 1; a null result or empty use_type leaves value at
     * 0.
     */
    public final boolean hasPasswordSet() {
        int value = 0;
        if (null != validateResult && !StringUtils.isEmptyOrNullStr(validateResult.getUse_type())) {
            // use_type: 1-已设密码，0-未设置
            value = ValueOf.toInt(validateResult.getUse_type());
        }
        return value == 1;
    }

    //设置手机号到缓存
    public final void cachePhone(String phone) {
        // Nothing is saved unless the number is legal for the current areaCode. Number and code
        // are written together, then the presenter checks for a password using areaCode + phone
        // and the type "1". Its answer arrives in onValidateResult.
        if (StringUtils.isMobileNumLegalNew(areaCode, phone)) {
            SPHelper.write("login_phone", phone);
            SPHelper.write("login_code", this.areaCode);
            if (presenter != null)
                presenter.validatePassword(areaCode + phone, "1");
        }
    }


    public final void startCountDown() {
        // Cancels any running timer first, so that two timers cannot update the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60,000 ms with a tick every 1,000 ms; the label uses integer division, e.g.
        // 45,500 ms left shows "45s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long mi) {
                if (sendCodeView != null) {
                    sendCodeView.setEnabled(false);
                    sendCodeView.setTextColor(Color.parseColor("#ff22ffa8"));
                    sendCodeView.setText((mi / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                if (sendCodeView != null) {
                    sendCodeView.setEnabled(true);
                    sendCodeView.setTextColor(Color.parseColor("#ffffffff"));
                    sendCodeView.setText(getString(R.string.a_0327));
                }
            }
        }.start();
    }

    public final void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called here to re-enable the
            // button and restore its label.
            countDownTimer.onFinish();
        }
    }

    public final void openResetPassword(int step) {
        // verifyCode is only set by the next-button branch, so before that tap it is null or holds
        // the code from an earlier tap.
        RePassWordFragment reFragment = RePassWordFragment.newInstance(step, areaCode, phone, verifyCode);
        getBaseFragmentActivity().replaceFragmentWithAnim(reFragment);
    }
}
