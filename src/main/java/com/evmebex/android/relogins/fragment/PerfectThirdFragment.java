/*
 * Builds a new account's profile (nickname, gender and avatar) and submits it through the
 * presenter. All screen state lives in `userInfo`, which is filled from several sources: the
 * one-key login entity in `initViews`, third-party account data arriving through
 * `onThirdPartyInfo`, the gallery result in `onActivityResult`, and the nickname field's watcher.
 * Each change re-runs `updateNextButton`, which enables submission only once a nickname and a sex
 * are set. `onCreate` must read the arguments before `onViewCreated` creates `userInfo` and calls
 * `initViews`. A successful submission ends in `onProfileSubmitted`, which closes the login flow
 * and enters the app.
 */
package com.evmebex.android.relogins.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evmebex.android.core.parse.entity.base.LoginUserInfoBean;
import com.evmebex.android.events.EventProfileNeedBindGame;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.android.relogins.entity.AKeyLoginEntity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.oss.R;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.widgets.ClearEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.feature.login.contract.PerfectProfilePresenter;
import app.core.feature.login.contract.PerfectProfileView;
import app.core.feature.login.presenter.PerfectProfilePresenterImpl;
import app.core.common.login.helper.ActivityRouter;
import app.core.track.EventTracker;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PerfectThirdFragment extends BaseMvpFragment<PerfectProfileView, PerfectProfilePresenter> implements PerfectProfileView, View.OnClickListener
{
    public static final String TAG = PerfectThirdFragment.class.getSimpleName();
    /**
     * Profile being assembled. It is created in `onViewCreated`, so every method that reads or
     * writes it assumes the view already exists.
     */
    public LoginUserInfoBean userInfo;
    public ImageView avatarView;
    public ClearEditText nicknameEdit;
    public TextView maleText;
    public TextView femaleText;
    public TextView nextButton;
    public ImageView wechatButton;
    public ImageView hiddenImageView;
    /**
     * Comes from the arguments in `onCreate`. It may be null, and `initViews` skips prefilling
     * when it is.
     */
    public AKeyLoginEntity aKeyLoginEntity;
    /**
     * Stores the entity under "KEY_JVER_VALUE", the same key `onCreate` reads back, so the two
     * must stay in step.
     */
    public static PerfectThirdFragment newInstance(AKeyLoginEntity aKeyLoginEntity) {
        PerfectThirdFragment fragment = new PerfectThirdFragment();
        Bundle bundle =new Bundle();
        bundle.putParcelable("KEY_JVER_VALUE",aKeyLoginEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through `newInstance`; without arguments,
        // `getArguments()` returns null here.
        aKeyLoginEntity = (AKeyLoginEntity) getArguments().getParcelable("KEY_JVER_VALUE");
        EventTracker tracker=new EventTracker();
        tracker.setEvent("insignupNEWthree");
        tracker.put("signupPage","进入页面");
        tracker.track();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131493552, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog opened for the WeChat login so it cannot outlive the fragment.
        getBaseFragmentActivity().dismissLoadingDialog();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wechatButton = view.findViewById(R.id.iv_login_wechat);
        hiddenImageView = view.findViewById(R.id.iv_hidden);
        hiddenImageView.setVisibility(View.GONE);
        avatarView = view.findViewById(R.id.md_civ_avatar);
        nicknameEdit = view.findViewById(R.id.ce_sign_in_nickname);
        maleText = view.findViewById(R.id.text_male);
        femaleText = view.findViewById(R.id.text_female);
        nextButton = view.findViewById(R.id.button_next);

        // A fresh bean has no nickname and sex 0. It must exist before `initViews`, whose
        // `updateNextButton` and `updateSex` calls read and write it.
        userInfo = new LoginUserInfoBean();
        avatarView.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the WeChat app resumes the fragment, so the loading dialog shown before
        // the login is dismissed here.
        getBaseFragmentActivity().dismissLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 11101 and 10102 go unchanged to the presenter. Code 1 matches `forResult(1)` in
        // `openAvatarPicker`.
        switch (requestCode){
            case 11101:
            case 10102:
                if (presenter!=null){
                    presenter.handleActivityResult(requestCode,resultCode,data);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK){
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    if (localMedia != null && localMedia.size() > 0) {
                        LocalMedia media = localMedia.get(0);
                        // A cropped image takes priority. If cropping happened but the crop path
                        // is empty, the uncropped path is not used and `headimgurl` keeps its
                        // previous value.
                        if (media != null&&media.isCut()){
                            if (!StringUtils.isEmptyOrNullStr(media.getCutPath())){
                                userInfo.setHeadimgurl(media.getCutPath());
                            }
                        }else if (media!=null&&!StringUtils.isEmptyOrNullStr(media.getPath())) {
                            userInfo.setHeadimgurl(media.getPath());
                        }
                    }
                    // The avatar is loaded only when `headimgurl` names an existing local file.
                    // For example, if `headimgurl` still holds a web address set by `loadAvatar`,
                    // `new File(url).exists()` is false and the error toast is shown instead.
                    File file = null;
                    if (!StringUtils.isEmpty(userInfo.getHeadimgurl())) {
                        file = new File(userInfo.getHeadimgurl());
                    }
                    if (file != null && file.exists()) {
                        ImageRequestBuilder builder = ImageLoader2.fromFile(file).request();
                        builder.configure();
                        builder.build().into(avatarView);
                    }else {
                        showError(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0044));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() ==R.id.md_civ_avatar) {
            openAvatarPicker();
        } else if (v.getId() == R.id.text_male) {
            // Sex codes stored in `userInfo`: 1 for male, 2 for female.
            updateSex(1);
        } else if (v.getId() ==R.id.text_female) {
            updateSex(2);
        } else if (v.getId() ==R.id.button_next) {

            // The trimmed check is stricter than `updateNextButton`. A nickname of "  " enables
            // the button, but tapping it only shows this toast.
            if (TextUtils.isEmpty(userInfo.getNickname().trim())){
                ToastUtil.s(getString(2131824431));
                return;
            }

            // The presenter reports success through `onProfileSubmitted`.
            presenter.submitProfile(userInfo);
            EventTracker tracker=new EventTracker();
            tracker.setEvent("signup");
            tracker.put("clickMode","完善资料页面-提交");
            tracker.track();
        }else if (v.getId() == R.id.iv_login_wechat){
            if(isWeChatInstalled(getContext())){
                // The dialog shown here is closed by `hideLoading`, `onResume` or `onDestroy`.
                getBaseFragmentActivity().showLoadingDialog();
                presenter.startThirdPartyLogin(this,1);
            }else {
                ToastUtil.showToast(getResources().getString(R.string.a_3000039));
            }

        }else {
            v.getId();
        }
    }


    @Subscribe
    public void onEvent(LoginUserInfoBean info){
        if (info!=null){
            if (wechatButton!=null){
                wechatButton.setClickable(true);
            }
            presenter.loadThirdPartyInfo(info,4);
        }
    }

    @Override
    public PerfectProfilePresenter createPresenter() {
        return new PerfectProfilePresenterImpl();
    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Reports whether the fragment is currently attached to an activity.
     */
    @Override
    public boolean isAlived() {
        return isAdded();
    }

    /**
     * 初始化views
     */
    public final void initViews(){
        // Draws a plain oval backdrop behind the avatar before any image is loaded.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#F2F2F2"));
        avatarView.setBackground(drawable);
        // Runs before any prefill, while nickname is empty and sex is 0, so the button starts
        // disabled.
        updateNextButton();
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke copies the untrimmed text into the bean, so the button state
                // follows the field exactly.
                userInfo.setNickname(s.toString());
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (aKeyLoginEntity != null) {
            //记录是否跳过引导页
            if (aKeyLoginEntity.getIs_show_skip_button()==1){
                EventTracker tracker=new EventTracker();
                tracker.setEvent("clickAuthorize");
                tracker.put("skipok", Boolean.TRUE);
                tracker.track();
            }else {
                EventTracker tracker=new EventTracker();
                tracker.setEvent("clickAuthorize");
                tracker.put("skipok", Boolean.FALSE);
                tracker.track();
            }
            UserInfoBean userinfo = aKeyLoginEntity.getUserinfo();
            if (userinfo != null) {
                // Only gender 1 maps to male. Any other value, including 0, selects female, so a
                // prefilled `userinfo` always sets a sex.
                updateSex(userinfo.getGender() == 1 ? 1 : 2);
                if (!StringUtils.isEmptyOrNullStr(userinfo.getAvatar()))
                    loadAvatar(userinfo.getAvatar());
                if (!TextUtils.isEmpty(userinfo.getUsername())) {
                    // `setText` also fires the watcher, which copies the text and refreshes the
                    // button.
                    nicknameEdit.setText(userinfo.getUsername());
                    userInfo.setNickname(userinfo.getUsername());
                }
            }
        }
    }


    @Override
    public void onProfileSubmitted(UserInfoBean bean) {
        // Sequence after a successful save: track the event, hide the dialog, finish every tracked
        // activity except `RegisterAndLoginActivity`, start the app through the router, post the
        // bind-game event, notify the React Native side, then finish the host activity.
        EventTracker trackerPerfect=new EventTracker();
        trackerPerfect.setEvent("f_n_d");
        trackerPerfect.put("articleOperation","提交资料");
        trackerPerfect.track();
        getBaseFragmentActivity().dismissLoadingDialog();
        // Leaves only `RegisterAndLoginActivity` instances in the `AppManager` stack; the host
        // activity is closed by the final call.
        AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity.class);
        ActivityRouter.enterApp(getActivity());
        EventBus.getDefault().post(new EventProfileNeedBindGame());
        NativeCallRn.event("EventLoginLogout","1");
        getActivity().finish();
    }

    @Override
    public void onThirdPartyInfo(LoginUserInfoBean bean,String loginType) {
        // Only non-empty values overwrite the form, so a third-party account without a nickname or
        // avatar keeps what the user already entered.
        if (!TextUtils.isEmpty(bean.getNickname())){
            nicknameEdit.setText(bean.getNickname());
            userInfo.setNickname(bean.getNickname());
            updateNextButton();
        }
        // "3" and "4" each record their own tracking event; any other login type records nothing.
        if (loginType.equals("3")){
            EventTracker trackerAcqQQ=new EventTracker();
            trackerAcqQQ.setEvent("f_n_d");
            trackerAcqQQ.put("articleOperation","获取QQ资料");
            trackerAcqQQ.track();
        }else if (loginType.equals("4")){
            EventTracker trackerAcqWx=new EventTracker();
            trackerAcqWx.setEvent("f_n_d");
            trackerAcqWx.put("articleOperation","获取微信资料");
            trackerAcqWx.track();
        }
        if (!TextUtils.isEmpty(bean.getHeadimgurl())){
            loadAvatar(bean.getHeadimgurl());
        }
        // A sex of 0 is treated as unknown and leaves the current selection alone.
        if (bean.getSex()!=0){
            updateSex(bean.getSex());
        }

    }

    /**
     * 打开头像选择器
     */
    public final void openAvatarPicker(){
        //pictureSelector
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .isGif(true)
                .enableCrop(true)// 是否裁剪 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .scaleEnabled(true)
                .rotateEnabled(false)
                .showCropGrid(false)
                .withAspectRatio(1,1)
                .forResult(1);
    }

    /**
     * 加载头像
     */
    public final void loadAvatar(String url){
        // Does nothing when detached. Otherwise it loads a non-empty URL into the avatar view and
        // records it as `headimgurl`, which `onActivityResult` later tests as a local file.
        if (getContext() == null) {
            return;
        }
            if (!TextUtils.isEmpty(url)) {
                ImageRequestBuilder builder = ImageLoader2.fromUrl(url).request();
                builder.configure();
                builder.build().into(avatarView);
                userInfo.setHeadimgurl(url);
            }
    }

    /**
     * 更新性别
     */
    public final void updateSex(int sex){
        // Returns early when detached and leaves the bean untouched. Any value other than 2 is
        // handled as male: for example, `updateSex(0)` or `updateSex(3)` stores sex 1.
        if (getContext() == null) {
            return;
        }
        // Each branch swaps both labels together (selected flag, background, text colour and
        // icon), so exactly one option shows as selected.
        if (sex == 2) {
            maleText.setSelected(false);
            maleText.setBackgroundResource(2131232869);
            maleText.setTextColor(Color.parseColor("#ff6f758a"));
            maleText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.icon_sex_male_gray), null, null, null);
            femaleText.setSelected(true);
            femaleText.setBackgroundResource(2131232868);
            femaleText.setTextColor(Color.parseColor("#FF7CA0"));
            femaleText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.icon_sex_female), null, null, null);
            userInfo.setSex(2);
        }else{
            maleText.setSelected(true);
            maleText.setBackgroundResource(2131232867);
            maleText.setTextColor(Color.parseColor("#77bffb"));
            maleText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.icon_sex_male), null, null, null);
            femaleText.setSelected(false);
            femaleText.setBackgroundResource(2131232869);
            femaleText.setTextColor(Color.parseColor("#ff6f758a"));
            femaleText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.icon_sex_female_gray), null, null, null);
            userInfo.setSex(1);
        }
        // Choosing a sex can be the last missing condition, so the button is re-evaluated here.
        updateNextButton();
    }

    /**
     * 更新下一步按钮的状态
     */
    public final void updateNextButton(){
        // Enabled only when the nickname is non-empty (not trimmed) and the sex is non-zero. For
        // example, nickname "A" with sex 0 stays disabled.
        if (TextUtils.isEmpty(userInfo.getNickname()) || userInfo.getSex() == 0) {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.login_next_btn_default);
            return;
        }
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.login_next_btn);
    }

    @Override
    public void hideLoading() {
        getBaseFragmentActivity().dismissLoadingDialog();
    }

    /**
     * Builds a WeChat API client with the app's configured WeChat ID and asks whether the WeChat
     * app is installed. It returns false if no client was created.
     */
    public static boolean isWeChatInstalled(Context context) {
        IWXAPI wx = WXAPIFactory.createWXAPI(context,
                AppMaster.getInstance().getWeChatAppID(),false);
        if(wx!=null) {
            return wx.isWXAppInstalled();
        }
        return false;
    }
}
