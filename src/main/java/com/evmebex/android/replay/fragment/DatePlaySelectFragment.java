/*
 * Hosts the date-play selection screen: a banner, a tab strip of games, a chooser grid that opens
 * over the tabs, and a container that holds one fill-in child fragment per selected game.
 * onActivityCreated asks the presenter for banner, play-type and recommendation data, and results
 * come back through view callbacks such as onPlayListLoaded and onBannerDataLoaded. Selecting a
 * tab leads to showFillInForGame, which reuses or builds the game's child and swaps it in through
 * switchFillInFragment. A chooser pick only updates the tab strip's selection. onStop persists the
 * selected game, and onDestroyView releases the views, the children and the static play-type map.
 */
package com.evmebex.android.replay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.replay.entity.BannerBean;
import com.evmebex.android.replay.entity.PlayTypeEntity;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.android.replay.utils.PlayUtil;
import com.evmebex.android.replay.view.DatePlayBannerLayout;
import com.evmebex.android.replay.view.DatePlaySelectLayout;
import com.evmebex.android.replay.view.DatePlaySelectTab;
import com.evmebex.android.replay.view.PlayGuideDialog;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.play.R;
import com.evmebex.widgets.FlowLayout;
import com.evmebex.widgets.rc.RCRelativeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.feature.dateplay.contract.DatePlaySelectPresenter;
import app.core.feature.dateplay.contract.ProfileNavigator;
import app.core.feature.dateplay.presenter.DatePlaySelectPresenterImpl;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.user.UserSession;
import app.core.track.EventTracker;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatePlaySelectFragment extends BaseMvpFragment<ProfileNavigator, DatePlaySelectPresenter> implements ProfileNavigator{

    public static final String TAG = DatePlaySelectFragment.class.getSimpleName();

    public DatePlayBannerLayout bannerLayout;
    public DatePlaySelectTab selectTab;
    public ImageView selectButton;
    public RCRelativeLayout categoryLayout;
    public DatePlayFillInFragment currentFillInFragment;
    /**
     * Fill-in children keyed by game id and held through soft references, so the runtime may
     * reclaim ones off screen under memory pressure; a cleared reference makes showFillInForGame
     * build a fresh instance.
     */
    public Map<Long, SoftReference<DatePlayFillInFragment>> fillInFragmentCache =  new HashMap<>();

    /**
     * Static, so every instance of this fragment shares it; onDestroyView clears it and sets it to
     * null.
     */
    public static Map<Integer, PlayTypeEntity> playTypeCache = null;

    /**
     * Loads the map from PlayUtil on first use, or whenever the cached map is null or empty, and
     * returns the shared map itself.
     */
    public static Map<Integer, PlayTypeEntity> getPlayTypes(){
        if (playTypeCache == null || playTypeCache.isEmpty()){
            playTypeCache = PlayUtil.getPlayTypeMap();
        }
        return playTypeCache;
    }

    public DatePlaySelectLayout chooseLayout;

    public DatePlaySelectFragment() {}

    /**
     * Delay in milliseconds before the page-view event posted in onActivityCreated; because it is
     * static and mutable, a change applies to every later instance.
     */
    public static long delayMillis = 1500;

    private void onDelayedReport(){
        reportPageView();
    }

    public static DatePlaySelectFragment newInstance() {
        DatePlaySelectFragment fragment = new DatePlaySelectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the given child in categoryLayout and hides the previous one, so each game's fill-in
     * keeps its state between tab switches. Passing the current child does nothing. A child
     * already added is only shown; otherwise it is added under the tag, which callers set to the
     * game id. The commits allow state loss, so a switch made after state saving does not throw.
     */
    public void switchFillInFragment(DatePlayFillInFragment fragment, String tag){
        if(currentFillInFragment != null && currentFillInFragment == fragment){
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if(currentFillInFragment != null && fragment.isAdded()) {
            transaction.hide(currentFillInFragment).show(fragment).commitAllowingStateLoss();
        }else{
            if(currentFillInFragment == null) {
                transaction.add(categoryLayout.getId(), fragment, tag).commitAllowingStateLoss();
            }else {
                transaction.hide(currentFillInFragment).add(categoryLayout.getId(), fragment, tag).commitAllowingStateLoss();
            }
        }
        // Recorded at once even though the commit runs later, so the next call compares against
        // the requested child.
        currentFillInFragment = fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public DatePlaySelectPresenter createPresenter() {
        return new DatePlaySelectPresenterImpl();
    }

    @Override
    public int getResourceId(){
        return R.layout.fragment_dateplay_select;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerLayout = view.findViewById(R.id.banner_layout);
        selectTab = view.findViewById(R.id.dateplay_select_tab);
        selectButton = view.findViewById(R.id.dateplay_select_btn);
        categoryLayout = view.findViewById(R.id.category_layout);
        chooseLayout = view.findViewById(R.id.dateplay_choose_layout);
        RelativeLayout rootLayout = view.findViewById(R.id.dateplay_select_root);
        // The fragment itself is the listener; onClick toggles the chooser.
        selectButton.setOnClickListener(this);
        //banner背景高度设置
        int bannerWith = (DeviceUtils.getScreenWidth(getActivity()) - ResUtil.getDimens(getActivity(),R.dimen.lyg_padding_15) * 2) * 77 / 330;
        // The banner height computed above keeps a 330:77 ratio to the width left after padding on
        // both sides. For example, a 1080 px screen with 45 px padding gives (1080 - 90) * 77 /
        // 330 = 231 px, and integer division truncates any remainder.
        RelativeLayout.LayoutParams bannerLayoutLayoutParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
        bannerLayoutLayoutParams.height = bannerWith;
        bannerLayout.setBannerHeight(bannerWith);

        //title背景高度设置
        int titleHeight = ResUtil.getDimens(getActivity(),R.dimen.lyg_padding_50);
       RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) selectTab.getLayoutParams();
       titleLayoutParams.height = titleHeight;

        setupListeners();
        // Starts collapsed, which also sets the tab arrow and the button icon to their collapsed
        // state.
        collapseList();
    }


    public final void setupListeners(){
        selectTab.setCusOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SensorsDataInstrumented
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab selection is where a game's fill-in content gets shown; showFillInForGame
                // ignores a null entity.
                RankGamesEntity info = selectTab.getCurrentPlayEntity(tab);
                showFillInForGame(info);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        chooseLayout.setOnFlowItemClickListener(new DatePlaySelectLayout.OnFlowItemClickListener() {
            @Override
            public void onFlowItemClick(FlowLayout parent, Object item, int position) {
                RankGamesEntity info = (RankGamesEntity) item;
                // A chooser pick only updates the tab strip's selection here; no child fragment is
                // switched directly.
                selectTab.setPlaySelect(info, position);
            }

            @Override
            public void onDismiss() {
                collapseList();
            }
        });
    }

    /**
     * Saves the tab's selected game through the presenter. It is skipped until a fill-in child
     * exists, and once the activity is finishing.
     */
    public final void saveSelectedGame(){
        if(presenter != null && selectTab != null && currentFillInFragment != null && !getActivity().isFinishing()) {
            presenter.saveSelectGame(null, selectTab.getSelectEntity());
        }
    }

    public final void refreshUserState() {
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        // Sets the session state to 1 only when a chat module exists and reports itself active;
        // otherwise the state is left unchanged.
        if (null != chatModule && chatModule.isActive()) {
            UserSession.updateState(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }

    @Override
    public void onStop() {
        // Saved before super.onStop, while the tab strip and the current child are still set.
        saveSelectedGame();
        super.onStop();
        if (bannerLayout != null){
            bannerLayout.stopTurning();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The banner auto-scrolls only while this fragment is shown: it restarts with a 3000
        // interval when shown and stops when hidden.
        if(!hidden) {
            if(bannerLayout != null){
                bannerLayout.startTurning(3000);
            }
        }else{
            if(bannerLayout != null){
                bannerLayout.stopTurning();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(chooseLayout != null){
            chooseLayout.destroy();
            chooseLayout = null;
        }
        if(bannerLayout != null){
            bannerLayout.destroy();
            bannerLayout = null;
        }
        if(selectTab != null){
            selectTab.destroy();
            selectTab = null;
        }
        // The cached child fragments and the current one are removed from the child fragment
        // manager and dropped together with the views, so the next view starts with an empty cache.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (SoftReference<DatePlayFillInFragment> reference : fillInFragmentCache.values()) {
            DatePlayFillInFragment fragment = reference != null ? reference.get() : null;
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        fillInFragmentCache.clear();
        currentFillInFragment = null;
        // Clearing the static map also empties it for anyone still holding the map that
        // getPlayTypes returned; the next getPlayTypes call reloads it.
        if(playTypeCache != null){
            playTypeCache.clear();
            playTypeCache = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fills the static play-type map before the three presenter requests.
        getPlayTypes();
        requestBannerData();
        requestPlayTypes();
        requestRecommendList();
        // Reports after delayMillis, 1500 ms by default. reportPageView tracks only once the tab
        // strip and a fill-in child exist, so an earlier call would skip the event.
        new Handler().postDelayed(() -> onDelayedReport(), delayMillis);
        // The flag is written before the dialog is shown, so the guide appears only when no flag
        // has been saved yet.
        if(!SPHelper.readBoolean("play_guide_sp", false)){
            SPHelper.write("play_guide_sp", true);
            PlayGuideDialog dialog = new PlayGuideDialog(getActivity(), R.style.NoTitleDialog1);
            dialog.show();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.dateplay_select_btn){
            // Toggles the chooser according to its current visibility.
            if(chooseLayout.getVisibility() == View.VISIBLE){
                collapseList();
            }else{
                expandList();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    public final void requestBannerData(){
        presenter.loadBannerData();
    }

    public final void requestPlayTypes(){
        presenter.loadPlayTypes();
    }

    public final void requestRecommendList(){
        presenter.loadRecommendList();
    }

    public void reportPageView(){
        // Tracks only when both a tab strip and a fill-in child exist, and a missing game or play
        // type is sent as an empty string. The user-state refresh after this block runs in every
        // case.
        if(selectTab != null && currentFillInFragment != null){
            RankGamesEntity info = selectTab.getSelectEntity();
            String gameName = info != null ? info.getGame_name() : "";
            PlayTypeEntity typeEntity = currentFillInFragment.getCurrentSelectData();
            String play2 = typeEntity != null ? typeEntity.getName() : "";
            EventTracker trackEvent = new EventTracker();
            trackEvent.setEvent("payplayhome");
            trackEvent.put("payplayhomeName", "即时约");
            trackEvent.put("payplaytype", gameName);
            trackEvent.put("payplaytype2", play2);
            trackEvent.track();
        }
        refreshUserState();
    }

    @Override
    public void onLoadEmpty() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onPlayListLoaded(List<RankGamesEntity> list, RankGamesEntity recommendGame) {
        // Gives the tab strip the games and the one to preselect.
        selectTab.setPlayListAndSelect(list, recommendGame);
    }

    @Override
    public void onBannerDataLoaded(List<BannerBean> list) {
        // setBannerData reports whether the banner is shown; the inverted value tells the cached
        // children that the banner is hidden.
        boolean visible = bannerLayout.setBannerData(list);
        propagateFillInState(!visible);
    }

    /**
     * Opens the chooser, hides the tab arrow and loads the chooser with the tab strip's list and
     * current selection, so both show the same game.
     */
    public final void expandList(){
        chooseLayout.setVisibility(View.VISIBLE);
        selectTab.setShowTabArrow(false);
        selectTab.setTabSelected();
        selectButton.setImageResource(R.drawable.icon_category_choose_up);
        chooseLayout.setPlayListAndSelect(selectTab.getPlayList(), selectTab.getSelectEntity());
    }

    /**
     * The mirror of expandList: it restores the arrow, sets the down icon and hides the chooser.
     */
    public final void collapseList(){
        selectTab.setShowTabArrow(true);
        selectTab.setTabSelected();
        selectButton.setImageResource(R.drawable.icon_category_choose_down);
        chooseLayout.setVisibility(View.GONE);
    }

    /**
     * Casts the parent fragment. This throws ClassCastException under any other parent type and
     * returns null when there is no parent.
     */
    public final CustomerFragment getParentHost(){
        return (CustomerFragment) getParentFragment();
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    /**
     * Acts only when the value is true, that is, when the banner is hidden; each cached child
     * still alive then gets updateBannerHidden(true). A false value changes nothing.
     */
    public final void propagateFillInState(boolean showBanner){
        if (!showBanner){
            return;
        }
        Iterator<Map.Entry<Long, SoftReference<DatePlayFillInFragment>>> iterator = fillInFragmentCache.entrySet().iterator();
        while (iterator.hasNext()){
            DatePlayFillInFragment fragment = null;
            Map.Entry<Long, SoftReference<DatePlayFillInFragment>> entry = iterator.next();
            SoftReference<DatePlayFillInFragment> reference = entry.getValue();
            if(reference != null){
                fragment = reference.get();
            }
            if(fragment != null){
                fragment.updateBannerHidden(showBanner);
            }
        }
    }

    public void onParentItemSelected(Object response, int tag){
        // Forwards both arguments unchanged to the parent host's handleRequestError.
        getParentHost().handleRequestError(response, tag);
    }

    public final void showFillInForGame(RankGamesEntity selectGameInfo){
        if(selectGameInfo == null){
            return;
        }
        DatePlayFillInFragment fragment = null;
        // The game id serves as both the cache key and the fragment tag; for example, id 12 gives
        // tag "12".
        String tag = String.valueOf(selectGameInfo.getGame_id());
        if(fillInFragmentCache.containsKey(selectGameInfo.getGame_id())){
            SoftReference<DatePlayFillInFragment> reference = fillInFragmentCache.get(selectGameInfo.getGame_id());
            if(reference != null){
                fragment = reference.get();
            }
        }
        // On a cache miss or a reclaimed reference, builds a new child seeded with the current
        // banner-hidden state and the current child's target max height, or 0 when there is no
        // current child yet.
        if(fragment == null){
            int height = (currentFillInFragment == null) ? 0 : currentFillInFragment.getTargetMaxHeight();
            fragment = DatePlayFillInFragment.newInstance(selectGameInfo, bannerLayout.isBannerHidden(), height);
        }
        switchFillInFragment(fragment, tag);
        // Put back on every call, so a rebuilt child replaces a cleared reference.
        fillInFragmentCache.put(selectGameInfo.getGame_id(), new SoftReference<>(fragment));
        // Keeps an open chooser's highlighted game in step with the tab.
        if(chooseLayout != null && chooseLayout.getVisibility() == View.VISIBLE) {
            chooseLayout.setSelectGameInfo(selectGameInfo);
        }
    }

    public final void onVisible(){

    }
}
