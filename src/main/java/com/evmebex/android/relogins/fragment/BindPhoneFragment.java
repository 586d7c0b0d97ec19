/*
 * Runs one phone-number screen in several modes, chosen by the integer form read from the fragment
 * arguments: setting a password after an SMS or voice code, binding a phone, or changing the bound
 * phone. onCreateView finds the views, and onActivityCreated then calls updateViewsForForm, which
 * sets titles, locked fields and text watchers for the current form. Typing a phone number that
 * passes the legality check calls presenter.validatePhone, and onValidateResult turns the returned
 * use_type into one of several CommonDialog prompts or a move to the login fragment. The send-code
 * and next buttons call the presenter, which answers through the IBindPhoneView callbacks such as
 * onSendCodeSuccess, onNeedVerify, onBindPhoneSuccess and onSetPasswordSuccess. The mutable fields
 * phone, areaCode, savedPhone, savedCode and code carry values between click handlers, dialogs and
 * those callbacks, and a 60-second CountDownTimer blocks resending a code.
 */
package com.evmebex.android.relogins.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.relogins.activity.SelectCountryActivity;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.android.widgets.DrawableTextView;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.oss.R;
import com.evmebex.widgets.ClearEditText;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import module.app.common.helper.InputHelper;
import app.core.common.util.VerifyHelper;
import module.app.common.login.contract.IBindPhonePresenter;
import module.app.common.login.contract.IBindPhoneView;
import module.app.common.login.presenter.BindPhonePresenter;
import app.core.common.login.helper.ActivityRouter;
import app.modules.core.relogin.util.TextSpanUtil;
import module.app.track.TrackEvent;
import app.core.user.UserSession;

/**
 * View half of an MVP pair: createPresenter supplies a BindPhonePresenter, and the inherited
 * presenter field receives every request made in this class.
 */
public class BindPhoneFragment extends BaseMvpFragment<IBindPhoneView, IBindPhonePresenter>
        implements IBindPhoneView, View.OnClickListener {
    public static final String TAG = BindPhoneFragment.class.getSimpleName();

    public ImageView imageBack;
    public TextView textTitle;
    public DrawableTextView textAreaCode;
    public TextView textSendSms;
    public ClearEditText editPhone, editPassword, editValidCode;
    public ImageView imagePasswordHidden;
    public TextView textTip;
    public TextView textAudioCode;
    public TextView textBindNext;
    public View layoutPassword;
    public TextView mTxtPrivacy;
    public TextView mTxtSubTitle;
    public String phone, areaCode;
    /**
     * Screen mode from the "mForm" argument. Form 2 locks the phone field and sends the bare
     * number; 3 and 6 take the phone from the session or stored login; 4 and 5 hide the password
     * row and bind instead of setting a password; 5 and 6 finish the whole activity on back.
     */
    public int form;
    /**
     * Assigned just before each send, so onSendCodeSuccess and the resend in onNeedVerify use the
     * same channel as the click that started them.
     */
    public int sendType;//0 短信验证码，1 语音验证码
    /**
     * true goes with the masking PasswordTransformationMethod and the hidden-password icon in the
     * toggle, matching the transformation set in updateViewsForForm.
     */
    public boolean isPasswordVisibility = true;
    public String userId;
    public String channel;
    /**
     * code is captured on the next click so the change-bind confirm dialog can send it later;
     * savedPhone comes from the session or the "login_phone" store, and savedCode from
     * "login_code".
     */
    public String code, savedPhone, savedCode;
    /**
     * Stays null until the first successful send; each startCountDown call assigns a new timer to
     * this field.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * Each dialog field keeps the last dialog shown of its kind, so the next show can dismiss the
     * old one before building a new one and button handlers can close their own dialog.
     */
    public CommonDialog unbindDialog;
    public CommonDialog registerRetryDialog;
    public CommonDialog registerUserDialog;
    public CommonDialog bindUserDialog;
    public CommonDialog confirmPhoneDialog;
    public CommonDialog changeBindDialog = null;//手机号换绑确认弹窗

    /**
     * Only "mForm" is stored; onCreate also reads mPhone, mUserId, mChannel and mAreaCode, which
     * are therefore null for instances built here.
     */
    public static BindPhoneFragment newInstance(int type) {
        final BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mForm", type);
        bindPhoneFragment.setArguments(bundle);
        return bindPhoneFragment;
    }

    /**
     * Like newInstance but also stores the phone; callers in this class pass either the current
     * phone or null.
     */
    public static BindPhoneFragment newInstanceWithPhone(int type, String phone) {
        final BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mForm", type);
        bundle.putString("mPhone", phone);
        bindPhoneFragment.setArguments(bundle);
        return bindPhoneFragment;
    }

    /**
     * Builds a plain-text clip with no label and makes it the primary clip; the host activity
     * supplies the system service, so the fragment must be attached.
     */
    public final void copyToClipboard(String content) {
        final ClipboardManager clipboard = (ClipboardManager) getBaseFragmentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = ClipData.newPlainText(null, content);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public IBindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    /**
     * Shown for use_type 4. Any earlier dialog of this kind is dismissed first, the content is
     * filled with register_user_username, and the positive button replaces this fragment with a
     * FindInformationFragment carrying the same entity; the negative button only closes the
     * dialog.
     */
    public final void showRegisteredAccountDialog(final ValidatePasswordResultEntity entity) {
        if (registerUserDialog != null) {
            registerUserDialog.dismiss();
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(ResUtil.getString(R.string.a_1000133));
        builder.setContent(ResUtil.getString(R.string.a_1000134, entity.getRegister_user_username()));
        builder.setNegativeButton(getResources().getString(R.string.a_2409), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (registerUserDialog != null && registerUserDialog.isShowing()) {
                    registerUserDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.a_1000135), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (registerUserDialog != null && registerUserDialog.isShowing()) {
                    registerUserDialog.dismiss();
                }
                final FindInformationFragment findInformationFragment =
                        FindInformationFragment.newInstance(entity);
                getBaseFragmentActivity().replaceFragmentWithAnim(findInformationFragment);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        registerUserDialog = builder.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has read the arguments and onCreateView has found the views, since
        // updateViewsForForm needs both.
        updateViewsForForm();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Restarts the countdown before the toast; the toast text depends on sendType, 0 for the SMS
     * message and anything else for the voice message.
     */
    @Override
    public void onSendCodeSuccess() {
        startCountDown();
        if (sendType == 0) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.a_0335));
        } else {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.a_0336));
        }

    }

    @Override
    public void onAccountValidated(ValidatePasswordResultEntity result) {

    }

    /**
     * For form 2 the success event is tracked whenever channel is set, before entity is checked. A
     * null entity or empty use_type ends here silently; otherwise use_type is converted with
     * ValueOf.toInt and handed to handleValidateResult.
     */
    @Override
    public void onValidateResult(ValidatePasswordResultEntity entity) {
        if (form == 2) {
            if (!TextUtils.isEmpty(channel)) {
                final TrackEvent trackEvent = new TrackEvent();
                trackEvent.setEvent("retrieve");
                trackEvent.put("loginMode", channel);
                trackEvent.put("retrieveok", "true");
                trackEvent.put("retrieveResult", "设置密码");
                trackEvent.track();
            }
        }
        if (null == entity) {
            return;
        }
        final String use_type = entity.getUse_type();
        if (TextUtils.isEmpty(use_type)) {
            return;
        }
        final int type = ValueOf.toInt(use_type);
        handleValidateResult(type, entity);
    }

    @Override
    public void onRequestFailed() {

    }

    /**
     * Maps the server's use type to an action: 1 opens the login fragment with
     * bind_user_unique_phone, 2 shows the bind-user dialog, 4 the registered-account dialog, 6 the
     * unbind dialog, and 5 the unbind dialog in form 1 or the other-account dialog elsewhere. For
     * example, use_type "5" in form 3 shows showOtherAccountDialog. Values 3 and anything unlisted
     * do nothing.
     */
    public final void handleValidateResult(final int type, final ValidatePasswordResultEntity entity) {
        switch (type) {
            case 1:
                openLoginsFragment(areaCode, entity.getBind_user_unique_phone());
                break;
            case 2:
                showBindUserDialog(entity);
                break;
            case 4:
                showRegisteredAccountDialog(entity);
                break;
            case 5:
                if (form == 1) {
                    showUnbindDialog();
                } else {
                    showOtherAccountDialog(entity);
                }
                break;
            case 6:
                showUnbindDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Positive button replaces this fragment with a new instance in form 4 and a null phone, so
     * the new screen starts empty in bind mode; the negative button only closes the dialog.
     */
    public final void showOtherAccountDialog(final ValidatePasswordResultEntity entity) {
        if (registerRetryDialog != null) {
            registerRetryDialog.dismiss();
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(ResUtil.getString(R.string.a_1000140));
        builder.setContent(ResUtil.getString(R.string.a_1000141, entity.getRegister_user_username()));
        builder.setNegativeButton(getResources().getString(R.string.a_2409), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (registerRetryDialog != null && registerRetryDialog.isShowing()) {
                    registerRetryDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.a_1000142), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (registerRetryDialog != null && registerRetryDialog.isShowing()) {
                    registerRetryDialog.dismiss();
                }
                openBindPhoneFragmentWithPhone(4, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        registerRetryDialog = builder.show();
    }

    /**
     * Positive button opens a new instance in form 2 with the current phone, which
     * updateViewsForForm will show behind a prefix in a locked field.
     */
    public final void showBindUserDialog(final ValidatePasswordResultEntity entity) {
        if (bindUserDialog != null) bindUserDialog.dismiss();
        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(ResUtil.getString(R.string.a_1000138));
        builder.setContent(ResUtil.getString(R.string.a_1000139, entity.getBind_user_username()));
        builder.setNegativeButton(getResources().getString(R.string.a_2409), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (bindUserDialog != null && bindUserDialog.isShowing()) {
                    bindUserDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.a_1000128), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (bindUserDialog != null && bindUserDialog.isShowing()) {
                    bindUserDialog.dismiss();
                }
                openBindPhoneFragmentWithPhone(2, phone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bindUserDialog = builder.show();
    }

    /**
     * Has only a neutral button, which closes the dialog and copies the a_1000152 string to the
     * clipboard; an old dialog is dismissed and dropped only if it is still showing.
     */
    public void showUnbindDialog() {
        if (unbindDialog != null && unbindDialog.isShowing()) {
            unbindDialog.dismiss();
            unbindDialog = null;
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.a_1000144));
        builder.setContent(getResources().getString(R.string.a_1000145));
        builder.setNeutralButton(getResources().getString(R.string.a_1000146), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (unbindDialog != null) unbindDialog.dismiss();
                copyToClipboard(ResUtil.getString(R.string.a_1000152));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        unbindDialog = builder.show();
    }

    /**
     * The new fragment gets only form and phone, so its channel, userId and areaCode arguments are
     * null.
     */
    public final void openBindPhoneFragmentWithPhone(int type, String phone) {
        BindPhoneFragment bindPhoneFragment = newInstanceWithPhone(type, phone);
        getBaseFragmentActivity().replaceFragmentWithAnim(bindPhoneFragment);
    }

    /**
     * Uses replaceFragment, without the animation used for the other fragment switches here.
     */
    public final void openLoginsFragment(String areaCode, String phone) {
        final LoginsFragment loginsFragment = LoginsFragment.newInstance(areaCode, phone);
        getBaseFragmentActivity().replaceFragment(loginsFragment);
    }

    /**
     * Returns whether the fragment is currently attached to an activity.
     */
    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Applies the length filter for the areaCode from the arguments, then per form sets title and
     * button texts, fills and may lock the phone field, attaches the three text watchers and
     * finally resets areaCode from the area code view. Forms outside 1 to 6 keep the layout texts
     * but still get the watchers.
     */
    public final void updateViewsForForm() {
        updatePhoneFilter();
        imageBack.setVisibility(View.VISIBLE);
        switch (form) {
            case 1:
                textTitle.setText(R.string.a_2260);
                textBindNext.setText(R.string.a_2259);
                // "+".contains(phone) is true only for an empty phone or a bare "+", so a lone "+"
                // is not written into the field.
                if (!TextUtils.isEmpty(phone) && !"+".contains(phone)) {
                    editPhone.setText(phone);
                }
                if (!TextUtils.isEmpty(areaCode)) textAreaCode.setText(areaCode);
                break;
            case 2:
                textTitle.setText(R.string.a_0477);
                if (null != textAreaCode) {
                    textAreaCode.setCompoundDrawables(null, null, null, null);
                    textAreaCode.setText(R.string.a_1314);
                    textAreaCode.setTextColor(ResUtil.getColor(R.color.color_B8BDC6));
                    textAreaCode.setClickable(false);
                }
                // Both branches write the a_2334 prefix followed by phone, so any non-empty phone
                // is shown; the send handlers later drop the first three characters of this text
                // for form 2.
                if (!TextUtils.isEmpty(phone) && !"+".contains(phone)) {
                    editPhone.setText(ResUtil.getString(R.string.a_2334) + phone);
                } else if (!TextUtils.isEmpty(phone)) {
                    editPhone.setText(ResUtil.getString(R.string.a_2334) + phone);
                }
                editPhone.setEnabled(false);
                editPhone.setFocusable(false);
                editPhone.setTextColor(ResUtil.getColor(R.color.color_B8BDC6));
                textBindNext.setText(R.string.a_0477);
                break;
            case 3:
            case 6:
                textTitle.setText(R.string.a_2259);
                textBindNext.setText(R.string.a_2259);
                if (null != textAreaCode) {
                    textAreaCode.setCompoundDrawables(null, null, null, null);
                    textAreaCode.setText(R.string.a_1314);
                    textAreaCode.setTextColor(ResUtil.getColor(R.color.color_B8BDC6));
                    textAreaCode.setClickable(false);
                }
                // When logged in, the session phone is shown masked: the regex keeps the first
                // three and last four of eleven digits, so "13812345678" becomes "138****5678".
                // Because the field then holds asterisks, the next-button handler falls back to
                // savedPhone.
                if (UserSession.isLogin()) {
                    savedPhone = UserSession.getPhone();
                    if (!StringUtils.isEmpty(savedPhone) && !"+".contains(savedPhone)) {
                        // 隐藏手机号中间四位
                        final String replacePhone = savedPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        editPhone.setText(replacePhone);
                    }
                } else {
                    // Logged-out users see the phone argument as passed, which may be null.
                    editPhone.setText(phone);
                }
                editPhone.setTextColor(ResUtil.getColor(R.color.color_B8BDC6));
                editPhone.setEnabled(false);
                editPhone.setFocusable(false);
                break;
            // Forms 4 and 5 hide the password row and use the subtitle, which shows the masked
            // session phone when logged in or the a_1000143 text otherwise; the code watcher below
            // enables the next button for these forms.
            case 4:
            case 5:
                mTxtPrivacy.setTextColor(ResUtil.getColor(R.color.dark_text));
                textTitle.setText(R.string.a_1000130);
                textBindNext.setText(R.string.a_1000132);
                layoutPassword.setVisibility(View.GONE);
                mTxtSubTitle.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(areaCode)) {
                    textAreaCode.setText(areaCode);
                }
                if (UserSession.isLogin()) {
                    savedPhone = UserSession.getPhone();
                    if (!StringUtils.isEmpty(savedPhone) && !"+".contains(savedPhone)) {
                        final String replacePhone = savedPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        mTxtSubTitle.setText(ResUtil.getString(R.string.a_1000131, replacePhone));
                    }
                } else {
                    mTxtSubTitle.setText(ResUtil.getString(R.string.a_1000143));
                }
                break;
            default:
                break;
        }
        // The next button starts unclickable; the code watcher enables it in forms 4 and 5, and
        // the password watcher in any form.
        if (null != textBindNext) {
            textBindNext.setClickable(false);
        }
        EditTextFormator.formatPhoneEditText(editPhone);
        InputHelper.attach(editPhone);
        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // On each phone edit, an empty areaCode is first filled from the area code view (a_2334
        // for forms 3 and 6), then sendSmsCode runs a validation request if the number passes the
        // legality check.
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null == s) {
                    return;
                }
                final String inputPhone = editPhone.getText().toString();
                if (TextUtils.isEmpty(areaCode) && textAreaCode.getText() != null && textAreaCode.getText().toString() != null) {
                    if (form == 3 || form == 6) {
                        areaCode = ResUtil.getString(R.string.a_2334);
                    } else {
                        areaCode = textAreaCode.getText().toString();
                    }
                }
                sendSmsCode(inputPhone);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editPhone.setOnAddClick(new ClearEditText.OnAddClickListener() {
            @Override
            public void onAddClick() {
            }
        });

        editValidCode.setOnAddClick(new ClearEditText.OnAddClickListener() {
            @Override
            public void onAddClick() {
            }
        });


        editValidCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null == s) {
                    return;
                }
                // Needs a non-empty phone and at least four code characters: "123" keeps the
                // button off and "1234" turns it on.
                if (4 == form || 5 == form) {
                    if (!StringUtils.isEmptyOrNullStr(editPhone.getText().toString()) && s.length() > 3) {
                        if (null != textBindNext) {
                            textBindNext.setClickable(true);
                            textBindNext.setBackgroundResource(R.drawable.login_next_btn);
                        }
                    } else {
                        if (null != textBindNext) {
                            textBindNext.setClickable(false);
                            textBindNext.setBackgroundResource(R.drawable.login_next_btn_default);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null == s) {
                    return;
                }
                // Needs at least six characters: "abc12" keeps the button off and "abc123" turns
                // it on. This watcher runs for every form, including 4 and 5, where the password
                // row is hidden.
                if (s.length() > 5) {
                    if (null != textBindNext) {
                        textBindNext.setClickable(true);
                        textBindNext.setBackgroundResource(R.drawable.login_next_btn);
                    }
                } else {
                    if (null != textBindNext) {
                        textBindNext.setClickable(false);
                        textBindNext.setBackgroundResource(R.drawable.login_next_btn_default);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Overwrites areaCode with what the view shows: a_2334 for forms 3 and 6, the a_1314 text
        // for form 2, and the argument or layout default otherwise. The send handlers later swap
        // a_1314 for a real code.
        areaCode = getAreaCodeFromView();
    }

    /**
     * 获取当前area code
     */
    public final String getAreaCodeFromView() {
        // Besides returning the value, it also stores it in the areaCode field; it returns null
        // only when the view or its text is missing.
        if (textAreaCode != null && textAreaCode.getText() != null && textAreaCode.getText().toString() != null) {
            if (form == 3 || form == 6) {
                areaCode = ResUtil.getString(R.string.a_2334);
            } else {
                areaCode = textAreaCode.getText().toString();
            }
            return areaCode;
        } else {
            return null;
        }
    }

    /**
     * 更新手机号输入框的最大长度
     */
    public final void updatePhoneFilter() {
        // An areaCode equal to a_2334, ignoring case, allows 13 characters, and any other value
        // allows 20. setFilters replaces the whole filter array, so after this call the length
        // limit is the field's only filter.
        if (ResUtil.getString(R.string.a_2334).equalsIgnoreCase(areaCode)) {
            if (null != editPhone)
                editPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        } else {
            if (null != editPhone)
                editPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }

    /**
     * getArguments is read without a null check, so the fragment must be created through
     * newInstance or newInstanceWithPhone; missing keys give 0 for form and null for the strings.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        form = bundle.getInt("mForm");
        phone = bundle.getString("mPhone");
        userId = bundle.getString("mUserId");
        channel = bundle.getString("mChannel");
        areaCode = bundle.getString("mAreaCode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Finds the views and registers this fragment as click listener on the back, area code,
        // send, audio, password toggle and next views; onViewClick branches on their ids.
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);

        RelativeLayout relativeLayout = view.findViewById(com.evmebex.reactnative.R.id.mRel_all);
        imageBack = view.findViewById(R.id.mImgBack);
        imageBack.setOnClickListener(this);

        textTitle = view.findViewById(R.id.mTxtTitle);

        textAreaCode = view.findViewById(R.id.mTxtAreaCode);
        textAreaCode.setOnClickListener(this);

        textSendSms = view.findViewById(R.id.mTxtSendSms);
        textSendSms.setOnClickListener(this);

        imagePasswordHidden = view.findViewById(R.id.mImgPasswordHidden);
        imagePasswordHidden.setOnClickListener(this);

        textTip = view.findViewById(2131301366);

        mTxtSubTitle = view.findViewById(R.id.mTxtSubTitle);
        textAudioCode = view.findViewById(R.id.mTxtAudioCode);
        textAudioCode.setOnClickListener(this);

        textBindNext = view.findViewById(R.id.mTxtBindNext);
        textBindNext.setOnClickListener(this);

        editPhone = view.findViewById(R.id.mEdtPhone);
        editValidCode = view.findViewById(R.id.mEdtValidCode);
        editPassword = view.findViewById(R.id.mEdtPassword);
        layoutPassword = view.findViewById(2131298184);

        mTxtPrivacy = view.findViewById(R.id.mTxtPrivacy);
        if (null != mTxtPrivacy) {
            // Marks the "官方客服" part of the literal text as clickable; LinkMovementMethod is needed
            // for the TextView to deliver clicks to that span.
            SpannableStringBuilder ss = TextSpanUtil.buildClickableText("如遇到登录问题，请联系客服处理官方客服", "官方客服");
            mTxtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
            mTxtPrivacy.setText(ss);
        }
        return view;
    }

    /**
     * Stops the timer so no tick writes to the send button after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelCountDown();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Forms 5 and 6 close the whole activity; the others pop this fragment and report
        // abandonment, which is tracked only for forms 2 and 4.
        if (v.getId() == R.id.mImgBack) {//返回
            if ((5 == form) || (6 == form)) {
                getBaseFragmentActivity().finish();
            } else {
                getBaseFragmentActivity().popBackStackTop();
                reportRetrieveAbandon();
            }
        } else if (v.getId() == R.id.mTxtSendSms) {
            // Forms 3 and 6 use the stored login phone when one exists and otherwise keep the
            // current phone; other forms read the field. The a_1314 placeholder area code is then
            // swapped for savedCode in form 6 and for a_2334 in all other forms.
            if (form == 3 || 6 == form) {
                savedPhone = SPHelper.readString("login_phone", "");
                savedCode = SPHelper.readString("login_code", "");
                if (!TextUtils.isEmpty(savedPhone)) {
                    phone = savedPhone;
                }
            } else {
                phone = editPhone.getText().toString().trim();
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(getContext(), getString(R.string.a_0450));
                return;
            } else {
                if (6 == form) {
                    if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                        areaCode = savedCode;
                    }
                } else {
                    if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                        areaCode = ResUtil.getString(R.string.a_2334);
                    }
                }
                // For form 2 the field text starts with the prefix written by updateViewsForForm,
                // and the first three characters are dropped here.
                if (form == 2) {
                    // 去掉输入框中的区号前缀
                    phone = phone.substring(3, phone.length());
                }
                // The client-side legality check runs only when the area code equals a_2334; other
                // area codes go to the server unchecked.
                if (!TextUtils.isEmpty(areaCode) && areaCode.equals(ResUtil.getString(R.string.a_2334))) {
                    if (!StringUtils.isMobileNumLegalNew(areaCode, phone)) {
                        ToastUtil.showToast(getContext(), getString(R.string.a_0313));
                        return;
                    }
                }
                sendType = 0;
                showLoading();

                // Form 2 sends the bare number; the others prepend the area code, so areaCode "+1"
                // and phone "5551234" become "+15551234". The empty third argument is replaced by
                // the verification result when onNeedVerify resends.
                if (form == 2) {
                    presenter.sendVerifyCode(phone, sendType, "");
                } else {
                    presenter.sendVerifyCode(areaCode + phone, sendType, "");
                }

            }
        } else if (v.getId() == R.id.mTxtAreaCode) {
            // Cancelling resets the send button; the typed number is kept in phone, and request
            // code 1 is what onActivityResult matches on.
            this.cancelCountDown();
            if (null != editPhone) {
                final Editable num = editPhone.getText();
                if (null != num) {
                    this.phone = num.toString();
                }
            }
            Intent intent = new Intent(getContext(), SelectCountryActivity.class);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.mImgPasswordHidden) {
            // Flips the state first, then picks the icon and transformation from the new value;
            // HideReturnsTransformationMethod shows the password in plain text.
            isPasswordVisibility = !isPasswordVisibility;
            if (isPasswordVisibility) {
                imagePasswordHidden.setImageResource(R.drawable.icon_hidden_password);
                editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                imagePasswordHidden.setImageResource(R.drawable.icon_show_password);
                editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (v.getId() == R.id.mTxtAudioCode) {
            // Same steps as the SMS branch, but sendType is 1, which selects the voice message in
            // onSendCodeSuccess.
            if (form == 3 || 6 == form) {
                savedPhone = SPHelper.readString("login_phone", "");
                savedCode = SPHelper.readString("login_code", "");

                if (!TextUtils.isEmpty(savedPhone)) {
                    phone = savedPhone;
                }
            } else {
                phone = editPhone.getText().toString().trim();
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(getContext(), getString(R.string.a_0450));
                return;
            } else {
                if (6 == form) {
                    if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                        areaCode = savedCode;
                    }
                } else {
                    if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                        areaCode = ResUtil.getString(R.string.a_2334);
                    }
                }
                if (form == 2) {
                    phone = phone.substring(3, phone.length());
                }

                if (!TextUtils.isEmpty(areaCode) && areaCode.equals(ResUtil.getString(R.string.a_2334))) {
                    if (!StringUtils.isMobileNumLegalNew(areaCode, phone)) {
                        ToastUtil.showToast(getContext(), getString(R.string.a_0313));
                        return;
                    }
                }

                sendType = 1;
                showLoading();

                if (form == 2) {
                    presenter.sendVerifyCode(phone, sendType, "");
                } else {
                    presenter.sendVerifyCode(areaCode + phone, sendType, "");
                }
            }

        } else if (v.getId() == R.id.mTxtBindNext) {
            // phone is read again from the field. When the field is empty or masked, the phone
            // saved from the session or the stored login is used.
            if (areaCode.equals(ResUtil.getString(R.string.a_1314))) {
                areaCode = ResUtil.getString(R.string.a_2334);
            }
            phone = editPhone.getText().toString().trim();
            if ((TextUtils.isEmpty(phone) || phone.contains("*")) && !TextUtils.isEmpty(savedPhone)) {
                phone = savedPhone;
            }
            // In the password forms, the phone and code must be non-empty; the password itself is
            // not checked here, since its length only controls whether the button is clickable.
            code = editValidCode.getText().toString();
            if (4 != form && 5 != form) {
                final String pwd = editPassword.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtil.showToast(getContext(), ResUtil.getString(getContext(), R.string.a_1625));
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtil.showToast(getContext(), ResUtil.getString(getContext(), R.string.a_1624));
                    return;
                }
                showLoading();
                presenter.setPassword(phone, areaCode, code, pwd);
                return;
            }
            // In forms 4 and 5 the phone legality check runs for every area code, and an empty
            // code does nothing. A logged-in user's id replaces the argument userId, form 5 asks
            // for confirmation first, and form 4 binds directly.
            if ((4 == form) || (5 == form)) {
                if (!StringUtils.isMobileNumLegalNew(areaCode, phone)) {
                    ToastUtil.showToast(getContext(), getString(R.string.a_0313));
                    return;
                }
                if (!TextUtils.isEmpty(code)) {
                    if (UserSession.isLogin()) {
                        userId = UserSession.getUserId();
                    }
                    if (5 == form) {
                        showChangePhoneConfirmDialog();
                    } else {
                        presenter.bindPhone(form, userId, areaCode, phone, code, 2);
                    }
                }
            }
        }
    }

    /**
     * 手机号更改确认弹窗
     */
    public final void showChangePhoneConfirmDialog() {
        if (null != changeBindDialog && changeBindDialog.isShowing()) {
            changeBindDialog.dismiss();
            changeBindDialog = null;
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.a_0112));
        builder.setContent("更改绑定手机号后，实名认证、提现等功能关联的手机号将会被新手机号替换，请确认是否继续更换绑定手机号");
        builder.setNegativeButton("我再想想",  new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (null != changeBindDialog) {
                    changeBindDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        builder.setPositiveButton("继续绑定", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (null != changeBindDialog) {
                    changeBindDialog.dismiss();
                }
                presenter.bindPhone(form, userId, areaCode, phone,
                        code, 2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        changeBindDialog = builder.show();
    }

    /**
     * Tracks an abandoned retrieve with "更换绑定" for form 4 or "设置密码" for form 2, and only when a
     * channel was passed; other forms track nothing.
     */
    public void reportRetrieveAbandon() {
        if (form == 4) {
            if (!TextUtils.isEmpty(channel)) {
                final TrackEvent trackEvent = new TrackEvent();
                trackEvent.setEvent("retrieve");
                trackEvent.put("loginMode", channel);
                trackEvent.put("retrieveok", "false");
                trackEvent.put("retrieveResult", "更换绑定");
                trackEvent.track();
            }
        } else if (form == 2) {
            if (!TextUtils.isEmpty(channel)) {
                final TrackEvent trackEvent = new TrackEvent();
                trackEvent.setEvent("retrieve");
                trackEvent.put("loginMode", channel);
                trackEvent.put("retrieveok", "false");
                trackEvent.put("retrieveResult", "设置密码");
                trackEvent.track();
            }
        }
    }

    /**
     * Logged in with form 5: logs out, stores the new phone and area code under the keys that
     * forms 3 and 6 read, opens RegisterAndLoginActivity and finishes every other activity. Logged
     * in with any other form does nothing. Logged out: form 4 tracks success, and every form moves
     * to the login fragment with this phone.
     */
    @Override
    public void onBindPhoneSuccess() {
        if (UserSession.isLogin()) {
            if (form == 5) {
                MyApplication.getInstance().logout(TagUtils.logoutTag("phone_changed"));
                SPHelper.write("login_phone", phone);
                SPHelper.write("login_code", areaCode);
                Intent intent = new Intent(getContext(), RegisterAndLoginActivity.class);
                startActivity(intent);
                AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity.class);
            }
        } else {
            if (form == 4) {
                if (!TextUtils.isEmpty(channel)) {
                    final TrackEvent trackEvent = new TrackEvent();
                    trackEvent.setEvent("retrieve");
                    trackEvent.put("loginMode", channel);
                    trackEvent.put("retrieveok", "true");
                    trackEvent.put("retrieveResult", "更换绑定");
                    trackEvent.track();
                }
            }
            openLoginsFragment(areaCode, phone);
        }
    }

    /**
     * Forms 5 and 6 just close the activity. Otherwise a phone containing "+86" loses its first
     * three characters, so "+8613812345678" is stored as "13812345678", then phone and area code
     * are saved and routing continues after the other activities are closed.
     */
    @Override
    public void onSetPasswordSuccess() {
        ToastUtil.showToast(getContext(), ResUtil.getString(getContext(), R.string.a_2261));

        if (form == 5 || form == 6) {
            getBaseFragmentActivity().finish();
        } else {
            if (form == 2) {
                if (!TextUtils.isEmpty(channel)) {
                    final TrackEvent trackEvent = new TrackEvent();
                    trackEvent.setEvent("retrieve");
                    trackEvent.put("loginMode", channel);
                    trackEvent.put("retrieveok", "true");
                    trackEvent.put("retrieveResult", "设置密码");
                    trackEvent.track();
                }
            }
            if (!TextUtils.isEmpty(phone) && phone.contains("+86")) {
                phone = phone.substring(3, phone.length());
            }
            SPHelper.write("login_phone", phone);
            SPHelper.write("login_code", areaCode);
            AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity.class);
            ActivityRouter.navigate(getActivity());
        }
    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    /**
     * Content shows areaCode and phone joined; both buttons only close the dialog.
     */
    @Override
    public void showPhoneConfirmDialog() {
        if (null != confirmPhoneDialog && confirmPhoneDialog.isShowing()) {
            confirmPhoneDialog.dismiss();
            confirmPhoneDialog = null;
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.a_0112));
        builder.setContent(ResUtil.getString(R.string.a_1000148, areaCode + phone));
        builder.setNegativeButton(getResources().getString(R.string.a_0160),  new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (null != confirmPhoneDialog) {
                    confirmPhoneDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.a_0339),  new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (null != confirmPhoneDialog) {
                    confirmPhoneDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmPhoneDialog = builder.show();
    }

    /**
     * After the verification helper returns, the code request is sent again with the same phone
     * rules and sendType as the original send, passing the helper's result in place of the empty
     * string.
     */
    @Override
    public void onNeedVerify(final int httpCode) {
        VerifyHelper.getInstance().show(getActivity(), httpCode, new VerifyHelper.Callback() {
            @Override
            public void onResult(String result) {
                showLoading();
                if (form == 2) {
                    presenter.sendVerifyCode(phone, sendType, result);
                } else {
                    presenter.sendVerifyCode(areaCode + phone, sendType, result);
                }
            }
        });
    }

    /**
     * The parameter shadows the phone field. The method returns early when the number fails the
     * legality check for the current areaCode; otherwise it asks the presenter to validate
     * areaCode plus phone with type "1", and the answer arrives in onValidateResult.
     */
    public final void sendSmsCode(String phone) {
        if (!StringUtils.isMobileNumLegalNew(areaCode, phone)) {
            return;
        }
        if (null != presenter) {
            presenter.validatePhone(areaCode + phone, "1");
        }
    }

    /**
     * Handles the country picker started with request code 1: a return_code of "44" becomes
     * areaCode "+44", and the length filter is updated before the label and button are refreshed.
     * Null extras leave everything unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Bundle b = data.getExtras();
                if (null != b) {
                    areaCode = "+" + b.getString("return_code");

                    updatePhoneFilter();

                    setAreaCodeText(areaCode);
                }
            }
        }
    }

    /**
     * Changes only the next button's background, not whether it is clickable, based on whether the
     * typed number is legal for the new area code.
     */
    public final void setAreaCodeText(String areaCode) {
        if (null != editPhone && editPhone.getText() != null && editPhone.getText().toString() != null) {
            if (StringUtils.isMobileNumLegalNew(areaCode, editPhone.getText().toString())) {
                textBindNext.setBackgroundResource(R.drawable.login_next_btn);
            } else {
                textBindNext.setBackgroundResource(R.drawable.login_next_btn_default);
            }
        }
        if (textAreaCode != null) textAreaCode.setText(areaCode);
    }

    /**
     * cancel stops further ticks, and onFinish is then called directly to re-enable the send
     * button and restore its label; the field keeps the stopped timer.
     */
    public final void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }


    /**
     * Counts 60000 ms in 1000 ms ticks, and each tick shows whole seconds left by integer
     * division, so 59400 ms shows "59s". The send button stays disabled until onFinish runs.
     */
    public final void startCountDown() {
        countDownTimer = new CountDownTimer((long) (60 * 1000), (long) 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (null != textSendSms) {
                    textSendSms.setEnabled(false);
                    textSendSms.setTextColor(Color.parseColor("#ff22ffa8"));
                    textSendSms.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (null != textSendSms) {
                    textSendSms.setEnabled(true);
                    textSendSms.setTextColor(Color.parseColor("#ffffffff"));
                    textSendSms.setText(getString(R.string.a_0327));
                }
            }
        }.start();
    }
}
