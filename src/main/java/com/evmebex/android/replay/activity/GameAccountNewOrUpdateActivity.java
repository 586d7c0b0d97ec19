/*
 * Form for creating or updating a game account: the user picks a game type, then a region offered
 * for that type, types an account name and submits. Game types load once the widgets are built.
 * Choosing a type, or matching the existing account's game id, requests the regions for that game
 * and preselects the first sub-region. Submit checks type, region and text in that order, then
 * saves through GameAccountApi with id 0 for a new account, and closes on success. Every network
 * callback returns early once the screen is finishing.
 */
package com.evmebex.android.replay.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.bean.gameaccount.GameAccount;
import com.evmebex.android.replay.entity.ApplyGameEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.RegionBean;
import com.evmebex.android.replay.fragment.BottomDialogGameRegionSelect;
import com.evmebex.android.replay.fragment.BottomDialogGameTypeSelect;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.pay.bean.GameRegionBean;
import com.evmebex.play.R;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.base.net.ApiRequest;
import app.core.net.observer.LoadingObserver;
import app.core.pay.region.GameRegionApi;
import app.core.play.replay.api.EmoticonsBinder;
import app.core.biz.order.api.GameAccountApi;
import app.core.play.replay.contract.GameAccountPresenter;

import java.util.List;

/**
 * 游戏账号编辑
 */
public class GameAccountNewOrUpdateActivity extends BaseMvpActivity implements View.OnClickListener
        , BottomDialogGameTypeSelect.OnGameTypeSelectedListener
        , BottomDialogGameRegionSelect.OnRegionSelectedListener {

    /**
     * Set from the gameAccount extra in getExtras; null means a new account, which decides both
     * the title and the id sent on save.
     */
    public GameAccount account;
    public TextView serviceTypeView;
    public TextView serviceRegionView;
    public EditText accountEdit;

    /**
     * Sub-region chosen by the user or preselected from the loaded regions; reset to null when a
     * region request fails or yields none.
     */
    public IdNameBean region;
    public ApplyGameEntity gameType;

    /**
     * Null until regions arrive for a selected type; onRegionClick treats null as a prompt to
     * choose a type first.
     */
    public List<RegionBean> regions = null;
    public List<ApplyGameEntity> gameTypes = null;

    /**
     * Game id of the latest region request; responses for any other id are dropped in loadRegions.
     */
    private int requestedRegionGameId;

    @Override
    public int getResourceId() {
        return R.layout.activity_game_account_new_or_update;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this,
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg)
                , ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg)
                , false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public GameAccountPresenter createPresenter() {
        return null;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        TitleBarWhite titleBar = findViewById(R.id.titleBar);
        mTitleBar=titleBar;
        titleBar.setDarkStyle(true);
        titleBar.setLineVisibility(View.VISIBLE);
        super.setTitleBar(titleBar);

        // The title depends on account, so getExtras must have run before this point.
        setTitleBarWithLeftImage(getString(account == null ? R.string.play_new_game_account : R.string.play_modify_game_account),()->false);

        findViewById(R.id.service_type_row).setOnClickListener((v) -> onGameTypeClick(v));
        findViewById(R.id.service_region_row).setOnClickListener((v) -> onRegionClick(v));
        serviceTypeView = findViewById(R.id.service_type);
        serviceRegionView = findViewById(R.id.service_region);
        accountEdit = findViewById(R.id.editText);
        findViewById(R.id.submit).setOnClickListener((v) -> onSubmitClick(v));
        // On the first call gameTypes is still null, so for an existing account this only fills
        // the account text; the type is matched again once the types load.
        fillExistingAccount();
        loadGameTypes();
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View view) {
        // Type, region and account are checked in that order, stopping at the first missing one
        // with a toast; each exit still reports the click to analytics.
        if (gameType == null) {
            ToastUtil.s(R.string.play_select_game_type_first);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (region == null) {
            ToastUtil.s(R.string.play_select_game_region_first);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String _account = accountEdit.getText().toString();
        if (StringUtils.isEmpty(_account)) {
            ToastUtil.s(R.string.play_input_game_account_first);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // A new form sends id 0, an edit sends the existing account's id.
        GameAccountApi.getInstance().saveAccount(this, account == null ? 0 : account.getId(),gameType.getGame_id(), region.getId(),
                _account, new ApiRequest<>(getMvpView(), (data) -> onSaveSuccess(data), (e) -> onSaveError(e)));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRegionClick(View view) {
        if (regions == null) {
            ToastUtil.s(R.string.play_select_game_type_first);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        BottomDialogGameRegionSelect dialog = BottomDialogGameRegionSelect.newInstance(regions);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "bottomDialogGameRegionSelect");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onGameTypeClick(View view) {
        // gameTypes may still be null if loading has not finished or has failed; the types are
        // then requested again.
        if (gameTypes == null) {
            loadGameTypes();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        BottomDialogGameTypeSelect dialog = BottomDialogGameTypeSelect.newInstance(gameTypes);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "bottomDialogGameTypeSelect");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onGameTypeSelected(ApplyGameEntity gameType) {
        // The stored type is replaced even with null, but the label and regions change only for a
        // non-null type; the old region stays selected until the new regions arrive.
        this.gameType = gameType;
        if (gameType != null) {
            loadRegions(gameType.getGame_id());
            serviceTypeView.setText(gameType.getGame_name());
        }
    }

    @Override
    public void onRegionSelected(IdNameBean region) {
        this.region = region;
        // The region's name is read directly, so the dialog must pass a non-null region.
        serviceRegionView.setText(region.getName());
    }

    private void onGameTypesLoaded(List data) {
        if (!isAlived()) {
            return;
        }
        // The typed text is saved before fillExistingAccount, which overwrites the field with the
        // stored account name, and is restored afterwards with the cursor at its end. Example:
        // stored name abc, user typed abcd before the types arrived; the field ends as abcd with
        // the cursor at 4.
        gameTypes = data;
        String typed = accountEdit.getText().toString();
        fillExistingAccount();
        accountEdit.setText(typed);
        accountEdit.setSelection(typed.length());
    }

    private void onGameTypesError(ApiException e) {
        if (!isAlived()) {
            return;
        }
        getMvpView().showError(e.getErrorMsg());
    }

    private void onRegionsLoaded(GameRegionBean data) {
        if (!isAlived()) {
            return;
        }
        // The default is the first sub-region of the first top-level region; if either list is
        // null or empty, the selection and its label are cleared.
        regions = data.region1;
        if (regions != null && !regions.isEmpty() && regions.get(0).getRegion2() != null && !regions.get(0).getRegion2().isEmpty()) {
            region = regions.get(0).getRegion2().get(0);
            serviceRegionView.setText(region.getName());
        } else {
            region = null;
            serviceRegionView.setText("");
        }
    }

    private void onRegionsError(ApiException e) {
        if (!isAlived()) {
            return;
        }
        // On failure the region list is cleared as well, so tapping the region row asks for a game
        // type again.
        regions = null;
        region = null;
        serviceRegionView.setText("");
        getMvpView().showError(e.getErrorMsg());
    }

    private void onSaveSuccess(Object data) {
        if (!isAlived()) {
            return;
        }
        finish();
    }

    private void onSaveError(ApiException e) {
        if (!isAlived()) {
            return;
        }
        getMvpView().showError(e.getErrorMsg());
    }

    public void loadGameTypes() {
        if (!isAlived()) {
            return;
        }
        EmoticonsBinder.getInstance().load(new LoadingObserver<>(getMvpView(), (data) -> onGameTypesLoaded(data), (e) -> onGameTypesError(e)));
    }

    public void loadRegions(int gameType) {
        if (!isAlived()) {
            return;
        }
        // Example: types 3 then 7 are chosen quickly; this field becomes 7, so a late reply for 3
        // fails the check and cannot overwrite the regions for 7. Two requests for the same id
        // both pass.
        requestedRegionGameId = gameType;
        GameRegionApi.getInstance().requestRegions(this, gameType,
                new ApiRequest<>(getMvpView(), (data) -> {
                    if (gameType == requestedRegionGameId) onRegionsLoaded(data);
                }, (e) -> {
                    if (gameType == requestedRegionGameId) onRegionsError(e);
                }));
    }

    public final void fillExistingAccount() {
        if (account == null) {
            return;
        }
        if (gameTypes != null && !gameTypes.isEmpty()) {
            for (ApplyGameEntity _gameType : gameTypes) {
                // The account's game id is converted with ValueOf.toInt before comparing; if no
                // type matches, gameType keeps its previous value.
                if (_gameType == null || _gameType.getGame_id() != ValueOf.toInt(account.getGameId())) {
                    continue;
                }
                this.gameType = _gameType;
                break;
            }
        }
        if (gameType != null) {
            loadRegions(gameType.getGame_id());
            serviceTypeView.setText(gameType.getGame_name());
        }
        // A null stored account name shows as an empty field.
        accountEdit.setText(account.getAccount() == null ? "" : account.getAccount());
    }

    @Override
    public void getExtras() {
        BundleData data = IntentManager.get().getData(getIntent());
        if (data != null && data.containsKey("gameAccount")) {
            account = (GameAccount)data.get("gameAccount");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

    }
}
