/*
 * Screen that lists the user's game accounts and lets one be picked, edited, added or deleted.
 * Each onResume asks the presenter for the accounts, so coming back from the editor refreshes the
 * list, and showAccounts either fills the adapter or shows the empty view. A tap returns the
 * chosen account to the caller as a result and closes the screen. The edit button and the title
 * bar's right action open GameAccountNewOrUpdateActivity with the godId and gameTypes read from
 * the launching intent. A long press asks for confirmation before asking the presenter to delete,
 * and onDeleteResult reloads the list.
 */
package com.evmebex.android.replay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ListUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.adapter.GameAccountAdapter;
import com.evmebex.android.replay.bean.gameaccount.GameAccount;
import com.evmebex.android.replay.bean.gameaccount.GameAccountsBean;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.empty.LygEmptyView;
import com.evmebex.play.R;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.play.replay.contract.GameAccountPresenter;
import app.core.play.replay.contract.GameAccountView;
import app.core.play.replay.presenter.GameAccountPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏账号列表
 */
public class GameAccountActivity extends BaseMvpActivity<GameAccountView, GameAccountPresenter> implements GameAccountView, View.OnClickListener {

    public RecyclerView recyclerView;
    public LygEmptyView emptyView;
    public GameAccountAdapter adapter;
    /**
     * Holds the last non-empty list shown; it is not cleared when an empty result arrives.
     */
    public List<GameAccount> accounts;
    public String godId;
    /**
     * Stays null unless the launching intent carries gameTypes; it is forwarded to the editor
     * unchanged.
     */
    public ArrayList<DirectionalGamesEntity> gameTypes = null;

    @Override
    public int getResourceId() {
        return R.layout.activity_game_account;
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
    public void initWidgets() {
        super.initWidgets();

        TitleBarWhite titleBar = findViewById(R.id.titleBar);
        mTitleBar=titleBar;
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setDarkStyle(true);
        super.setTitleBar(titleBar);

        recyclerView = findViewById(R.id.recyclerView);

        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        emptyView = findViewById(R.id.emptyView);
        emptyView.getTextView().setText(R.string.play_no_game_account);

        // The right-hand title text opens the editor for a new account through onAddClick.
        setTitleBarWithLeftAndRight(getString(R.string.play_my_game_account), getString(R.string.play_new_game_account) ,() -> false
                , view -> onAddClick(view));

        // Extras are read before the adapter's handlers are set, so godId and gameTypes are in
        // place before any item can be clicked.
        BundleData data = IntentManager.get().getData(getIntent());
        if (data != null) {
            if (data.containsKey("gameTypes")) {
                // Raw cast: the bundle value is taken to be a list of DirectionalGamesEntity.
                gameTypes = (ArrayList)data.get("gameTypes");
            }
            if (data.containsKey("godId")) {
                godId = (String) data.get("godId");
            }
        }

        adapter = new GameAccountAdapter();
        adapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((a, v, i) -> onItemChildClick(a, v, i));
        recyclerView.setAdapter(adapter);
    }

    private void onItemChildClick(BaseQuickAdapter a, View v, int i) {
        // A null item is ignored; otherwise the account travels with the edit intent, which puts
        // the editor into update mode.
        GameAccount account = (GameAccount) a.getItem(i);
        if (account == null) {
            return;
        }
        if (v.getId() == R.id.ibEdit) {
            IntentManager.get().setClass(this, GameAccountNewOrUpdateActivity.class)
                    .put("godId", godId)
                    .put("gameTypes", gameTypes)
                    .put("gameAccount", account)
                    .startActivity(this);
        }
    }

    @SensorsDataInstrumented
    private void onAddClick(View view) {
        IntentManager.get().setClass(this, GameAccountNewOrUpdateActivity.class)
                .put("godId", godId)
                .put("gameTypes", gameTypes)
                .startActivity(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs from the dialog's negative button; the item is fetched again by position, and the list
     * refresh happens later in onDeleteResult.
     */
    private void onDeleteConfirmed(BaseQuickAdapter adapter, int position, MaterialDialog dialog, View v, DialogAction which) {
        GameAccount account = (GameAccount) adapter.getItem(position);
        if (account != null) {
            mPresenter.deleteAccount(account.getId());
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameAccount account = (GameAccount) adapter.getItem(position);
        if (account == null) {
            return;
        }
        // The picked account goes back under the gameAccount extra with RESULT_OK, for a caller
        // that started this screen for a result.
        setResult(RESULT_OK, new Intent()
                .putExtra("gameAccount", account));
        finish();
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // A rapid repeat long press returns false, leaving the event unconsumed and opening no
        // second dialog.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return false;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setDarkTheme(true);
        builder.setTitle(ResUtil.getString(R.string.a_0112));
        builder.setContent(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.play_delete_game_account_ask));
        // The negative button (a_0173) performs the delete, while the positive one (a_0160) only
        // closes the dialog.
        builder.setNegativeButton(ResUtil.getString(R.string.a_0173), (dialog, v, which) -> onDeleteConfirmed(adapter, position, dialog, v, which));
        builder.setPositiveButton(R.string.a_0160, (dialog, v, which) -> dialog.dismiss());
        builder.show();
        return true;
    }

    @Override
    public void onDeleteResult(boolean success) {
        // Reloads on both outcomes; the success flag is not read.
        getPresenter().loadAccounts();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Reports the screen as alive until finish has been called.
     */
    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public void showAccounts(GameAccountsBean data) {
        // A null bean and an empty item list are handled alike: the empty view is shown and the
        // adapter is cleared with null.
        if (data == null || ListUtils.isNullOrEmpty(data.getItems())) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setSucNoData();
            adapter.setNewData(null);
            return;
        }
        emptyView.setVisibility(View.GONE);
        accounts = data.getItems();
        adapter.setNewData(accounts);
    }

    @Override
    public GameAccountPresenter createPresenter() {
        return new GameAccountPresenterImpl();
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
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen comes back,
        // for example after an account is added or edited.
        getPresenter().loadAccounts();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

    }

}
