/*
 * Lists the accounts saved on the device and lets the user switch to one or unlink it. loadData
 * turns each stored account's JSON result into a ValidatePasswordResultEntity, or builds one from
 * the current session when the store is empty, and fills accountList for the adapter. Tapping an
 * account other than the signed-in one asks to switch. Confirming sends a request, and whether it
 * succeeds or fails, switchAccount tears down the session, saves the chosen login and returns to
 * the main screen. A long press asks to unlink, which removes the account from AccountStore and
 * from the list.
 */
package com.evmebex.android.main.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.events.EventProfileNeedBindGame;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.me.bean.LoginUserInfoModel;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.oss.R;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import modules.app.main.helper.UserInfoStore;
import core.app.common.account.LoginEntityStore;
import core.app.resource.ResourceManager;
import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;
import core.app.store.AccountStore;
import app.common.image.loader.ImageLoader;
import app.core.user.UserSession;
import core.app.game.history.GameHistoryStore;
import app.core.chatroom.cache.CacheManager;
import app.core.common.login.helper.ActivityRouter;
import app.core.api.account.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountManagerActivity extends BaseActivity {
    public TextView addAccountButton;
    public RecyclerView accountRecyclerView;
    public AccountAdapter accountAdapter = null;
    /**
     * Positions passed to the item click and long-click listeners are used as indexes into this
     * list, and unbindAccount removes entries from it by position.
     */
    public List<ValidatePasswordResultEntity> accountList = new ArrayList<>();

    public CommonDialog switchDialog = null;
    public CommonDialog unbindDialog = null;

    @Override
    public int getResourceId() {
        return R.layout.activity_account_manager;
    }


    @Override
    public void immersive() {
        com.evmebex.android.lib.utils.ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public void initHeader() {
        titleBar = (TitleBarWhite) findViewById(R.id.title_bar_white);
        titleBar.setDarkStyle(true);
        super.setTitleBar(titleBar);
        setTitleBarWithLeftImage("账号管理");
        titleBar.setLineVisibility(View.VISIBLE);
    }

    @Override
    public void initWidgets() {
        addAccountButton = (TextView) findViewById(R.id.add_account_button);
        if (addAccountButton != null) {
            addAccountButton.setOnClickListener(v -> onAddAccountClick(v));
        }

        accountRecyclerView = (RecyclerView) findViewById(R.id.account_list_recycle_view);
        // The layout manager is built with the application context rather than this activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppMaster.getInstance().getAppContext());
        accountRecyclerView.setLayoutManager(layoutManager);

        accountAdapter = new AccountAdapter();
        accountRecyclerView.setAdapter(accountAdapter);

        accountAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (!accountList.isEmpty() || position < accountList.size()) {
                    ValidatePasswordResultEntity loginResultEntity = accountList.get(position);
                    if (loginResultEntity != null) {
                        UserInfoBean userInfoBean = loginResultEntity.getUserinfo();
                        if (userInfoBean != null) {
                            // The signed-in account is matched by user id, ignoring case, against
                            // UserSession and is skipped, so it can be neither unlinked nor
                            // switched to.
                            if (!userInfoBean.getUser_id().equalsIgnoreCase(UserSession.getUserId())) {
                                showUnbindDialog(userInfoBean.getUser_id(), position);
                            }
                        }
                    }
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        accountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!accountList.isEmpty() || position < accountList.size()) {
                    ValidatePasswordResultEntity loginResultEntity = accountList.get(position);
                    if (loginResultEntity != null) {
                        UserInfoBean userInfoBean = loginResultEntity.getUserinfo();
                        if (userInfoBean != null) {
                            if (!userInfoBean.getUser_id().equalsIgnoreCase(UserSession.getUserId())) {
                                showSwitchDialog(loginResultEntity);
                            }
                        }
                    }
                }
            }
        });

        // Runs after the adapter is attached, so onNext has an adapter to push loaded data into.
        loadData();
    }


    public final void showSwitchDialog(final ValidatePasswordResultEntity entity) {
        // A dialog still showing is dismissed and dropped before a new one is built, so the field
        // only ever refers to the latest dialog.
        if (switchDialog != null && switchDialog.isShowing()) {
            switchDialog.dismiss();
            switchDialog = null;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.common_tip))
                .setContent("是否切换该账号");
        builder.setNegativeButton(getResources().getString(R.string.common_cancel), v -> {
            switchDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        builder.setPositiveButton(getResources().getString(R.string.common_confirm), v -> {
            switchDialog.dismiss();
            validatePassword(entity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        switchDialog = builder.show();
    }

    public final void showUnbindDialog(final String userId, final int position) {
        // Any earlier unbind dialog is dismissed whether or not it is showing.
        if (unbindDialog != null) {
            unbindDialog.dismiss();
            unbindDialog = null;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.common_tip))
                .setContent("是否取消关联账号");
        builder.setPositiveButton(getResources().getString(R.string.common_confirm), v -> {
            // userId and position are captured when the dialog opens, so unbindAccount acts on the
            // row that was long-pressed.
            unbindAccount(userId, position, v);
        });
        builder.setNegativeButton(getResources().getString(R.string.common_cancel), v -> {
            onUnbindCancel(v);
        });
        unbindDialog = builder.show();
    }

    public final void validatePassword(final ValidatePasswordResultEntity entity) {
        // The request is built with a null first argument. Both the success and the error callback
        // call dispatchSwitchAccount, so the switch goes ahead whatever the outcome.
        RequestManager.getInstance().execute(new ApiRequest<>(null, new HttpCallbacks.SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                dispatchSwitchAccount(AccountManagerActivity.this, entity);
            }
        }, new HttpCallbacks.ErrorCallback() {
            @Override
            public void onError(ApiException error) {
                dispatchSwitchAccount(AccountManagerActivity.this, entity);
            }
        }));
    }

    public final void switchAccount(ValidatePasswordResultEntity entity) {
        // Returns before anything is torn down when the entity or its user info is missing,
        // leaving the current session intact.
        if(entity ==null || entity.getUserinfo()==null)return;
        // Clears the old session in order: chat room, primary resource, analytics logout,
        // secondary resource and game history. Only then is the new account saved.
        ChatRoomManager.getInstance().reset();
        if(ResourceManager.getInstance().getPrimary()!=null)ResourceManager.getInstance().getPrimary().destory();
        EventTracker.logout();
        if(ResourceManager.getInstance().getSecondary()!=null)ResourceManager.getInstance().getSecondary().destory();
        GameHistoryStore.clear();
        UserInfoBean userInfoBean = entity.getUserinfo();
        List<String> gameIcons = new ArrayList<String>();

        String token = entity.getToken();
        String access_token = entity.getAccess_token();
        // A missing or empty update time is stored as "" rather than null.
        String updateTime = TextUtils.isEmpty(userInfoBean.getUpdate_time()) ? "" : userInfoBean.getUpdate_time();
        String phone = userInfoBean.getPhone();
        String unique_phone = userInfoBean.getUnique_phone();
        String userId = userInfoBean.getUserId();
        String username = userInfoBean.getUsername();
        gameIcons = userInfoBean.getGame_icons();
        String gouhao = userInfoBean.getGouhao();
        String badge2 = userInfoBean.getBadge2();
        // The cast requires getGame_icons to return an ArrayList or null, otherwise a
        // ClassCastException is thrown here.
        MyApplication.getInstance().saveLoginInfo(userId, username, token, access_token, (ArrayList<String>) gameIcons, gouhao, updateTime, phone, unique_phone, userInfoBean.getUser_v_icon(), userInfoBean.getCate_desc(), userInfoBean.getGender(), userInfoBean.getNobilityInfoJson(),userInfoBean.getDecorateInfoJson(),badge2);
        ToastUtil.show("切换账号成功");
        UserInfoStore.save(userInfoBean);
        GameHistoryStore.save(entity.getUser_game_history());
        EventTracker.login(userId);
        CacheManager.clear();
        // All activities except this one are finished, so this activity stays alive to start the
        // main screen and then finishes itself at the end.
        AppManager.getAppManager().finishActivitysExceptAssign(AccountManagerActivity.class);

        ActivityRouter.toMain(this);
        EventBus.getDefault().post(new EventProfileNeedBindGame());
        //通知RN-切换账号
        NativeCallRn.event("EventLoginLogout", "1");
        finish();
    }

    public void loadData() {
        // doSth builds the account list and onNext receives it. Any exception inside doSth is
        // printed, and whatever was collected so far is returned.
        RxUtils.io(null, new RxUtils.RxSimpleTask<List<ValidatePasswordResultEntity>>() {
            @Nullable
            @Override
            public List<ValidatePasswordResultEntity> doSth(Object... params) {
                List<ValidatePasswordResultEntity> result = new ArrayList<ValidatePasswordResultEntity>();
                List<LoginUserInfoModel> list = AccountStore.getInstance().getAccounts();
                try {
                    // With a non-null but empty store, the current session is wrapped as the only
                    // entry and saved through LoginEntityStore. A null list falls through to the
                    // loop, which throws and is caught, so the result comes back empty.
                    if (list != null && list.isEmpty()) {
                        ValidatePasswordResultEntity entity = new ValidatePasswordResultEntity();
                        entity.setAccess_token(UserSession.getAccessToken());
                        entity.setToken(UserSession.getToken());
                        entity.setUserinfo(UserSession.getUserInfo());
                        LoginEntityStore.save(entity);
                        result.add(entity);

                    } else {
                        for (LoginUserInfoModel model : list) {
                            // Null models and empty results are skipped, and an entry whose JSON
                            // parses to null is dropped, so the list can be shorter than the
                            // store.
                            if (model == null || StringUtils.isEmptyOrNullStr(model.getResult())) continue;
                            ValidatePasswordResultEntity entity = GSON.create().data(model.getResult()).getSync(ValidatePasswordResultEntity.class);
                            if (entity != null)
                                result.add(entity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onNext(List<ValidatePasswordResultEntity> entities) {
                // An empty or null result leaves accountList and the adapter untouched, so the
                // previous entries remain on screen.
                if (entities != null && !entities.isEmpty()) {
                    accountList.clear();
                    accountList.addAll(entities);
                    if (accountAdapter != null) {
                        // accountList itself, rather than the entities list, is handed to the
                        // adapter.
                        accountAdapter.setNewData(accountList);
                    }
                }
            }
        });

    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @SensorsDataInstrumented
    private void onAddAccountClick(View view) {
        startActivity(new Intent(AccountManagerActivity.this, AccountBindActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onUnbindCancel(View view) {
        // The dialog is dismissed, but the field keeps its reference until showUnbindDialog
        // replaces it.
        if (unbindDialog != null) {
            unbindDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void unbindAccount(String userId, int position, View view) {
        try {
            // The account is removed from the store first. The list entry is removed only if the
            // position is still in range, so a stale position changes the store but not the list.
            AccountStore.getInstance().removeAccount(userId);
            if (!accountList.isEmpty() && position < accountList.size()) {
                accountList.remove(position);
            }
            if (accountAdapter != null) {
                accountAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally dismisses the dialog even when removal throws. The click is tracked after
            // that in either case.
            if (unbindDialog != null) {
                unbindDialog.dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Row adapter for accountList. Each row shows the avatar, username, the gouhao value after a
     * fixed label, and a marker for the signed-in account.
     */
    public class AccountAdapter extends BaseQuickAdapter<ValidatePasswordResultEntity, BaseViewHolder> {
        public AccountAdapter() {
            super(R.layout.account_item_list);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, ValidatePasswordResultEntity account) {
            // Rows with a null entity or null user info are left unbound and keep whatever a
            // recycled view last showed.
            if (account == null) return;
            UserInfoBean bean = account.getUserinfo();
            if (bean == null) return;
            ImageView headImg = (ImageView) baseViewHolder.getView(R.id.account_item_view_avatar);
            if (headImg != null) {
                ImageLoader.load(bean.getAvatar()).into(headImg);
            }

            TextView username = (TextView) baseViewHolder.getView(R.id.account_item_view_nick_name);
            if (username != null) {
                username.setText(bean.getUsername());
            }

            TextView gouhao = (TextView) baseViewHolder.getView(R.id.account_item_view_gouhao);
            if (gouhao != null) {
                gouhao.setText("狗号：" + bean.getGouhao());
            }

            ImageView currentAccountImage = (ImageView) baseViewHolder.getView(R.id.current_account);
            if (currentAccountImage != null) {
                // The marker is visible only when the row's user id matches UserSession's id,
                // ignoring case.
                currentAccountImage.setVisibility(UserSession.getUserId().equalsIgnoreCase(bean.getUser_id()) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * These static helpers forward to instance methods. dispatchSwitchAccount is the path the
     * validatePassword callbacks use to reach switchAccount.
     */
    public static void dispatchValidatePassword(AccountManagerActivity activity, ValidatePasswordResultEntity entity) {
        activity.validatePassword(entity);
    }

    public static void dispatchSwitchAccount(AccountManagerActivity activity, ValidatePasswordResultEntity entity) {
        activity.switchAccount(entity);
    }

    /**
     * Returns the activity's own list field under a raw List type.
     */
    public static List getAccountList(AccountManagerActivity activity) {
        return activity.accountList;
    }


    public static void dispatchShowUnbindDialog(AccountManagerActivity activity, String userId, int position) {
        activity.showUnbindDialog(userId, position);
    }


    public static void dispatchShowSwitchDialog(AccountManagerActivity activity, ValidatePasswordResultEntity entity) {
        activity.showSwitchDialog(entity);
    }

    public static AccountAdapter getAccountAdapter(AccountManagerActivity activity) {
        return activity.accountAdapter;
    }

    public static CommonDialog getSwitchDialog(AccountManagerActivity activity) {
        return activity.switchDialog;
    }
}
