/*
 * Shows a tab strip of play types above a target panel for one game, taking the game and the
 * starting height from the fragment arguments. Once the activity exists, it gives the game to the
 * panel, builds the tabs, and asks the presenter for the last saved game data and the game info.
 * Presenter results come back through the view callbacks and go to the panel. Panel actions such
 * as price queries, order submits, refreshes and toasts return through a listener and become
 * presenter calls. A one-shot layout listener caps the panel height to the space below the tabs,
 * and onStop saves the current choice.
 */
package com.evmebex.android.replay.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.GamesInfoPayBean;
import com.evmebex.android.replay.bean.LastGameBean;
import com.evmebex.android.replay.bean.OrderDetailBean;
import com.evmebex.android.replay.bean.RankPriceBean;
import com.evmebex.android.replay.entity.PlayTypeEntity;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.android.replay.utils.PlayUtil;
import com.evmebex.android.replay.view.DatePlayTabLayout;
import com.evmebex.android.replay.view.DatePlayTargetLayout;
import com.evmebex.android.replay.view.WaitDistributeAssistDialog;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.play.R;

import shared.module.play.dateplay.contract.DatePlayFillInPresenter;
import shared.module.play.dateplay.contract.DatePlayFillInView;
import shared.module.play.dateplay.presenter.DatePlayFillInPresenterImpl;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.user.UserSession;

public class DatePlayFillInFragment extends BaseMvpFragment<DatePlayFillInView, DatePlayFillInPresenter> implements DatePlayFillInView {
    public static final String TAG = DatePlayFillInFragment.class.getSimpleName();
    protected RelativeLayout fullInLayout;
    private DatePlayTabLayout tabLayout;
    protected DatePlayTargetLayout targetLayout;
    private RankGamesEntity rankGamesEntity;
    /**
     * active is set in onCreate and onViewCreated, cleared in onDestroyView, and gates
     * loadGameDetail. hidden mirrors onHiddenChanged, and bannerHidden lets updateBannerHidden
     * ignore repeated values.
     */
    private boolean bannerHidden, active = false, hidden;
    /**
     * Starts from the argument value and is replaced by whatever setTargetContentMaxH returns
     * after each layout measurement.
     */
    private int targetMaxHeight;

    /**
     * The argument keys written here must match the ones read back in onCreate.
     */
    public static DatePlayFillInFragment newInstance(RankGamesEntity rankGamesEntity,
                                                     boolean hidden, int targetMaxHeight) {
        DatePlayFillInFragment playMoreFragment = new DatePlayFillInFragment();
        Bundle args = new Bundle();
        args.putParcelable("RankGamesEntity", rankGamesEntity);
        args.putBoolean("bannerHidden", hidden);
        args.putInt("dateplayTargetMaxH", targetMaxHeight);
        playMoreFragment.setArguments(args);
        return playMoreFragment;
    }

    @Override
    public DatePlayFillInPresenter createPresenter() {
        return new DatePlayFillInPresenterImpl();
    }

    @Override
    public void onApiError(ApiException throwable) {
        // API errors are not shown here; they go to the parent fragment through handleError with
        // type 1.
        handleError(throwable, 1);
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void showLoading() {
        // The isAdded check keeps the dialog from being tied to a detached fragment, where
        // getActivity may be null.
        if (isAdded()) {
            this.showLoadingDialog(getActivity());
        }
    }

    @Override
    public void dismissLoading() {
        if (isAdded()) {
            this.dismissLoadingDialogSafely();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_dateplay_fillin;
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so targetLayout is already bound. The game is set on the panel
        // before the tabs are built and before any query, so responses reach a panel that is
        // already set up.
        targetLayout.setDatePlayInfo(rankGamesEntity);
        setupPlayTypes();
        loadGameDetail();
        requestGameInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        rankGamesEntity = arg.getParcelable("RankGamesEntity");
        bannerHidden = arg.getBoolean("bannerHidden", false);
        targetMaxHeight = arg.getInt("dateplayTargetMaxH", 0);
        active = true;
        hidden = false;
    }

    @Override
    public void onDestroyView() {
        // Views are destroyed and nulled so that later callbacks and getters that check for null
        // skip their work. The flags are then reset so a recreated view starts clean.
        if (tabLayout != null) {
            tabLayout.destroy();
            tabLayout = null;
        }
        if (targetLayout != null) {
            targetLayout.destroy();
            targetLayout = null;
        }
        super.onDestroyView();
        active = false;
        bannerHidden = false;
        hidden = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            // When the fragment is shown again, it measures only if the panel reports that its max
            // height has not been applied yet. updateBannerHidden clears that state.
            if (!targetLayout.isRightContentMaxH()) {//需要添加监听
                addLayoutListener();
            }
        }
    }

    @Override
    public void onStop() {
        // Saves before super.onStop, while the views and presenter are still in place.
        saveLastGameData();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        active = true;
        fullInLayout = view.findViewById(R.id.dateplay_fullin_layout);
        tabLayout = view.findViewById(R.id.dateplay_tab_layout);
        targetLayout = view.findViewById(R.id.dateplay_target_layout);
        // The tab height comes from a fixed dimension and is written to both the layout params and
        // the view, so TargetHeightListener can subtract it later.
        int tabH = ResUtil.getDimens(getActivity(), R.dimen.lyg_padding_58);
        ((RelativeLayout.LayoutParams) tabLayout.getLayoutParams()).height = tabH;
        tabLayout.setViewHeight(tabH);
        // The argument height is applied right away as a first cap. The listener registered next
        // replaces it once the container has a real size.
        targetLayout.setTargetContentMaxH(targetMaxHeight);
        addLayoutListener();
        setupListeners();
    }

    @Override
    public void onEntertainmentError(Object throwable) {
        // Stores the "isEntertainment" flag in SPHelper before forwarding the error like an API
        // error.
        SPHelper.write("isEntertainment", true);
        handleError(throwable, 1);
    }

    @Override
    public void onPlayInfoPayLoaded(GamesInfoPayBean playInfoPayBean) {
        if (targetLayout != null) {
            targetLayout.setPlayInfoPayData(playInfoPayBean);
        }
    }

    @Override
    public void onOrderDetailLoaded(OrderDetailBean orderDetailBean) {
        // The dialog receives the user id and user name taken from the order's god info.
        if (orderDetailBean.getStatus() == 3) {//等待打手接单弹窗
            WaitDistributeAssistDialog dialog = new WaitDistributeAssistDialog(getActivity(),
                    R.style.NoTitleDialog2, orderDetailBean.getGod_info().getUser_id(), orderDetailBean.getGod_info().getUser_name());
            dialog.show();
        }
    }


    @Override
    public void onPlayPriceLoaded(RankPriceBean playPriceBean, int orderTypeFrom) {
        targetLayout.refreshPlayPrice(playPriceBean, orderTypeFrom);
    }

    @Override
    public void onPlayPriceError(ApiException throwable, int orderTypeFrom) {
        // A null throwable is ignored. Error code 1 tells the panel the query failed for that
        // orderTypeFrom and toasts the message. Any other code only toasts, using the application
        // context. Empty messages are never toasted.
        if (throwable != null) {
            if (throwable.getErrorCode() == 1) {
                targetLayout.queryPlayPriceFail(orderTypeFrom);
                if (!StringUtils.isEmpty(throwable.getErrorMsg())) {
                    ToastUtil.s(throwable.getErrorMsg());
                }
            } else {
                if (!StringUtils.isEmpty(throwable.getErrorMsg())) {
                    ToastUtil.showToast(AppMaster.getInstance().getAppContext(), throwable.getErrorMsg());
                }
            }
        }
    }

    @Override
    public void onLastGameLoaded(LastGameBean lastBean) {
        targetLayout.setLastSaveData(lastBean);
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * 查询价格
     */
    private void queryPlayPrice(int gameType, int orderTypeFrom) {
        // When there is no game entity, 0L is sent as the game id. The other presenter calls use
        // the same fallback.
        presenter.queryPlayPrice(rankGamesEntity != null ? rankGamesEntity.getGame_id() : 0L, gameType, orderTypeFrom);
    }

    private void loadGameDetail() {
        // Skipped while the view is not active.
        if (!active) return;
        presenter.queryLastGame(rankGamesEntity != null ? rankGamesEntity.getGame_id() : 0L);
    }

    private void requestGameInfo() {
        if (presenter != null) {
            presenter.queryGameInfo(rankGamesEntity != null ? rankGamesEntity.getGame_id() : 0L);
        }
    }

    private void submitOrder(int gameType, int area, int srvId, int position, int serviceType, int orderTypeFrom, int highGear) {
        final ChatModule helper = AppManager2.getInstance().getChatModule();
        // If a chat module exists and the user is not logged in, login starts, the source is set
        // to -1, and no order is sent, so the user has to submit again. If the module is null, the
        // order goes straight to the presenter.
        if (null != helper && !helper.isLoggedIn()) {
            helper.login(getActivity());
            UserSession.setSource(-1);
            return;
        }
        presenter.submitOrder(gameType, rankGamesEntity != null ? rankGamesEntity.getGame_id() : 0L, area,
                srvId, position, serviceType, orderTypeFrom, highGear);
    }

    private void handleError(Object throwable, int enumType) {
        // The parent fragment must be a DatePlaySelectFragment. Otherwise the cast fails, and with
        // no parent at all the call hits null.
        getSelectFragment().onParentItemSelected(throwable, enumType);
    }

    /**
     * Starts from the panel's current data, or a new bean if there is none. It then overwrites the
     * game id, name and icon from the entity so the saved record always belongs to this game.
     */
    public LastGameBean getLastGameData() {
        if (rankGamesEntity == null) return null;
        if (targetLayout == null) return null;
        LastGameBean lastGameBean = targetLayout.getCurShowData();
        if (lastGameBean == null) {
            lastGameBean = new LastGameBean();
        }
        lastGameBean.setGame_id(rankGamesEntity.getGame_id());
        lastGameBean.setGame_name(rankGamesEntity.getGame_name());
        lastGameBean.setGame_icon(rankGamesEntity.getGame_icon());
        return lastGameBean;
    }

    public PlayTypeEntity getCurrentSelectData() {
        if (tabLayout == null) return null;
        return tabLayout.getCurrentSelectData();
    }

    private void showToastMessage(String msg, int gravity) {
        presenter.showToast(msg);
    }

    public int getTargetMaxHeight() {
        return targetMaxHeight;
    }

    private DatePlaySelectFragment getSelectFragment() {
        return (DatePlaySelectFragment) getParentFragment();
    }

    //保存最后一次的数据
    private void saveLastGameData() {
        // No save happens without a presenter or game, or while the activity is finishing.
        // getActivity is expected to be non-null during onStop.
        if (presenter == null || rankGamesEntity == null || getActivity().isFinishing()) return;
        presenter.saveLastGame(rankGamesEntity.getGame_id(), getLastGameData(), getCurrentSelectData());
    }

    private void addLayoutListener() {
        // Each call registers a new listener instance. Every instance removes itself on its first
        // layout pass, so several pending registrations each measure once.
        ViewTreeObserver vto = fullInLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new TargetHeightListener());
    }

    public void updateBannerHidden(boolean bannerHidden) {
        // Repeated values and calls after the view is destroyed do nothing. Clearing the panel's
        // max-height state forces a new measurement; while hidden, that waits until
        // onHiddenChanged shows the fragment.
        if (bannerHidden == this.bannerHidden || targetLayout == null) return;
        this.bannerHidden = bannerHidden;
        targetLayout.setRightContentMaxH(false);
        if (!hidden) {
            addLayoutListener();
        }
    }

    /**
     * 套路设置
     */
    private void setupPlayTypes() {
        // The initially selected tab comes from the last game type that PlayUtil stored for this
        // game id.
        tabLayout.setDatePlayType(rankGamesEntity, DatePlaySelectFragment.getPlayTypes(), PlayUtil.getLastGameType(rankGamesEntity != null ? rankGamesEntity.getGame_id() : 0L));
    }

    private void setupListeners() {
        tabLayout.setCusTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab switches the panel's fill-in view to that play type. Unselect
                // and reselect do nothing.
                PlayTypeEntity typeEntity = tabLayout.getCurrentSelectType(tab);
                targetLayout.setSelectFillInView(typeEntity);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        targetLayout.setDatePlayOrderListener(new DatePlayTargetLayout.DatePlayOrderListener() {
            @Override
            public void onQueryPlayPrice(int gameType, int orderTypeFrom) {
                queryPlayPrice(gameType, orderTypeFrom);
            }

            @Override
            public void onSubmitOrder(int gameType, int area, int srvId, int position, int serviceType, int orderTypeFrom, int highGear) {
                submitOrder(gameType, area, srvId, position, serviceType, orderTypeFrom, highGear);
            }

            @Override
            public void onRefreshGameInfo() {
                requestGameInfo();
            }

            @Override
            public void onShowToast(String msg, int viewType) {
                showToastMessage(msg, viewType);
            }
        });
    }

    private class TargetHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            if (fullInLayout == null) return;
            // Removes itself before measuring, so it runs once per registration.
            fullInLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int tempH = fullInLayout.getHeight();
            // getHeight can still be 0 at this point, so the measured height is used as a
            // fallback.
            if (tempH <= 0) {
                tempH = fullInLayout.getMeasuredHeight();
            }
            // For example, an 800 px container with 174 px tabs gives a cap of 626. If both
            // heights are 0, the cap passed is 0. The panel's return value becomes the stored max
            // height.
            int maxH = tempH > 0 ? tempH - tabLayout.getViewHeight() : 0;
            targetMaxHeight = targetLayout.setTargetContentMaxH(maxH);
        }
    }
}
