/*
 * Shows a password form in one of three modes, chosen by the int passed to newInstance. Mode 7
 * sends one password, the phone and the verify code to a validate call. Modes 8 and 9 send a new
 * password typed twice to a change call, and mode 9 also sends the current password. onCreate
 * reads the arguments, and onCreateView then builds the views, shows the matching input groups and
 * registers text watchers that enable the next button once every shown field is long enough. The
 * presenter reports back through onValidatePasswordResult or onChangePasswordSuccess, which save
 * state, log an event and close the flow.
 */
package com.evmebex.android.relogins.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.relogins.activity.UpdataPassWordActivity;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.reactnative.R;
import com.evmebex.widgets.ClearEditText;
import com.evmebex.widgets.TitleBarWhite;

import app.core.modules.login.contract.IRePassWordPresenter;
import app.core.modules.login.contract.IRePassWordView;
import app.core.modules.login.presenter.RePassWordPresenter;
import app.core.common.login.helper.ActivityRouter;
import app.modules.core.relogin.util.TextSpanUtil;
import app.core.track.EventTracker;
import app.core.user.UserSession;

public class RePassWordFragment extends BaseMvpFragment<IRePassWordView, IRePassWordPresenter>
        implements IRePassWordView {

    public static final String TAG = RePassWordFragment.class.getSimpleName();

    /**
     * Packs the arguments under the keys that onCreate reads back, with phoneNum stored under
     * "phone". Any string may be null: onNextClick turns a null or empty phone into an empty
     * string, but verifyCode is passed on as given.
     */
    public static RePassWordFragment newInstance(int form, String areaCode, String phoneNum, String verifyCode) {
        RePassWordFragment rePassWordFragment = new RePassWordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mForm", form);
        bundle.putString("mAreaCode", areaCode);
        bundle.putString("mVerifyCode", verifyCode);
        bundle.putString("phone", phoneNum);
        rePassWordFragment.setArguments(bundle);
        return rePassWordFragment;
    }

    // 7: reset password, 8: set password, 9: change password
    private int formType;
    private TitleBarWhite titleBar;
    private ConstraintLayout first_cl;
    private ConstraintLayout second_cl;
    private ConstraintLayout third_cl;
    private TextView tv_show;
    private TextView tv_phone;
    private TextView tv_hint;
    private TextView tv_warn;
    private ClearEditText cet_new_password;
    private ClearEditText cet_new_password_again;
    private ClearEditText cet_old_password;
    private TextView tv_next;
    private String phone;
    private String areaCode;
    private String verifyCode;
    /**
     * Holds the latest text of the first (old password) field, copied by its watcher on each
     * change, and stays null until the user types there. In mode 7 it is the password sent for
     * validation, and in mode 9 it is the current password sent with the change.
     */
    private String inputText;
    /**
     * Each watcher keeps its own field's text here so that any watcher can test all the fields
     * together, not just the one that changed.
     */
    private String newPassword;
    private String confirmPassword;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean isAlived() {
        // True only while the fragment is attached to an activity, as isAdded reports.
        return isAdded();
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.showToast(getContext(), errorMsg);
    }

    @Override
    public IRePassWordPresenter createPresenter() {
        return new RePassWordPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_repassword, container, false);
        initView(root);

        return root;
    }

    /**
     * Reads formType, which onCreate sets before onCreateView calls this method. Any other form
     * value leaves every input group as the layout declares it and registers no watchers.
     */
    private void initView(View root) {
        titleBar = root.findViewById(R.id.fragment_container_TB);
        first_cl = root.findViewById(R.id.first_cl);
        second_cl = root.findViewById(R.id.second_cl);
        third_cl = root.findViewById(R.id.third_cl);
        tv_show = root.findViewById(R.id.tv_show);
        tv_hint = root.findViewById(R.id.tv_hint);
        tv_warn = root.findViewById(R.id.tv_warn);
        tv_phone = root.findViewById(R.id.tv_phone);
        cet_new_password = root.findViewById(R.id.cet_new_password);
        cet_new_password_again = root.findViewById(R.id.cet_new_password_again);
        cet_old_password = root.findViewById(R.id.cet_old_password);

        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setDarkStyle(true);
        titleBar.setLeftImageVisiable(true);
        titleBar.setUpLeftImage(new TitleBarWhite.OnLeftImageClickListener() {
            @Override
            public boolean onLeftImageClick() {
                // In mode 7 only this fragment is popped, so the host activity stays open; the
                // other modes close the whole activity.
                if (formType == 7) {
                    getBaseFragmentActivity().popBackStackTop();
                } else getBaseFragmentActivity().finish();
                return true;
            }
        });

        // Mode 7 shows only the first input group, so inputText is the only value the button
        // depends on.
        if (formType == 7) {
            tv_show.setText("重置密码");
            first_cl.setVisibility(View.VISIBLE);
            second_cl.setVisibility(View.GONE);
            third_cl.setVisibility(View.GONE);
            cet_old_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A null sequence returns early and leaves the stored text and the button
                    // state unchanged.
                    if (s == null) {
                        return;
                    }
                    inputText = s.toString();
                    // More than five characters means six or more: "abc123" (6) enables the button
                    // and "abc12" (5) disables it. The background is swapped together with
                    // clickability so the look matches whether a tap will work.
                    if (s.length() > 5) {
                        if (tv_next != null) {
                            tv_next.setClickable(true);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn);
                        }
                    } else {
                        if (tv_next != null) {
                            tv_next.setClickable(false);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn_default);
                        }
                    }


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (formType == 8) {
            tv_show.setText("设置密码");
            first_cl.setVisibility(View.GONE);
            second_cl.setVisibility(View.VISIBLE);
            third_cl.setVisibility(View.VISIBLE);

            cet_new_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null) {
                        return;
                    }
                    newPassword = s.toString();
                    // Both the new and the confirm text must be at least six characters. The same
                    // test runs in each watcher, so whichever field changes last decides. For
                    // example, new "abcdef" with confirm "abc" keeps the button disabled until
                    // confirm reaches six. Whether the two match is left to onNextClick.
                    if (TextUtils.isEmpty(confirmPassword) || !(confirmPassword.length() > 5) || TextUtils.isEmpty(newPassword) || !(newPassword.length() > 5)) {
                        if (tv_next != null) {
                            tv_next.setClickable(false);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn_default);
                        }
                    } else {
                        if (tv_next != null) {
                            tv_next.setClickable(true);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            cet_new_password_again.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null) {
                        return;
                    }
                    confirmPassword = s.toString();
                    // Mirrors the new-password watcher, testing the stored new password against
                    // this field's fresh text.
                    if (TextUtils.isEmpty(confirmPassword) || !(confirmPassword.length() > 5) || TextUtils.isEmpty(newPassword) || !(newPassword.length() > 5)) {
                        if (tv_next != null) {
                            tv_next.setClickable(false);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn_default);
                        }
                    } else {
                        if (tv_next != null) {
                            tv_next.setClickable(true);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (formType == 9) {
            // Mode 9 adds right-side title text that opens a separate password update screen,
            // while all three input groups stay visible.
            titleBar.setRightText("忘记密码");
            tv_show.setText("修改密码");
            tv_hint.setText("原密码");
            first_cl.setVisibility(View.VISIBLE);
            second_cl.setVisibility(View.VISIBLE);
            third_cl.setVisibility(View.VISIBLE);
            titleBar.setLineVisibility(View.VISIBLE);
            titleBar.setDarkStyle(true);
            titleBar.setRightTextOnClickListener(v -> jumpToUpdatePassword());
            cet_old_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null) {
                        return;
                    }
                    inputText = s.toString();
                    // Requires the current, new and confirm texts to be longer than five
                    // characters before the button is enabled.
                    if (!TextUtils.isEmpty(confirmPassword) && inputText.length() > 5 && !TextUtils.isEmpty(confirmPassword) && confirmPassword.length() > 5
                            && !TextUtils.isEmpty(newPassword) && newPassword.length() > 5) {
                        if (tv_next != null) {
                            tv_next.setClickable(true);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn);
                        }
                    } else {
                        if (tv_next != null) {
                            tv_next.setClickable(false);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn_default);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            cet_new_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null) {
                        return;
                    }
                    newPassword = s.toString();
                    // Same three-field rule as the other mode 9 watchers, so typing in any of the
                    // fields can enable or disable the button.
                    if (!TextUtils.isEmpty(inputText) && inputText.length() > 5 && !TextUtils.isEmpty(confirmPassword) && confirmPassword.length() > 5
                            && !TextUtils.isEmpty(newPassword) && newPassword.length() > 5) {
                        if (tv_next != null) {
                            tv_next.setClickable(true);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn);
                        }
                    } else {
                        if (tv_next != null) {
                            tv_next.setClickable(false);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn_default);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            cet_new_password_again.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null) {
                        return;
                    }
                    confirmPassword = s.toString();
                    if (!TextUtils.isEmpty(inputText) && inputText.length() > 5 && !TextUtils.isEmpty(confirmPassword) && confirmPassword.length() > 5
                            && !TextUtils.isEmpty(newPassword) && newPassword.length() > 5) {
                        if (tv_next != null) {
                            tv_next.setClickable(true);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn);
                        }
                    } else {
                        if (tv_next != null) {
                            tv_next.setClickable(false);
                            tv_next.setBackgroundResource(com.evmebex.oss.R.drawable.login_next_btn_default);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // The button is looked up after the watchers are registered. The watchers only run on
        // later edits, by which time it is assigned, and they still test it for null.
        tv_next = root.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(v -> onNextClick());
        // setOnClickListener makes a view clickable, so it must be disabled after that call. It
        // stays disabled until a watcher sees long enough input.
        tv_next.setClickable(false);

        // The layout may omit this view. When it is present, the span is built over the second
        // string inside the first, and LinkMovementMethod is needed for taps on that span to reach
        // its click handler.
        TextView tv = root.findViewById(R.id.kf_tv);
        if(tv != null){
            String s1 = "如遇到登录问题，请联系客服处理官方客服";
            String s2 = "官方客服";
            SpannableStringBuilder ssb = TextSpanUtil.buildLinkSpan(s1,s2 );
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(ssb);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the argument bundle from newInstance. getInt gives 0 for a missing key, which
        // matches no mode.
        formType = getArguments().getInt("mForm");
        phone = getArguments().getString("phone");
        areaCode = getArguments().getString("mAreaCode");
        verifyCode = getArguments().getString("mVerifyCode");
    }

    /**
     * Only modes 8 and 9 react, and any other mode ignores a success callback. Both tag the
     * tracked event with a change type that differs by mode.
     */
    @Override
    public void onChangePasswordSuccess() {
        if (formType == 8) {
            ToastUtil.show("设置密码成功");
            // Records status 1 in the user session after a successful set, before the activity
            // closes.
            UserSession.setPasswordStatus(1);
            getBaseFragmentActivity().finish();
            EventTracker et = new EventTracker();
            et.setEventName("ChangePassword");
            et.put("ChangeType", "设置密码");
            et.track();
        } else if (formType == 9) {
            EventTracker et = new EventTracker();
            et.setEventName("ChangePassword");
            et.put("ChangeType", "修改密码");
            et.track();
            ToastUtil.show("修改密码成功");
            getBaseFragmentActivity().finish();
        }
    }

    @Override
    public void onValidatePasswordResult(ValidatePasswordResultEntity result) {
        // A null result does nothing, so the user stays on the form.
        if (result != null) {
            UserSession.setPasswordStatus(1);
            // Saves the phone and area code under fixed keys before routing on, so they are stored
            // whatever screen the router opens.
            SPHelper.write("login_phone_number", phone);
            SPHelper.write("phone_number_areacode", areaCode);
            ActivityRouter.navigate(getActivity());
            // Closes both the register/login and update-password activities, ending the whole flow
            // rather than just this screen.
            AppManager.getAppManager().finishActivity(RegisterAndLoginActivity.class);
            AppManager.getAppManager().finishActivity(UpdataPassWordActivity.class);
            EventTracker et = new EventTracker();
            et.setEventName("FindPassword");
            et.put("FindResult", "设置密码");
            et.track();

        }
    }

    private void onNextClick() {
        if (formType == 7) {
            // Mode 7 does no local check beyond the length gate on the button. The phone falls
            // back to an empty string and the last argument is always empty.
            presenter.validatePassword(TextUtils.isEmpty(phone) ? "" : phone, verifyCode, inputText, "");
        } else if (formType == 8 || formType == 9) {
            // Checks run in order: both fields filled, then equal. For example, "abc123" and
            // "abc124" pass the first check and fail the second, showing the mismatch toast
            // without calling the presenter.
            if (StringUtils.isEmptyOrNullStr(this.newPassword) || StringUtils.isEmptyOrNullStr(this.confirmPassword)) {
                ToastUtil.show("请输入密码");
                return;
            }
            if (!this.newPassword.equals(this.confirmPassword)) {
                ToastUtil.show("2次密码输入不一致");
                return;
            }
            // confirmPassword equals newPassword by now, so either would do. In mode 8 no watcher
            // is set on the old field, so inputText stays null here.
            presenter.changePassword(!TextUtils.isEmpty(phone) ? phone : "", confirmPassword, inputText);
        }
    }

    private void jumpToUpdatePassword() {
        // Starts the update-password activity with an int and a text extra under the keys that
        // activity is given here. It does not wait for a result.
        Intent intent = new Intent(getContext(), UpdataPassWordActivity.class);
        intent.putExtra("mFrom_where", 7);
        intent.putExtra("mFrom_channel", "修改密码");
        startActivity(intent);
    }

}
