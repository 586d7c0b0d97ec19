/*
 * Shows the phone number tied to an account from a password-check result, and lets the user go on
 * to log in with it. A factory puts the result entity, and optionally a channel name, into the
 * arguments. onCreate reads them back, onCreateView binds the views, and onActivityCreated then
 * fills the views from the entity, so every view field exists before showPhoneByUseType writes to
 * it. The useType parsed there later decides which phone the action button looks up first, and
 * which result the back button reports. The action button passes a country code and phone to
 * LoginsFragment, which replaces this screen.
 */
package com.evmebex.android.relogins.fragment;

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

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.oss.R;

import app.core.track.EventTracker;
import app.modules.core.relogin.contract.FindInformationPresenter;
import app.modules.core.relogin.contract.FindInformationView;
import app.modules.core.relogin.presenter.FindInformationPresenterImpl;
import app.modules.core.relogin.util.TextSpanUtil;

public class FindInformationFragment extends BaseMvpFragment<FindInformationView, FindInformationPresenter>
        implements FindInformationView, View.OnClickListener {

    public static final String TAG = FindInformationFragment.class.getSimpleName();

    public ImageView backButton;
    public TextView phoneText;
    public TextView actionButton;
    /**
     * Result read from the "info" argument; when the arguments hold none it is null, and no phone
     * is shown.
     */
    public ValidatePasswordResultEntity validateResult;
    public String phoneNumber;
    public String countryCode;
    public TextView hintText;
    /**
     * Parsed use type. It stays 0 until showPhoneByUseType parses a non-empty use_type, and 0
     * matches no case in the display switch or in the click branch.
     */
    public int useType;
    /**
     * Channel from the "mChannel" argument. It is null when the fragment is built with
     * newInstance, and then reportRetrieve sends nothing.
     */
    public String channel;

    /**
     * Stores only the result entity, so channel stays null and pressing back reports no event.
     */
    public static FindInformationFragment newInstance(ValidatePasswordResultEntity entity) {
        FindInformationFragment fragment = new FindInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", entity);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Works like newInstance but also stores the channel under "mChannel"; that value becomes the
     * loginMode of the back-button event.
     */
    public static FindInformationFragment newInstanceWithChannel(ValidatePasswordResultEntity entity, String childeName) {
        FindInformationFragment fragment = new FindInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", entity);
        bundle.putString("mChannel", childeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When channel is non-empty, sends a "retrieve" event with retrieveok false. Its
     * retrieveResult is "登录" for use types 1 and 4, and "设置密码" for any other value, including 2
     * and an unparsed 0. A null or empty channel sends nothing.
     */
    public void reportRetrieve() {
        if (!TextUtils.isEmpty(channel) && useType != 1 && useType != 4) {
            EventTracker tracker = new EventTracker();
            tracker.setEventName("retrieve");
            tracker.put("loginMode", channel);
            tracker.put("retrieveok", "false");
            tracker.put("retrieveResult", "设置密码");
            tracker.track();
        } else if (!TextUtils.isEmpty(channel) && (useType == 1 || useType == 4)) {
            EventTracker tracker = new EventTracker();
            tracker.setEventName("retrieve");
            tracker.put("loginMode", channel);
            tracker.put("retrieveok", "false");
            tracker.put("retrieveResult", "登录");
            tracker.track();
        }
    }

    @Override
    public FindInformationPresenter createPresenter() {
        return new FindInformationPresenterImpl();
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
    public void showError(String errorMessage) {
        ToastUtil.showToast(getContext(), errorMessage);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the view fields that showPhoneByUseType writes are already
        // bound.
        showPhoneByUseType();
    }

    /**
     * Makes back visible. For use types 1, 2 and 4 it then sets the action label, hides the hint
     * and picks a phone: the register phone first for types 1 and 4, the bind phone first for type
     * 2, and the other phone when the first is empty. An empty use_type returns before useType
     * changes, and any other type leaves the text views as the layout set them.
     */
    public final void showPhoneByUseType() {
        backButton.setVisibility(View.VISIBLE);

        if (validateResult != null) {
            String strUseType = validateResult.getUse_type();
            if (TextUtils.isEmpty(strUseType)) {
                return;
            }
            useType = ValueOf.toInt(strUseType);
            switch (useType) {
                case 1:
                    actionButton.setText(R.string.a_0476);
                    hintText.setVisibility(View.GONE);
                    phoneNumber = validateResult.getRegister_user_unique_phone();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // A non-empty 11-character number without a plus is shown after the
                        // R.string.a_2334 text and a space. Any other number is shown as it is.
                        if (phoneNumber.length() == 11 && !phoneNumber.contains("+")) {
                            phoneText.setText(ResUtil.getString(R.string.a_2334) + " " + phoneNumber);
                        } else {
                            phoneText.setText(phoneNumber);
                        }
                    } else {
                        // Fallback when the register phone is empty. This phone may also be null
                        // or empty, and then it goes to setText unchanged.
                        phoneNumber = validateResult.getBind_user_unique_phone();
                        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && !phoneNumber.contains("+")) {
                            phoneText.setText(ResUtil.getString(R.string.a_2334) + " " + phoneNumber);
                        } else {
                            phoneText.setText(phoneNumber);
                        }
                    }
                    break;
                case 2:
                    actionButton.setText(R.string.a_0476);
                    hintText.setVisibility(View.GONE);
                    phoneNumber = validateResult.getBind_user_unique_phone();
                    // For example, "12345678901" (11 characters, no plus) is shown as the a_2334
                    // string, a space and the number, while "+12345678901" is shown as it is.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (phoneNumber.length() == 11 && !phoneNumber.contains("+")) {
                            phoneText.setText(ResUtil.getString(R.string.a_2334) + " " + phoneNumber);
                        } else {
                            phoneText.setText(phoneNumber);
                        }
                    } else {
                        phoneNumber = validateResult.getRegister_user_unique_phone();
                        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && !phoneNumber.contains("+")) {
                            phoneText.setText(ResUtil.getString(R.string.a_2334) + " " + phoneNumber);
                        } else {
                            phoneText.setText(phoneNumber);
                        }
                    }
                    break;
                case 4:
                    actionButton.setText(R.string.a_0476);
                    hintText.setVisibility(View.GONE);
                    phoneNumber = validateResult.getRegister_user_unique_phone();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (phoneNumber.length() == 11 && !phoneNumber.contains("+")) {
                            phoneText.setText(ResUtil.getString(R.string.a_2334) + " " + phoneNumber);
                        } else {
                            phoneText.setText(phoneNumber);
                        }
                    } else {
                        phoneNumber = validateResult.getBind_user_unique_phone();
                        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && !phoneNumber.contains("+")) {
                            phoneText.setText(ResUtil.getString(R.string.a_2334) + " " + phoneNumber);
                        } else {
                            phoneText.setText(phoneNumber);
                        }
                    }
                    break;
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes the activity's loading dialog as soon as this fragment is created.
        getBaseFragmentActivity().dismissLoadingDialog();
        // getArguments() must be non-null here, so the fragment has to come from one of the two
        // factories.
        validateResult = getArguments().getParcelable("info");
        channel = getArguments().getString("mChannel");
        getArguments().getString("mFunction");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_information, container, false);
        backButton = view.findViewById(R.id.iv_back_button);
        backButton.setOnClickListener(this);
        phoneText = view.findViewById(R.id.tv_phone);

        actionButton = view.findViewById(R.id.tv_action_button);
        actionButton.setOnClickListener(this);
        hintText = view.findViewById(R.id.tv_hint);
        // The support line is optional in the layout. When present, the 官方客服 part is made a link
        // by TextSpanUtil, and LinkMovementMethod is needed for taps on that span to register.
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Back pops the top of the back stack, then reports the unfinished retrieve through
        // reportRetrieve.
        if (v.getId() == R.id.iv_back_button) {
            getBaseFragmentActivity().popBackStackTop();
            reportRetrieve();

        } else if (v.getId() == R.id.tv_action_button) {
            // This looks up the phones in the order used for display: the bind phone first for
            // use type 2, the register phone first for every other type.
            phoneNumber = useType == 2 ? validateResult.getBind_user_unique_phone() : validateResult.getRegister_user_unique_phone();
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = useType == 2 ? validateResult.getRegister_user_unique_phone() : validateResult.getBind_user_unique_phone();
            }

            // Only use types 1, 2 and 4 navigate. For any other value the click does nothing
            // beyond the base class's onViewClick.
            if (useType == 1 || useType == 2 || useType == 4) {
                // A non-empty number without a plus gets the a_2334 string as its country code.
                // Otherwise countryCode keeps its earlier value, which is null unless a previous
                // click set it.
                if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.contains("+")) {
                    countryCode = ResUtil.getString(R.string.a_2334);
                }
                openLogins(countryCode, phoneNumber);
            }
        }

    }

    /**
     * Replaces this fragment with a LoginsFragment built from the given code and phone.
     */
    public final void openLogins(String countryCode, String phoneNumber) {
        LoginsFragment fragment = LoginsFragment.newInstance(countryCode, phoneNumber);
        getBaseFragmentActivity().replaceFragment(fragment);
    }
}
