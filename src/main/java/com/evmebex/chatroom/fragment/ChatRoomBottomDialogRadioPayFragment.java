/*
 * Shows one tier of a radio host's fan privilege inside a bottom pay dialog and lets the user buy
 * or renew it. The tier is chosen by the "type" argument, and initWidgets lays out that tier's
 * title, icons and perk rows. lazyLoad asks the presenter for the room's privilege list, and
 * showPrivilegeList picks the matching entry and fills the price, remaining time, button label and
 * follow-agreement row. The pay button sends the buy request with the chosen level and the follow
 * checkbox state. A successful buy shows a toast, caches the response, switches the label to renew
 * and reloads the list.
 */
package com.evmebex.chatroom.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.FansPrivilege4Radio;
import com.evmebex.chatroom.entity.FansPrivilege4RadioList;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.net.observer.LoadingObserver;
import app.core.user.storage.AppPrefs;
import app.core.chatroom.CachePathUtil;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.cache.CacheManager;
import app.core.chatroom.contract.ChatRoomRadioPayPresenter;
import app.core.chatroom.contract.ChatRoomRadioPayView;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.presenter.ChatRoomRadioPayPresenterImpl;
import app.core.service.AppManager2;

import java.util.ArrayList;

public class ChatRoomBottomDialogRadioPayFragment extends BaseMvpFragment<ChatRoomRadioPayView, ChatRoomRadioPayPresenter> implements ChatRoomRadioPayView {
    public static final String TAG = ChatRoomBottomDialogRadioPayFragment.class.getSimpleName();
    public TextView doneText;
    public View bottomButton;
    public TextView priceText;
    public TextView dayText;
    public TextView titleText;
    public TextView descText;
    public RelativeLayout fansLayout;
    public RelativeLayout fansMarkLayout;
    public ImageView icon0;
    public ImageView icon1;
    public ImageView icon2;
    public TextView seatDescText0;
    public TextView seatDescText1;
    public TextView seatDescText2;
    public LinearLayout followAgreementLayout;
    public TextView agreementText;
    public RelativeLayout fansNicknameLayout;
    public CheckBox agreementCheckBox;

    /**
     * Entry picked from the last loaded list for this tier; null until showPrivilegeList finds
     * one, and pay does nothing while it is null.
     */
    public FansPrivilege4Radio privilege;
    /**
     * Follow flag from the last privilege list (its send_msg); 0 shows the follow checkbox, and it
     * is also stored under "fans_followed".
     */
    public int followedFlag = 0;
    /**
     * Whether the buy request asks to follow the host (sent as 1 or 0); defaults to true and is
     * reloaded from the "fans_follow_check" preference.
     */
    public boolean followChecked = true;

    /**
     * Tier shown: 1 and 2 use the two-row layouts, and any other value, including the default 0,
     * uses the three-row layout; it also indexes the privilege list.
     */
    public int type;
    public String source;

    /**
     * Values go into the arguments bundle, so initWidgets can read them back after the fragment is
     * recreated.
     */
    public static ChatRoomBottomDialogRadioPayFragment newInstance(int type, String source) {
        ChatRoomBottomDialogRadioPayFragment fragment = new ChatRoomBottomDialogRadioPayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Closes the enclosing dialog only when the parent fragment is a DialogFragment; if the page
     * is hosted any other way, this does nothing.
     */
    public final void dismiss() {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof DialogFragment) {
            ((DialogFragment) parent).dismiss();
        }
    }

    @Override
    public void lazyLoad() {
        // The result comes back through showPrivilegeList, or through showError on failure.
        presenter.requestFansPrivileges(ChatRoomManager.getInstance().getChatRoomId());
    }

    /** Its tab was picked in the pay dialog: the privileges are asked for again (once the page exists). */
    public void onTabSelected() {
        if (presenter != null && isAdded()) {
            lazyLoad();
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_bottom_dialog_radio_pay;
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public ChatRoomRadioPayPresenter createPresenter() {
        return new ChatRoomRadioPayPresenterImpl();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        // Missing arguments leave type at 0, which shows the three-row default tier.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            source = bundle.getString("source");
        }

        ChatRoomUserEntity entity = ChatRoomManager.getInstance().getHostUser();
        // With no host user there is nothing to pay for, so the dialog is closed before any view
        // is looked up, and the view fields stay null.
        if (entity == null) {
            dismiss();
            return;
        }

        bottomButton = findViewById(R.id.btnBottom);
        // The host entity is captured here, so the buy request goes to the host who was present
        // when the page was built.
        bottomButton.setOnClickListener(view -> pay(entity, view));
        titleText = findViewById(R.id.tvTitle);
        descText = findViewById(R.id.tvDesc);
        icon0 = findViewById(R.id.iv0);
        seatDescText0 = findViewById(R.id.tvSeatDesc0);
        icon1 = findViewById(R.id.iv1);
        seatDescText1 = findViewById(R.id.tvSeatDesc1);

        // The third perk row and every follow-agreement view start hidden; the default tier and
        // showPrivilegeList show them again when they apply.
        icon2 = findViewById(R.id.iv2);
        if (icon2 != null) {
            icon2.setVisibility(View.GONE);
        }
        seatDescText2 = findViewById(R.id.tvSeatDesc2);
        if (seatDescText2 != null) {
            seatDescText2.setVisibility(View.GONE);
        }

        doneText = findViewById(R.id.tvDone);
        priceText = findViewById(R.id.tvPrice);
        dayText = findViewById(R.id.tvDay);

        fansLayout = findViewById(R.id.fans_layout);
        fansMarkLayout = findViewById(R.id.fans_mark);

        fansNicknameLayout = findViewById(R.id.fans_nickname);
        if (fansNicknameLayout != null) {
            fansNicknameLayout.setVisibility(View.GONE);
        }
        followAgreementLayout = findViewById(R.id.fans_follow_agreement);
        if (followAgreementLayout != null) {
            followAgreementLayout.setVisibility(View.GONE);
        }
        agreementText = findViewById(R.id.fans_agreement);
        if (agreementText != null) {
            agreementText.setVisibility(View.GONE);
        }
        agreementCheckBox = findViewById(R.id.fans_agreement_checkBox);
        if (agreementCheckBox != null) {
            agreementCheckBox.setVisibility(View.GONE);
            // Each check change is stored in preferences, so it holds for the next load and for
            // restoreFollowCheck.
            agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onFollowCheckChanged(buttonView, isChecked));
        }

        String nickName = entity != null ? entity.getNickName() : "";
        if (descText != null) {
            descText.setText(ResUtil.getString(R.string.chat_room_radio_fan_to, nickName));
        }

        switch (type) {
            case 1:
                fansLayout.setLeft(50);
                fansLayout.setRight(50);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) fansMarkLayout.getLayoutParams();
                // -1 is RelativeLayout.TRUE, which turns the alignment rule on.
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                fansMarkLayout.setLayoutParams(layoutParams1);

                fansNicknameLayout.setVisibility(View.GONE);

                titleText.setText(R.string.chat_room_radio_fan_privilege_1);
                icon0.setImageResource(R.drawable.icon_chat_room_middle_fans_word);
                seatDescText0.setText(R.string.chat_room_radio_fan_seat_1);
                icon1.setImageResource(R.drawable.chatroom_ic_radio_fans_middle);
                seatDescText1.setText(R.string.chat_room_radio_fan_badge_1);
                break;
            case 2:
                fansLayout.setLeft(50);
                fansLayout.setRight(50);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fansMarkLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                fansMarkLayout.setLayoutParams(layoutParams);

                fansNicknameLayout.setVisibility(View.GONE);

                titleText.setText(R.string.chat_room_radio_fan_privilege_2);
                icon0.setImageResource(R.drawable.icon_chat_room_low_fans_word);
                seatDescText0.setText(R.string.chat_room_radio_fan_seat_2);
                icon1.setImageResource(R.drawable.chatroom_ic_radio_fans_low);
                seatDescText1.setText(R.string.chat_room_radio_fan_badge_2);
                break;
            // Default tier: the fans block sits below the description with 30px side margins, the
            // mark is centred, and a third perk row with the nickname perk is shown, all in a
            // single accent colour.
            default:
                RelativeLayout.LayoutParams layoutParams22 = (RelativeLayout.LayoutParams) fansLayout.getLayoutParams();
                layoutParams22.addRule(RelativeLayout.BELOW, R.id.tvDesc);
                layoutParams22.setMarginStart(30);
                layoutParams22.setMarginEnd(30);
                fansLayout.setLayoutParams(layoutParams22);

                RelativeLayout.LayoutParams layoutParams21 = (RelativeLayout.LayoutParams) fansMarkLayout.getLayoutParams();
                layoutParams21.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                fansMarkLayout.setLayoutParams(layoutParams21);

                fansNicknameLayout.setVisibility(View.VISIBLE);

                titleText.setText(R.string.chat_room_radio_fan_privilege_0);
                icon0.setImageResource(R.drawable.icon_chat_room_high_fans_word);
                seatDescText0.setText(R.string.chat_room_radio_fan_seat_0);
                seatDescText0.setTextColor(getResources().getColor(R.color.color_ae6501));
                icon1.setImageResource(R.drawable.chatroom_ic_radio_fans_high);
                seatDescText1.setText(R.string.chat_room_radio_fan_badge_0);
                seatDescText1.setTextColor(getResources().getColor(R.color.color_ae6501));

                icon2.setVisibility(View.VISIBLE);
                seatDescText2.setVisibility(View.VISIBLE);
                icon2.setImageResource(R.drawable.chatroom_ic_radio_fans_nickname);
                seatDescText2.setTextColor(getResources().getColor(R.color.color_ae6501));
                seatDescText2.setText(R.string.chat_room_radio_fan_nick_0);
                break;
        }
    }

    @SensorsDataInstrumented
    private void pay(ChatRoomUserEntity entity, View view) {
        if (getActivity() != null) {
            // Clicks before the list has loaded are only tracked; no request is sent.
            if (privilege == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            int level = privilege.getLevel();
            // Example: checkbox ticked gives isPush 1, unticked gives 0; the value is sent with
            // the privilege level and the source argument.
            int isPush = followChecked ? 1 : 0;
            LogUtils.e("----------->" + isPush);
            // The observer is given the MVP view so it can show loading, and it sends the result
            // to onBuySuccess with the level captured here, or to onBuyError.
            ChatRoomApi.getInstance().buyRadioFansPrivilege(this, ChatRoomManager.getInstance().getChatRoomId(),
                    ValueOf.toLong(entity.getId()), level, isPush, source, new LoadingObserver<String>(getMvpView(), s -> onBuySuccess(level, s), throwable -> onBuyError(throwable)));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFollowCheckChanged(CompoundButton buttonView, boolean isChecked) {
        this.followChecked = isChecked;
        // Stored under the same key that showPrivilegeList and restoreFollowCheck read, with true
        // as their default.
        AppPrefs.putBoolean("fans_follow_check", followChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Here "type" is the bought privilege level and "source" is the string the buy call returned,
     * not the fields of the same names.
     */
    private void onBuySuccess(int type, String source) {
        // The response can arrive after the fragment is detached, so nothing touches views or the
        // presenter once it is gone.
        if (!isAlived()) {
            return;
        }

        // Levels 1, 2 and 3 each get their own toast; any other level gets none, but the rest of
        // the steps still run.
        switch (type) {
            case 1:
                ToastUtil.s(R.string.chat_room_radio_buy_fan_success_0);
                break;
            case 2:
                ToastUtil.s(R.string.chat_room_radio_buy_fan_success_1);
                break;
            case 3:
                ToastUtil.s(R.string.chat_room_radio_buy_fan_success_2);
                break;
        }
        cacheSource(source);
        if (doneText != null) {
            doneText.setText(R.string.chat_room_radio_pay_renew);
        }

        // Reloading refreshes the status, remaining time and price shown for the tier just bought.
        presenter.requestFansPrivileges(ChatRoomManager.getInstance().getChatRoomId());
    }

    private void onBuyError(ApiException e) {
        if (!isAlived()) {
            return;
        }

        // The server message is always shown first; only error code 1110 also closes the dialog
        // and opens another screen, passing the error data as a long id.
        getMvpView().showError(e.getErrorMsg());
        switch (e.getErrorCode()) {
            case 1110:
                dismiss();
                AppManager2.getInstance().getNavigator().open(getContext(), 0L, ValueOf.toLong(e.getData()), 2, "电台粉丝");
                break;
        }
    }

    /**
     * Maps a tier to a list index: level 1 gives entry 1 and level 2 gives entry 2, each only when
     * the list is long enough, and any other level gives entry 0. Example: a two-item list with
     * level 2 fails the size check and returns null, so the view is left unchanged.
     */
    public final FansPrivilege4Radio selectPrivilege(FansPrivilege4RadioList resources, int level) {
        if (resources == null) {
            return null;
        }
        ArrayList<FansPrivilege4Radio> list = resources.getPrivileges();
        if (list == null || list.isEmpty()) {
            return null;
        }
        switch (level) {
            case 1:
                if (list.size() >= 2) {
                    return list.get(1);
                }
                break;
            case 2:
                if (list.size() >= 3) {
                    return list.get(2);
                }
                break;
            default:
                return list.get(0);
        }
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showPrivilegeList(FansPrivilege4RadioList resources) {
        LogUtils.e("-resultRadioPay4Seat---------->" + resources.getSend_msg());
        // The follow flag is stored, and the saved checkbox choice is read back, before the
        // privilege is chosen, so both are set even when no entry matches.
        followedFlag = resources.getSend_msg();
        AppPrefs.putInt("fans_followed", followedFlag);
        followChecked = AppPrefs.getBoolean("fans_follow_check", true);

        privilege = selectPrivilege(resources, type);
        if (privilege == null) {
            return;
        }
        // Status 1 means the privilege is held, so the button reads renew; any other status reads
        // pay.
        if (privilege.getStatus() == 1) {
            if (doneText != null) {
                doneText.setText(R.string.chat_room_radio_pay_renew);
            }
        } else {
            if (doneText != null) {
                doneText.setText(R.string.chat_room_radio_pay);
            }
        }
        // A non-zero follow flag hides the follow agreement row; the expiry reminder below can
        // show it again.
        if (followedFlag == 0) {
            if (followAgreementLayout != null) {
                followAgreementLayout.setVisibility(View.VISIBLE);
            }
            if (agreementCheckBox != null) {

                agreementCheckBox.setVisibility(View.VISIBLE);
                agreementCheckBox.setChecked(followChecked);
            }
            if (agreementText != null) {
                agreementText.setVisibility(View.VISIBLE);
                agreementText.setTextColor(getResources().getColor(R.color.textGray));
                agreementText.setText("自动关注主持，第一时间收到动态");
            }
        } else {
            if (followAgreementLayout != null) {
                followAgreementLayout.setVisibility(View.GONE);
            }
            if (agreementCheckBox != null) {
                agreementCheckBox.setVisibility(View.GONE);
            }
            if (agreementText != null) {
                agreementText.setVisibility(View.GONE);
            }
        }


        String desc = privilege.getRemainDesc();
        if (!StringUtils.isEmptyOrNullStr(desc)) {
            // Both ASCII and full-width parentheses are removed. Example: "(2 days)" becomes "2
            // days", and that text is reused in the reminder and in dayText.
            desc = desc.replaceAll("\\(", "").replaceAll("\\)", "");
            desc = desc.replaceAll("\uFF08", "").replaceAll("\uFF09", "");
        }
        if (privilege.getStatus() == 1) {
            // A held privilege with remain in 1..259200 replaces the follow checkbox with a red
            // reminder. This runs after the follow block, so it overrides what that block set.
            if (privilege.getRemain() > 0 && privilege.getRemain() <= 259200) {
                if (followAgreementLayout != null) {
                    followAgreementLayout.setVisibility(View.VISIBLE);
                }
                if (agreementCheckBox != null) {
                    agreementCheckBox.setVisibility(View.GONE);
                }
                if (agreementText != null) {
                    agreementText.setVisibility(View.VISIBLE);
                    agreementText.setTextColor(getResources().getColor(R.color.textred));
                    agreementText.setText(desc + "就要到期了，续费继续关注");
                }
            }


        }

        if (dayText != null) {
            // An empty or null description hides the day label.
            if (StringUtils.isEmptyOrNullStr(desc)) {
                dayText.setVisibility(View.GONE);
            } else {
                dayText.setVisibility(View.VISIBLE);
                dayText.setText(desc);
            }
        }

        if (priceText != null) {
            priceText.setText(privilege.getPriceDesc());
        }

    }

    @Override
    public void showError(String msg) {
        ToastUtil.s(getContext(), msg);
    }

    /**
     * Rebuilds the follow-agreement visibility from the stored follow flag and the current
     * privilege without a new request. When the flag is 0, only the checkbox is changed; otherwise
     * the row appears only for a remain in 1..259200, and all three views are hidden when no
     * privilege is loaded.
     */
    public void restoreFollowCheck() {
        int flag = AppPrefs.getInt("fans_followed", 0);
        LogUtils.e("-setCheckedFollow---------->" + flag);
        if (flag == 0) {
            followChecked = AppPrefs.getBoolean("fans_follow_check", true);
            if (agreementCheckBox != null) {
                agreementCheckBox.setVisibility(View.VISIBLE);
                agreementCheckBox.setChecked(followChecked);
            }
        } else {
            if (privilege != null) {
                if (privilege.getRemain() > 0 && privilege.getRemain() <= 259200) {
                    if (followAgreementLayout != null) {
                        followAgreementLayout.setVisibility(View.VISIBLE);
                    }
                    if (agreementCheckBox != null) {
                        agreementCheckBox.setVisibility(View.GONE);
                    }
                    if (agreementText != null) {
                        agreementText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (followAgreementLayout != null) {
                        followAgreementLayout.setVisibility(View.GONE);
                    }
                    if (agreementCheckBox != null) {
                        agreementCheckBox.setVisibility(View.GONE);
                    }
                    if (agreementText != null) {
                        agreementText.setVisibility(View.GONE);
                    }
                }
            } else {
                if (followAgreementLayout != null) {
                    followAgreementLayout.setVisibility(View.GONE);
                }
                if (agreementCheckBox != null) {
                    agreementCheckBox.setVisibility(View.GONE);
                }
                if (agreementText != null) {
                    agreementText.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * Saves the buy response to a path built from the string itself. An empty string is skipped,
     * and an existing file is never overwritten, so only the first save for a given path is kept.
     */
    public final void cacheSource(String source) {
        if (StringUtils.isEmptyOrNullStr(source)) {
            return;
        }
        String path = CachePathUtil.buildPath(-1, source, "buy_fans_success_4_radio");
        if (!StringUtils.isEmptyOrNullStr(source) && !FileUtils.isFileExists(path)) {
            CacheManager.getInstance().save(path, source);
        }
    }
}
