/*
 * Runs a phone-verification page whose behaviour is picked by an integer form: forms 4 and 5 bind
 * or change a phone through presenter.bindPhone, and the other forms reset a password through
 * presenter.resetPassword. The factories pack form, phone and optionally user id and channel into
 * arguments, onCreate copies them into fields, onCreateView binds the views, and setupViews styles
 * the page per form and installs the text watchers. onViewClick sends codes, opens country
 * selection, toggles password masking or submits, and the presenter answers through the view
 * callbacks, which drive the countdown, dialogs, tracked events and navigation. areaCode and
 * phoneNumber are mutable fields rewritten by many of these paths, so each handler works with
 * whatever value the last writer left.
 */
package com.evmebex.android.relogins.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.EditTextFormator;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TagUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.relogins.activity.SelectCountryActivity;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.android.widgets.DrawableTextView;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.oss.R;
import com.evmebex.widgets.ClearEditText;

import app.core.client.helper.CaptchaHelper;
import app.core.client.helper.EditTextHelper;
import app.core.client.login.contract.UpdatePasswordPresenter;
import app.core.client.login.contract.UpdatePasswordView;
import app.core.client.login.presenter.UpdatePasswordPresenterImpl;
import app.core.common.login.helper.ActivityRouter;
import app.modules.core.relogin.util.TextSpanUtil;
import app.core.user.UserSession;
import app.core.track.EventTracker;

/**
 * Acts as both the fragment and the UpdatePasswordView of the presenter returned by
 * createPresenter, so the presenter's results arrive as calls on this object.
 */
public class UpdataPassWordFragment extends BaseMvpFragment<UpdatePasswordView, UpdatePasswordPresenter>
        implements View.OnClickListener, UpdatePasswordView {

    public static final String TAG = UpdataPassWordFragment.class.getSimpleName();

    private RelativeLayout rootLayout;
    private ImageView backButton;
    private TextView titleText;
    private DrawableTextView countryCodeView;
    private TextView sendCodeButton;
    private ImageView eyeImage;
    private TextView hintText;
    private TextView secondSendButton;
    private TextView submitButton;
    private ClearEditText phoneEditText;
    private ClearEditText codeEditText;
    private ClearEditText passwordEditText;
    private View dividerView;
    private TextView tipText;
    private TextView serviceText;

    /**
     * Dial-code prefix that is concatenated in front of the phone for validatePhone and
     * sendVerifyCode. It is filled from the arguments, the country label, the selection result,
     * stored "login_code" or resource strings, depending on the path.
     */
    private String areaCode;

    private CommonDialog existingAccountDialog;
    private CommonDialog registeredAccountDialog;
    private CommonDialog bindTipDialog;
    private CommonDialog notifyDialog;
    private CommonDialog unbindDialog;

    private String userId;
    private String channel;

    private String phoneNumber;

    /**
     * 0 when the code was requested with the first send button, 1 with the second;
     * onCaptchaRequired resends with it and onVerifyCodeSent picks its toast by it.
     */
    private int verifyType;
    /**
     * Selects styling, prefill and click behaviour; the code tests the values 1 to 6, and any
     * other value only takes the common setup after the switch.
     */
    private int formType;

    /**
     * True means the password is masked: setupViews masks the field while this is still true, and
     * each eye click flips the flag before applying the matching transformation.
     */
    private boolean passwordVisible = true;

    private String verifyCode;
    /**
     * At most one timer runs at a time, because startCountDown cancels the previous timer before
     * it creates a new one.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Holds either the session phone (forms 3, 5, 6 when logged in) or the stored "login_phone";
     * the submit branch uses it when the phone field is empty.
     */
    private String savedPhone;
    /**
     * Stored "login_code", read by the send handlers for forms 3 and 6; only form 6 uses it to
     * replace the a_1314 label value.
     */
    private String savedCode;

    /**
     * Through this factory userId and channel stay null, so every tracked "retrieve" event, which
     * needs a non-empty channel, is skipped for such a page.
     */
    public static UpdataPassWordFragment newInstance(int form, String phone) {

        UpdataPassWordFragment fragment = new UpdataPassWordFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("mForm", form);
        bundle.putString("mPhone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Same as newInstanceWithUser. */
    public static UpdataPassWordFragment newInstance(int form, String phone, String userId, String channel) {
        return newInstanceWithUser(form, phone, userId, channel);
    }

    /**
     * channel becomes the "loginMode" value of tracked events, and userId is used for bindPhone
     * unless a user session is logged in.
     */
    public static UpdataPassWordFragment newInstanceWithUser(int form, String phone, String userId, String channel) {

        UpdataPassWordFragment fragment = new UpdataPassWordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mForm", form);
        bundle.putString("mPhone", phone);
        bundle.putString("mUserId", userId);
        bundle.putString("mChannel", channel);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments exist, so the page must be created through a factory. Neither factory
        // here writes "mAreaCode", so through them areaCode starts null and is filled later from
        // the country label.
        formType = getArguments().getInt("mForm");
        phoneNumber = getArguments().getString("mPhone");
        userId = getArguments().getString("mUserId");
        channel = getArguments().getString("mChannel");
        areaCode = getArguments().getString("mAreaCode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.relogin_password, container, false);

        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        titleText = (TextView) view.findViewById(R.id.title_tv);

        countryCodeView = (DrawableTextView) view.findViewById(R.id.relogin_code_tv);
        countryCodeView.setOnClickListener(this);

        sendCodeButton = (TextView) view.findViewById(R.id.btn_password_send_code);
        sendCodeButton.setOnClickListener(this);

        eyeImage = (ImageView) view.findViewById(R.id.eye_img);
        eyeImage.setOnClickListener(this);

        hintText = (TextView) view.findViewById(R.id.hint_tv);

        secondSendButton = (TextView) view.findViewById(R.id.btn_send_code_second);
        secondSendButton.setOnClickListener(this);

        submitButton = (TextView) view.findViewById(R.id.relogins_next_btn);
        submitButton.setOnClickListener(this);

        phoneEditText = (ClearEditText) view.findViewById(R.id.phone_et);
        codeEditText = (ClearEditText) view.findViewById(R.id.et_password_verification_code);
        passwordEditText = (ClearEditText) view.findViewById(R.id.et_password);
        dividerView = view.findViewById(R.id.divider_v);
        tipText = (TextView) view.findViewById(R.id.tip_tv);
        serviceText = view.findViewById(R.id.service_tv);
        // The service line gets a link span from TextSpanUtil over its trailing phrase only when
        // the layout has that view; LinkMovementMethod is what makes the span react to taps.
        if (serviceText != null) {
            SpannableStringBuilder spannableStringBuilder = TextSpanUtil.buildLinkText("如遇到登录问题，请联系客服处理官方客服",
                    "官方客服");
            serviceText.setMovementMethod(LinkMovementMethod.getInstance());
            serviceText.setText(spannableStringBuilder);
        }

        // The root layout id comes from a different module's R class than the rest of the views.
        rootLayout = view.findViewById(com.evmebex.reactnative.R.id.mRel_all);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews runs here rather than in onCreateView so that both the views and the argument
        // fields are ready when it starts.
        setupViews();
    }

    /**
     * Styles and prefills the page per form, then takes the steps common to all forms: submit made
     * unclickable, phone formatting, password masking, the three text watchers, and a final sync
     * of areaCode from the country label.
     */
    private void setupViews() {

        // Runs before the switch, while areaCode still holds the argument value; through the
        // factories that is null, so the 20-character cap applies here.
        updateInputFilters();
        backButton.setVisibility(View.VISIBLE);
        // Form 4 gets the white-on-background theme with tip text, 1 prefills an editable phone, 5
        // shows a masked-phone tip, 2 and 3/6 lock the phone field and turn the country label into
        // fixed text.
        switch (formType) {
            case 4:

                rootLayout.setBackgroundResource(R.drawable.bg_akey_login_page);

                Drawable drawable = getResources().getDrawable(R.drawable.btn_drop_down_white);
                countryCodeView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                countryCodeView.setTextColor(ResUtil.getColor(R.color.white));

                backButton.setImageResource(R.drawable.btn_close_akey_login_white);
                serviceText.setTextColor(ResUtil.getColor(R.color.white));

                hintText.setTextColor(ResUtil.getColor(R.color.white));
                titleText.setText(R.string.a_3000041);
                titleText.setTextColor(ResUtil.getColor(R.color.white));

                secondSendButton.setTextColor(ResUtil.getColor(R.color.color_71ECBB));

                submitButton.setText(R.string.a_3000043);
                submitButton.setTextColor(ResUtil.getColor(R.color.color_0C6D5C));

                dividerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(areaCode)) {
                    countryCodeView.setText(areaCode);
                }

                tipText.setTextColor(ResUtil.getColor(R.color.white));
                tipText.setText(ResUtil.getString(R.string.a_3000042));

                sendCodeButton.setBackgroundResource(R.drawable.btn_akey_login_text);
                sendCodeButton.setTextColor(ResUtil.getColor(R.color.white));

                hintText.setTextColor(ResUtil.getColor(R.color.white));
                break;
            case 1:
                titleText.setText(R.string.a_2260);
                submitButton.setText(R.string.a_2259);
                // "+".contains(phoneNumber) is true only for "" or "+", so a bare "+" argument is
                // not copied into the field.
                if (!TextUtils.isEmpty(phoneNumber) && !"+".contains(phoneNumber)) {
                    phoneEditText.setText(phoneNumber);
                    // The phone watcher is only added after this switch, so setting the text here
                    // fires no validation; it is requested directly instead.
                    sendCodeIfValid(phoneNumber);
                }
                if (!TextUtils.isEmpty(areaCode)) {
                    countryCodeView.setText(areaCode);
                }
                break;
            case 5:
                rootLayout.setBackgroundResource(R.color.white);
                serviceText.setTextColor(ResUtil.getColor(R.color.color_666666));
                titleText.setText(R.string.a_1000130);
                submitButton.setText(R.string.a_1000132);

                dividerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(areaCode)) {
                    countryCodeView.setText(areaCode);
                }

                if (UserSession.isLoggedIn()) {
                    savedPhone = UserSession.getPhone();
                    if (!StringUtils.isEmpty(savedPhone) && !"+".contains(savedPhone)) {
                        // The pattern keeps the first three and last four digits of an
                        // eleven-digit run, so "12345678901" becomes "123****8901"; numbers of
                        // other shapes are left unchanged.
                        String maskedPhone = savedPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        tipText.setText(ResUtil.getString(R.string.a_1000131, maskedPhone));
                    }
                } else {
                    tipText.setText(ResUtil.getString(R.string.a_1000143));
                }
                break;
            case 2:

                titleText.setText(R.string.a_0477);

                // The country label becomes fixed, greyed, unclickable text a_1314; the click
                // handlers later swap that label value for a_2334 or the stored code.
                if (countryCodeView != null) {
                    countryCodeView.setCompoundDrawables(null, null, null, null);
                    countryCodeView.setText(R.string.a_1314);
                    countryCodeView.setTextColor(ResUtil.getColor(R.color.color_B8BDC6));
                    countryCodeView.setClickable(false);
                }

                // Both branches do the same thing: the field shows a_2334 followed by the phone.
                // For form 2 the send handlers cut the first three characters off this text and
                // send the number without areaCode.
                if (!TextUtils.isEmpty(phoneNumber) && !"+".contains(phoneNumber)) {
                    phoneEditText.setText(ResUtil.getString(R.string.a_2334) + phoneNumber);
                    sendCodeIfValid(phoneEditText.getText().toString());
                } else if (!TextUtils.isEmpty(phoneNumber)) {

                    phoneEditText.setText(ResUtil.getString(R.string.a_2334) + phoneNumber);
                    sendCodeIfValid(phoneEditText.getText().toString());
                }

                phoneEditText.setEnabled(false);
                phoneEditText.setFocusable(false);
                phoneEditText.setTextColor(ResUtil.getColor(R.color.color_B8BDC6));

                submitButton.setText(R.string.a_0477);
                break;
            case 3:
            case 6:
                titleText.setText(R.string.a_2259);
                submitButton.setText(R.string.a_2259);


                if (countryCodeView != null) {
                    countryCodeView.setCompoundDrawables(null, null, null, null);
                    countryCodeView.setText(R.string.a_1314);
                    countryCodeView.setTextColor(ResUtil.getColor(R.color.color_B8BDC6));
                    countryCodeView.setClickable(false);
                }

                // When logged in, the locked field shows the masked session phone and validation
                // is requested with that masked text; the send buttons for these forms read the
                // stored "login_phone" instead of the field.
                if (UserSession.isLoggedIn()) {
                    savedPhone = UserSession.getPhone();
                    if (!StringUtils.isEmpty(savedPhone) && !"+".contains(savedPhone)) {
                        String maskedPhone = savedPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        phoneEditText.setText(maskedPhone);
                        sendCodeIfValid(maskedPhone);
                    }

                } else {
                    // Without a session the field shows the phone argument exactly as passed.
                    phoneEditText.setText(phoneNumber);
                    sendCodeIfValid(phoneNumber);
                }

                phoneEditText.setTextColor(ResUtil.getColor(R.color.color_B8BDC6));
                phoneEditText.setEnabled(false);
                phoneEditText.setFocusable(false);
                break;
            default:
                break;
        }

        // Submit starts unclickable; the code watcher (forms 4 and 5) and the password watcher
        // (all forms) are what enable it.
        if (submitButton != null) {
            submitButton.setClickable(false);
        }
        EditTextFormator.formatPhoneEditText(phoneEditText);
        EditTextHelper.init(phoneEditText);
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // On every phone edit, fills an empty areaCode from the label (forced to a_2334 for forms
        // 3 and 6) and then requests validation of the new text.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                String phoneNum = phoneEditText.getText().toString();

                if (TextUtils.isEmpty(areaCode)) {
                    if (countryCodeView.getText() != null && countryCodeView.getText().toString() != null) {
                        if (formType == 3 || formType == 6) {
                            areaCode = ResUtil.getString(R.string.a_2334);
                        } else {
                            areaCode = countryCodeView.getText().toString();
                        }
                    }
                }
                sendCodeIfValid(phoneNum);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEditText.setOnAddClick(new ClearEditText.OnAddClickListener() {
            @Override
            public void onAddClick() {

            }
        });

        codeEditText.setOnAddClick(new ClearEditText.OnAddClickListener() {
            @Override
            public void onAddClick() {

            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // Only forms 4 and 5 gate submit on the code: the phone must be non-empty and the
                // code at least four characters, so "123" keeps it off and "1234" turns it on.
                if (4 == formType || 5 == formType) {
                    if (!StringUtils.isEmptyOrNullStr(phoneEditText.getText().toString()) && s.length() > 3) {
                        if (submitButton != null) {
                            submitButton.setClickable(true);
                            submitButton.setBackgroundResource(R.drawable.login_next_btn);
                        }
                    } else {
                        if (submitButton != null) {
                            submitButton.setClickable(false);
                            submitButton.setBackgroundResource(R.drawable.login_next_btn_default);
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // Six or more characters enable submit in every form, so in forms 4 and 5 this
                // watcher and the code watcher write the same button and the latest edit decides.
                if (s.length() > 5) {
                    if (submitButton != null) {
                        submitButton.setClickable(true);
                        submitButton.setBackgroundResource(R.drawable.login_next_btn);

                    }
                } else {
                    if (submitButton != null) {
                        submitButton.setClickable(false);
                        submitButton.setBackgroundResource(R.drawable.login_next_btn_default);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // For form 2 this leaves areaCode equal to the a_1314 label text, which the click handlers
        // replace before sending; forms 3 and 6 get a_2334.
        areaCode = updateAreaCodeFromView();
    }

    /**
     * The phone is capped at 13 characters when areaCode equals a_2334 ignoring case, else at 20.
     * setFilters replaces the whole filter array of the field.
     */
    private void updateInputFilters() {
        if (ResUtil.getString(R.string.a_2334).equalsIgnoreCase(areaCode)) {
            if (phoneEditText != null) {
                phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            }
        } else {
            if (phoneEditText != null) {
                phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        }
    }

    /**
     * Only recolours the submit background by whether the current phone is legal under the new
     * code; clickability is left to the text watchers.
     */
    private void updateCountryCode(String code) {
        if (phoneEditText != null && phoneEditText.getText() != null && phoneEditText.getText().toString() != null) {
            if (StringUtils.isMobileNumLegalNew(code, phoneEditText.getText().toString())) {
                submitButton.setBackgroundResource(R.drawable.login_next_btn);
            } else {
                submitButton.setBackgroundResource(R.drawable.login_next_btn_default);
            }

        }
        if (countryCodeView != null) {
            countryCodeView.setText(code);
        }
    }

    /**
     * Writes areaCode as a side effect and also returns it; when the label is absent it returns
     * null and leaves areaCode unchanged.
     */
    private String updateAreaCodeFromView() {
        String code = null;
        if (countryCodeView != null && countryCodeView.getText() != null && countryCodeView.getText().toString() != null) {
            if (formType == 3 || formType == 6) {
                areaCode = ResUtil.getString(R.string.a_2334);
            } else {
                areaCode = countryCodeView.getText().toString();
            }
            code = areaCode;
        }
        return code;
    }

    /**
     * Despite the name, this asks the presenter to validate the number, not to send a code; e.g.
     * areaCode "+1" and phone "5551234" are sent as "+15551234". The answer arrives in
     * onPhoneValidated, and nothing happens if the number is not legal or no presenter exists.
     */
    private void sendCodeIfValid(String phone) {
        if (StringUtils.isMobileNumLegalNew(areaCode, phone)) {
            if (presenter != null) {
                presenter.validatePhone(areaCode + phone, "1");
            }
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        if (view.getId() == R.id.back_btn) {
            // Forms 5 and 6 close the whole activity; the other forms pop this page and report an
            // unfinished retrieval.
            if (formType == 5 || formType == 6) {
                getBaseFragmentActivity().finish();
            } else {
                getBaseFragmentActivity().popBackStackTop();
                reportRetrieveResult();
            }

        } else if (view.getId() == R.id.btn_password_send_code) {
            // Forms 3 and 6 take the phone from the stored "login_phone" and keep the previous
            // phoneNumber if that is empty; other forms use the trimmed field text.
            if (formType == 3 || formType == 6) {
                savedPhone = SPHelper.readString("login_phone", "");
                savedCode = SPHelper.readString("login_code", "");
                if (!TextUtils.isEmpty(savedPhone)) {
                    phoneNumber = savedPhone;
                }
            } else {
                phoneNumber = phoneEditText.getText().toString().trim();
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.showToast(getContext(), getString(R.string.a_0450));
                return;
            }

            // The a_1314 label value is turned into a real code: form 6 uses the stored
            // "login_code", every other form uses a_2334.
            if (formType == 6) {
                if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                    areaCode = savedCode;
                }
            } else if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                areaCode = ResUtil.getString(R.string.a_2334);
            }

            if (formType == 2) {
                phoneNumber = phoneNumber.substring(3, phoneNumber.length());
            }

            // The legality check only applies to a_2334 numbers; with any other code the request
            // goes out unchecked.
            if (!TextUtils.isEmpty(areaCode) && areaCode.equals(ResUtil.getString(R.string.a_2334))) {
                if (!StringUtils.isMobileNumLegalNew(areaCode, phoneNumber)) {
                    ToastUtil.showToast(getContext(), getString(R.string.a_0313));
                    return;
                }
            }

            // Remembered so a captcha retry resends the same kind of request and onVerifyCodeSent
            // shows the matching toast.
            verifyType = 0;
            showLoading();
            if (formType == 2) {
                presenter.sendVerifyCode(phoneNumber, verifyType, "");
            } else {
                presenter.sendVerifyCode(areaCode + phoneNumber, verifyType, "");
            }
        } else if (view.getId() == R.id.relogin_code_tv) {
            // Resets the send button through cancelCountDown and keeps the typed phone before
            // opening the country list; request code 1 is what onActivityResult looks for.
            cancelCountDown();

            if (phoneEditText != null) {
                Editable s = phoneEditText.getText();
                if (s != null) {
                    phoneNumber = s.toString();
                }
            }
            Intent intent = new Intent(getContext(), SelectCountryActivity.class);
            startActivityForResult(intent, 1);

        } else if (view.getId() == R.id.eye_img) {
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                eyeImage.setImageResource(R.drawable.btn_password_hide);
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                eyeImage.setImageResource(R.drawable.btn_password_show);
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }

        } else if (view.getId() == R.id.btn_send_code_second) {
            // Follows the first send branch step for step; only verifyType differs, set to 1
            // below, which picks the other toast after sending.
            if (formType == 3 || formType == 6) {
                savedPhone = SPHelper.readString("login_phone", "");
                savedCode = SPHelper.readString("login_code", "");
                if (!TextUtils.isEmpty(savedPhone)) {
                    phoneNumber = savedPhone;
                }
            } else {
                phoneNumber = phoneEditText.getText().toString().trim();
            }

            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.showToast(getContext(), getString(R.string.a_0450));
                return;
            }

            if (formType == 6) {
                if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                    areaCode = savedCode;
                }
            } else if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                areaCode = ResUtil.getString(R.string.a_2334);
            }

            if (formType == 2) {
                phoneNumber = phoneNumber.substring(3, phoneNumber.length());
            }
            if (!TextUtils.isEmpty(areaCode) && areaCode.equals(ResUtil.getString(R.string.a_2334))) {
                if (!StringUtils.isMobileNumLegalNew(areaCode, phoneNumber)) {
                    ToastUtil.showToast(getContext(), getString(R.string.a_0313));
                    return;
                }
            }

            verifyType = 1;
            showLoading();
            if (formType == 2) {
                presenter.sendVerifyCode(phoneNumber, verifyType, "");
            } else {
                presenter.sendVerifyCode(areaCode + phoneNumber, verifyType, "");
            }
        } else if (view.getId() == R.id.relogins_next_btn) {
            // Unlike the send branches, submit maps a_1314 to a_2334 for every form, form 6
            // included.
            if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                areaCode = ResUtil.getString(R.string.a_2334);
            }
            phoneNumber = phoneEditText.getText().toString().trim();

            if (TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(savedPhone)) {
                phoneNumber = savedPhone;
            }

            verifyCode = codeEditText.getText().toString();
            // Forms 4 and 5 bind the phone: an illegal number shows a toast, an empty code does
            // nothing, and a logged-in session's user id replaces the argument value. The result
            // arrives in onPhoneBound.
            if (formType == 4 || formType == 5) {
                if (!StringUtils.isMobileNumLegalNew(areaCode, phoneNumber)) {
                    ToastUtil.showToast(getContext(), getString(R.string.a_0313));
                    return;
                }
                if (!TextUtils.isEmpty(verifyCode)) {
                    if (UserSession.isLoggedIn()) {
                        userId = UserSession.getUserId();
                    }
                    presenter.bindPhone(formType, userId, areaCode, phoneNumber, verifyCode, 2);
                }

            } else {
                // Other forms reset the password; phone and code are checked for emptiness here,
                // while the password length only gates whether submit was clickable.
                String password = passwordEditText.getText().toString();

                if (StringUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast(getContext(), ResUtil.getString(getContext(), R.string.a_1624));
                    return;
                }

                if (StringUtils.isEmpty(verifyCode)) {
                    ToastUtil.showToast(getContext(), ResUtil.getString(getContext(), R.string.a_1625));
                    return;
                }

                showLoading();
                presenter.resetPassword(phoneNumber, areaCode, verifyCode, password);
            }
        }
    }

    /**
     * Forms 5 and 6 just close the activity. The others record success for form 2, store phone and
     * code for later prefill, close every activity except RegisterAndLoginActivity and open
     * MainActivity.
     */
    @Override
    public void onPasswordReset() {
        ToastUtil.showToast(getContext(), ResUtil.getString(getContext(), R.string.a_2261));
        if (formType == 5 || formType == 6) {
            getBaseFragmentActivity().finish();
        } else {
            if (formType == 2) {
                if (!TextUtils.isEmpty(channel)) {
                    EventTracker eventTracker = new EventTracker();
                    eventTracker.setEventName("retrieve");
                    eventTracker.put("loginMode", channel);
                    eventTracker.put("retrieveok", "true");
                    eventTracker.put("retrieveResult", "设置密码");
                    eventTracker.track();
                }
            }
            // substring(3) drops the first three characters whenever "+86" occurs anywhere, so
            // "+8610000000000" is stored as "10000000000".
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.contains("+86")) {
                phoneNumber = phoneNumber.substring(3, phoneNumber.length());
            }
            SPHelper.write("login_phone", phoneNumber);
            SPHelper.write("login_code", areaCode);
            AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity.class);
            Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer together with the view; cancelCountDown also restores the send button.
        cancelCountDown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 comes from the country label click; "+" is put in front of the returned code,
        // so "1" becomes "+1", before the length cap and the label are updated.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1) {

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                areaCode = bundle.getString("return_code");
                areaCode = "+" + areaCode;
                updateInputFilters();
                updateCountryCode(areaCode);
            }
        }
    }

    /**
     * Replaces this page with a fresh instance for another form; only form and phone carry over,
     * so user id and channel are lost.
     */
    private void showForm(int form, String phone) {
        UpdataPassWordFragment fragment = UpdataPassWordFragment.newInstance(form, phone);
        getBaseFragmentActivity().replaceFragmentWithAnim(fragment);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Replaces this page with the login page prefilled with the given code and phone.
     */
    private void openLoginsPage(String mAreaCode, String mPhone) {
        LoginsFragment fragment = LoginsFragment.newInstance(mAreaCode, mPhone);
        getBaseFragmentActivity().replaceFragment(fragment);
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called here by hand to re-enable the
     * send button and restore its label.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    public boolean isAlived() {
        // Reports whether the fragment is still attached, so callers can tell if the view may be
        // updated.
        return this.isAdded();
    }

    @Override
    public void onCaptchaRequired(int type) {
        // After the captcha passes, the same send request is repeated with its signature, keeping
        // verifyType and the form-2 rule of sending the phone without areaCode.
        CaptchaHelper.getInstance().show(getActivity(), type, new CaptchaHelper.Callback() {
            @Override
            public void onVerified(String pointsignature) {
                showLoading();
                if (formType == 2) {
                    presenter.sendVerifyCode(phoneNumber, verifyType, pointsignature);
                } else {
                    presenter.sendVerifyCode(areaCode + phoneNumber, verifyType, pointsignature);
                }
            }
        });
    }

    @Override
    public UpdatePasswordPresenter createPresenter() {
        return new UpdatePasswordPresenterImpl();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void onVerifyCodeSent() {
        // The countdown starts before the toast; verifyType 0 picks one message and any other
        // value the second.
        startCountDown();
        if (verifyType == 0) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.a_0335));
        } else {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.a_0336));
        }
    }

    /**
     * Runs 60 s with 1 s ticks and only locks sendCodeButton, not the second send button; the
     * label shows whole seconds, e.g. 59400 ms remaining shows "59s".
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeButton != null) {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(Color.parseColor("#ff22ffa8"));
                    sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "s");
                }

            }

            @Override
            public void onFinish() {
                if (sendCodeButton != null) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(Color.parseColor("#ffffffff"));
                    sendCodeButton.setText(getString(R.string.a_0327));
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void showPhoneNoticeDialog() {
        // A dialog still showing is closed before a new one is built, so at most one notice is
        // open; both of its buttons only close it.
        if (notifyDialog != null && notifyDialog.isShowing()) {
            notifyDialog.dismiss();
            notifyDialog = null;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle(getResources().getString(R.string.a_0112));
        builder.setContent(ResUtil.getString(R.string.a_1000148, areaCode + phoneNumber));
        builder.setPositiveButton(getResources().getString(R.string.a_0160), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notifyDialog != null) notifyDialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.a_0339), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notifyDialog != null) notifyDialog.dismiss();
            }
        });
        notifyDialog = builder.show();
    }

    @Override
    public void onPasswordValidated(final ValidatePasswordResultEntity result) {
    }

    @Override
    public void onUnbindNotice() {
    }

    private void setClipboardText(String copyText) {
        // Puts copyText on the system clipboard as a plain-text clip with no label.
        ClipboardManager cmb = (ClipboardManager) getBaseFragmentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, copyText));
    }

    @Override
    public void onPhoneValidated(ValidatePasswordResultEntity result) {
        // For form 2 with a channel, a successful "retrieve" is recorded as soon as the phone is
        // validated, before any routing.
        if (formType == 2) {
            if (!TextUtils.isEmpty(channel)) {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("retrieve");
                eventTracker.put("loginMode", channel);
                eventTracker.put("retrieveok", "true");
                eventTracker.put("retrieveResult", "设置密码");
                eventTracker.track();
            }
        }
        // An absent result or an empty use_type ends here with no routing.
        if (result != null) {
            String useType = result.getUse_type();
            if (!TextUtils.isEmpty(useType)) {
                int ut = ValueOf.toInt(useType);
                handleUseType(ut, result);
            }
        }
    }

    /**
     * Maps use_type to a follow-up: 1 opens login with the bound phone, 2 the bind tip, 4 the
     * existing-account dialog, 5 the unbind dialog for form 1 or else the registered-account
     * dialog, 6 the unbind dialog; any other value does nothing.
     */
    private void handleUseType(int ut, final ValidatePasswordResultEntity result) {
        switch (ut) {
            case 1:
                openLoginsPage(areaCode, result.getBind_user_unique_phone());
                break;
            case 2:
                showBindTipDialog(result);
                break;
            case 4:
                showExistingAccountDialog(result);
                break;
            case 5:
                if (formType == 1) {
                    showUnbindDialog();
                } else {
                    showRegisteredAccountDialog(result);
                }
                break;
            case 6:
                showUnbindDialog();
                break;
        }
    }

    /**
     * Its single neutral button closes the dialog and copies the resource text a_1000152 to the
     * clipboard.
     */
    public void showUnbindDialog() {
        if (unbindDialog != null && unbindDialog.isShowing()) {
            unbindDialog.dismiss();
            unbindDialog = null;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle(getResources().getString(R.string.a_1000144));
        builder.setContent(getResources().getString(R.string.a_1000145));
        builder.setNeutralButton(getResources().getString(R.string.a_1000146), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unbindDialog != null) unbindDialog.dismiss();
                setClipboardText(ResUtil.getString(R.string.a_1000152));
            }
        });
        unbindDialog = builder.show();
    }

    @Override
    public void onPhoneBound() {
        // A logged-in session only acts for form 5: it logs out, stores phone and code so the
        // login page can prefill them, opens login and closes the other activities. Without a
        // session, form 4 records success and the login page opens with the new number.
        if (UserSession.isLoggedIn()) {
            if (formType == 5) {
                // 换绑成功，登出
                MyApplication.getInstance().logout(TagUtils.logoutTag("phone_changed"));
                SPHelper.write("login_phone", phoneNumber);
                SPHelper.write("login_code", areaCode);
                ActivityRouter.startLogin(getActivity());
                AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity.class);
            }
        } else {
            if (formType == 4) {
                if (!TextUtils.isEmpty(channel)) {
                    EventTracker eventTracker = new EventTracker();
                    eventTracker.setEventName("retrieve");
                    eventTracker.put("loginMode", channel);
                    eventTracker.put("retrieveok", "true");
                    eventTracker.put("retrieveResult", "更换绑定");
                    eventTracker.track();
                }
            }
            openLoginsPage(areaCode, phoneNumber);
        }
    }

    /** The system back key left this page: reported as the back button does (reportRetrieveResult). */
    public void handleBackPressed() {
        reportRetrieveResult();
    }

    /**
     * Records an unfinished retrieval (retrieveok "false") only for form 4 with "更换绑定" and form 2
     * with "设置密码", and only when channel is non-empty; forms 1, 3, 5 and 6 record nothing.
     */
    public void reportRetrieveResult() {
        if (formType == 4) {
            if (!TextUtils.isEmpty(channel)) {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("retrieve");
                eventTracker.put("loginMode", channel);
                eventTracker.put("retrieveok", "false");
                eventTracker.put("retrieveResult", "更换绑定");
                eventTracker.track();
            }
        } else if (formType == 5
                || formType == 1
                || formType == 3) {
            // 这些模式下不上报
        } else if (formType == 2) {
            if (!TextUtils.isEmpty(channel)) {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("retrieve");
                eventTracker.put("loginMode", channel);
                eventTracker.put("retrieveok", "false");
                eventTracker.put("retrieveResult", "设置密码");
                eventTracker.track();
            }
        }
    }

    /**
     * Any previous instance is dismissed before a new one is built; the negative button hands the
     * validation result to FindInformationFragment.
     */
    private void showExistingAccountDialog(final ValidatePasswordResultEntity result) {
        if (existingAccountDialog != null) {
            existingAccountDialog.dismiss();
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle(ResUtil.getString(R.string.a_1000133));
        String phoneNum = ResUtil.getString(R.string.a_1000134, result.getRegister_user_username());
        builder.setContent(phoneNum);
        builder.setPositiveButton(getResources().getString(R.string.a_2409), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (existingAccountDialog != null && existingAccountDialog.isShowing())
                    existingAccountDialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.a_1000135), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (existingAccountDialog != null && existingAccountDialog.isShowing())
                    existingAccountDialog.dismiss();

                FindInformationFragment fragmentInfo = FindInformationFragment.newInstance(result);
                getBaseFragmentActivity().replaceFragmentWithAnim(fragmentInfo);
            }
        });

        existingAccountDialog = builder.show();
    }

    /**
     * The negative button reopens this page as form 2 with the current phoneNumber, which locks
     * the phone field and prefixes it with a_2334.
     */
    private void showBindTipDialog(final ValidatePasswordResultEntity result) {
        if (bindTipDialog != null) {
            bindTipDialog.dismiss();
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle(ResUtil.getString(R.string.a_1000138));
        String phoneNum = ResUtil.getString(R.string.a_1000139, result.getBind_user_username());
        builder.setContent(phoneNum);
        builder.setPositiveButton(getResources().getString(R.string.a_2409), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bindTipDialog != null && bindTipDialog.isShowing())
                    bindTipDialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.a_1000128), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bindTipDialog != null && bindTipDialog.isShowing())
                    bindTipDialog.dismiss();

                showForm(2, phoneNumber);
            }
        });
        bindTipDialog = builder.show();
    }

    /**
     * The negative button reopens this page as form 4 with no phone, i.e. the themed bind page.
     */
    private void showRegisteredAccountDialog(final ValidatePasswordResultEntity result) {
        if (registeredAccountDialog != null) {
            registeredAccountDialog.dismiss();
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle(ResUtil.getString(R.string.a_1000140));
        String phoneNum = ResUtil.getString(R.string.a_1000141,result.getRegister_user_username());
        builder.setContent(phoneNum);
        builder.setPositiveButton(getResources().getString(R.string.a_2409), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (registeredAccountDialog != null && registeredAccountDialog.isShowing())
                    registeredAccountDialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.a_1000142), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (registeredAccountDialog != null && registeredAccountDialog.isShowing())
                    registeredAccountDialog.dismiss();

                showForm(4, null);
            }
        });
        registeredAccountDialog = builder.show();
    }
}
