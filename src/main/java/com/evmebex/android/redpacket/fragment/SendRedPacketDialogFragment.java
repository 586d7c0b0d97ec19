/*
 * A dialog for sending a red packet of dog food into a chat room: it collects a packet count, a
 * food amount and an optional blessing message, then submits them. Arguments supply the balance
 * and the chat room fields, string resources supply the default texts, and a config request may
 * later replace the limits and texts before bindConfig pushes them into hints and labels. Text
 * watchers clamp the count and amount as the user types, and the send button runs checkInput
 * before sendPacket. Both requests are built in initRequests, which must run before loadConfig; a
 * successful send dismisses the dialog.
 */
package com.evmebex.android.redpacket.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.RedPacketConfigBean;
import com.evmebex.android.redpacket.bean.RedPacketConfigDataBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.chat.redpacket.request.TrackEvent;
import app.core.ui.keyboard.SoftKeyboardUtil;
import app.core.service.AppManager2;
import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.core.track.EventTracker;

public class SendRedPacketDialogFragment extends BasicDialogFragment {

    /**
     * Default limits and texts; the config success callback overwrites each one only when the
     * server value is positive or non-empty, so these remain in force if config fails or omits a
     * field.
     */
    private int maxTextLength = 15;
    private long maxDogFoodAmount = 50000;
    private int minDogFoodAmount = 10;
    private int maxPacketNum = 99;
    private int minPacketNum = 1;
    private String tipsText = "";
    private String blessingText = "";
    private String unclaimedText = "";


    /**
     * Dog food balance read from the "gouLiangNum" argument; it caps the amount field and decides
     * whether checkInput asks for a recharge.
     */
    private long balance;
    private String mold;
    private String chatRoomId, chatroomType, chatroomName;

    private EditText packetNumInput, foodNumInput, tipsInput;
    private TextView wordCountView, totalFoodView, twoDescView, oneDescView, threeDescView, applyView, sendView;
    private RedPacketConfigDataBean config;

    /**
     * Built once in initRequests and reused; loadConfig and sendPacket cancel any earlier call on
     * the same object before handing it over again.
     */
    private ApiRequest configRequest;
    private ApiRequest sendRequest;

    @Override
    public int getResourceId() {
        return 0;
    }

    /**
     * Registered as the dialog's show listener in onViewCreated, so the count field gets focus and
     * the keyboard only once the dialog is visible.
     */
    private void onDialogShown(DialogInterface dialog) {
        focusAndShowKeyboard(packetNumInput);
    }

    private void loadConfig() {
        if (configRequest != null) configRequest.cancel();
        // Passes this fragment and the prepared configRequest, whose success callback stores the
        // limits and calls bindConfig.
        TrackEvent.getInstance().getRedPacketConfig(this, configRequest);
    }

    private void sendPacket() {
        if (sendRequest != null) sendRequest.cancel();
        // Values are trimmed here, the same way checkInput read them, so the numbers sent match
        // the ones that passed validation.
        String packetNumText = packetNumInput.getText().toString().trim();
        String foodNumText = foodNumInput.getText().toString().trim();
        String tipsText = tipsInput.getText().toString().trim();
        // This local shadows the tipsText field; an empty message falls back to blessingText,
        // which is also the tips field hint, so the default blessing the user saw is what gets
        // sent.
        tipsText = TextUtils.isEmpty(tipsText) ? blessingText : tipsText;

        // The -1 argument and the string-to-number conversions go straight to TrackEvent; the
        // count and amount are sent as longs even though the fields are clamped with int parsing.
        TrackEvent.getInstance().sendRedPacket(this, ValueOf.toInt(mold), ValueOf.toLong(chatRoomId), ValueOf.toLong(packetNumText), ValueOf.toLong(foodNumText), tipsText, chatroomType, chatroomName, -1, sendRequest);
    }

    /**
     * Reads the limit fields rather than config for the hints, so with defaults the count hint
     * shows "1~99" and the amount hint "10~50000". The length filter makes the server's
     * deac_length a hard cap on typing, not just the counter shown.
     */
    private void bindConfig(RedPacketConfigDataBean config) {
        packetNumInput.setHint(minPacketNum + "~" + maxPacketNum);
        foodNumInput.setHint(minDogFoodAmount + "~" + maxDogFoodAmount);
        oneDescView.setText(tipsText);
        threeDescView.setText(unclaimedText);
        twoDescView.setText(config.getNobility_desc());
        tipsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
        tipsInput.setHint(blessingText);
    }

    public void focusAndShowKeyboard(final EditText editText) {
        if (null == editText)
            return;
        // The 100 ms delay defers focus and the keyboard request until after the current layout
        // pass, by which time the dialog window is attached and able to accept input.
        editText.postDelayed(() -> {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }, 100);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, using the full-screen dialog style from this module's resources.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog's container is passed without an attachToRoot argument, so this inflate
        // overload attaches the view to that container when it is non-null.
        return inflater.inflate(R.layout.dialog_fragment_send_red_packet, container);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard, which focusAndShowKeyboard may have opened, as the dialog goes away.
        hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        // packetNumInput is only assigned in onViewCreated, so the null check covers a stop that
        // happens before the view exists.
        if (packetNumInput != null) {
            SoftKeyboardUtil.hideSoftInput(packetNumInput);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments the balance stays 0, so the amount clamp caps input at 0 and any
            // positive amount triggers a recharge prompt.
            balance = arguments.getLong("gouLiangNum");
            mold = arguments.getString("mold");
            chatRoomId = arguments.getString("chatRoomId");
            chatroomType = arguments.getString("chatroomType");
            chatroomName = arguments.getString("chatroomName");
        }

        // Load default texts from string resources.
        if (getActivity() != null) {
            // Resource defaults are loaded only while attached to an activity; otherwise the
            // empty-string field values stay.
            tipsText = getResources().getString(R.string.red_packet_tips);
            blessingText = getResources().getString(R.string.red_packet_blessing);
            unclaimedText = getResources().getString(R.string.red_packet_unclaimed_tips);
        }

        // Prepare widgets.
        ImageButton closeButton = view.findViewById(R.id.red_packet_close);
        closeButton.setOnClickListener(v -> onCloseClicked(v));
        packetNumInput = view.findViewById(R.id.et_red_packet_num);
        foodNumInput = view.findViewById(R.id.et_red_food_num);
        tipsInput = view.findViewById(R.id.et_red_packet_tips);
        wordCountView = view.findViewById(R.id.tv_word_num);
        totalFoodView = view.findViewById(R.id.tv_total_food);
        twoDescView = view.findViewById(R.id.tv_two);
        applyView = view.findViewById(R.id.tv_apply);
        sendView = view.findViewById(R.id.tvb_send);
        oneDescView = view.findViewById(R.id.tv_one);
        threeDescView = view.findViewById(R.id.tv_three);
        // Prepare text Listener.
        tipsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters of the full current text, e.g. "Happy" with the default limit
                // shows "5/15".
                String input = tipsInput.getText().toString();
                wordCountView.setText(input.length() + "/" + maxTextLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        packetNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-numeric or empty text parses to the fallback 0, so only values above the
                // maximum are rewritten. Typing 120 becomes "99" with the cursor moved to the end;
                // the setText re-enters this watcher, which then sees 99 and stops.
                int inputNum = ValueOf.toInt(packetNumInput.getText().toString(), 0);
                if (inputNum > maxPacketNum) {
                    packetNumInput.setText(maxPacketNum + "");
                    packetNumInput.setSelection(packetNumInput.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        foodNumInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Collapses multi-character zero entries such as "00" to a single "0"; a lone "0"
                // is left as is, so this does not loop.
                if (editable != null && editable.toString().length() > 1 && ValueOf.toDouble(editable.toString()) == 0) {
                    foodNumInput.setText(ValueOf.toString(0));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int foodNumber = ValueOf.toInt(foodNumInput.getText().toString(), 0);
                // The cap is the smaller of the configured maximum and the balance: with
                // maxDogFoodAmount 50000 and a balance of 3000, typing 4000 resets the text to
                // "3000".
                long maxValueInput = maxDogFoodAmount;
                if (maxDogFoodAmount > balance) {
                    maxValueInput = balance;
                }
                if (foodNumber > maxValueInput) {
                    foodNumInput.setText(ValueOf.toString(maxValueInput));
                    foodNumInput.setSelection(foodNumInput.getText().length());
                }
            }
        });
        // Formats the balance into the resource string to show how much dog food is available.
        String foodNumText = String.format(getResources().getString(R.string.red_packet_food_num), balance + "");
        totalFoodView.setText(foodNumText);
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Opens recharge with the current balance and a requested amount of 0, unlike
                    // promptRecharge, which passes the shortfall.
                    AppManager2.getInstance().getRechargeHelper().showRecharge(getActivity(), balance, 0L, 2, ResUtil.getString(R.string.a_1000102));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The keyboard is hidden before validation so any toast or recharge dialog is not
                // covered.
                hideKeyboard();
                if (checkInput()) {
                    sendPacket();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // initRequests must precede loadConfig, otherwise configRequest would still be null when
        // handed to TrackEvent.
        initRequests();
        loadConfig();
        // Show the keyboard once the dialog is visible.
        getDialog().setOnShowListener(dialog -> onDialogShown(dialog));

        // A second watcher on the count field runs alongside the clamping one. String.matches
        // needs the whole text to match, so only an exact "0" is cleared; "05" is left untouched.
        packetNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num = packetNumInput.getText().toString();
                if (num != null) {
                    if (num.matches("^0")){
                        packetNumInput.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks run in order and stop at the first failure: empty count, empty amount, amount below
     * minDogFoodAmount, amount above balance, then no network. Only the amount is compared against
     * limits here; the count relies on its typing clamp.
     */
    private boolean checkInput() {
        String readPacket = packetNumInput.getText().toString().trim();
        String inputFoodNumStr = foodNumInput.getText().toString().trim();
        if (TextUtils.isEmpty(readPacket)) {
            ToastUtil.s(getContext(), R.string.red_packet_tips_0);
            return false;
        } else if (TextUtils.isEmpty(inputFoodNumStr)) {
            ToastUtil.s(getContext(), R.string.red_packet_tips_6);
            return false;
        } else {
            long inputFoodNum = ValueOf.toLong(inputFoodNumStr, 0L);
            if (inputFoodNum < minDogFoodAmount) {
                String minTips = String.format(getResources().getString(R.string.red_packet_tips_7), minDogFoodAmount + "");
                ToastUtil.s(getContext(), minTips);
                return false;
            } else if (balance - inputFoodNum < 0) {
                promptRecharge(inputFoodNum - balance);
                return false;
            } else {
                if (!DeviceUtils.isNetWorkConnected(getContext())) {
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.red_packet_tips_5));
                    return false;
                }
            }
            return true;
        }
    }

    private void promptRecharge(long amount) {
        if (getActivity() != null) {
            // Shows the recharge screen, a toast and a notFunds tracking event only while an
            // activity is available; without one nothing happens and checkInput still returns
            // false.
            AppManager2.getInstance().getRechargeHelper().showRecharge(getActivity(), balance, amount, 2, ResUtil.getString(R.string.a_1000101));
            ToastUtil.l(R.string.s_0043);

            EventTracker tracker = new EventTracker();
            tracker.setEventName("notFunds");
            tracker.addProperty("source", "聊天室礼物充值");
            tracker.track();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment through its own transaction, and commitAllowingStateLoss does not
        // throw if the host has already saved its state, which the standard show path would.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public String getFragmentTag() {
        return "SendRedPacketDialogFragment";
    }

    public void hideKeyboard() {
        SoftKeyboardUtil.hideSoftInput(packetNumInput);
    }

    private void initRequests() {
        // The success callback copies each positive numeric and non-empty text config value into
        // the fields, then binds them; a null response or config leaves the defaults and
        // bindConfig is not called.
        configRequest = new ApiRequest<RedPacketConfigBean>(null, new HttpCallbacks.ApiSuccessCallback<RedPacketConfigBean>() {
            @Override
            public void onSuccess(RedPacketConfigBean response) {
                if (response != null && response.getConfig() != null) {
                    config = response.getConfig();
                    if (config.getDeac_length() > 0) {
                        maxTextLength = config.getDeac_length();
                    }

                    if (config.getDog_food_max() > 0) {
                        maxDogFoodAmount = config.getDog_food_max();
                    }

                    if (config.getDog_food_min() > 0) {
                        minDogFoodAmount = config.getDog_food_min();
                    }

                    if (config.getNumber_max() > 0) {
                        maxPacketNum = config.getNumber_max();
                    }

                    if (config.getNumber_min() > 0) {
                        minPacketNum = config.getNumber_min();
                    }

                    if (config.getOne_desc() != null && config.getOne_desc().length() > 0) {
                        tipsText = config.getOne_desc();
                    }

                    if (config.getTwo_desc() != null && config.getTwo_desc().length() > 0) {
                        blessingText = config.getTwo_desc();
                    }

                    if (config.getThree_desc() != null && config.getThree_desc().length() > 0) {
                        unclaimedText = config.getThree_desc();
                    }

                    bindConfig(config);
                }
            }
        }, new HttpCallbacks.ApiErrorCallback() {
            @Override
            public void onError(ApiException exception) {
                // Errors only show the server message; the dialog stays open with its current
                // limits.
                if (exception != null) {
                    ToastUtil.s(exception.getErrorMsg());
                }
            }
        });

        sendRequest = new ApiRequest<>(null, new HttpCallbacks.ApiSuccessCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The dialog closes only when the send returns a non-null body; errors show a
                // toast and keep the entered values for another try.
                if (o != null) {
                    SendRedPacketDialogFragment.this.dismiss();
                }
            }
        }, new HttpCallbacks.ApiErrorCallback() {
            @Override
            public void onError(ApiException exception) {
                if (exception != null) {
                    ToastUtil.s(exception.getErrorMsg());
                }
            }
        });
    }
}
