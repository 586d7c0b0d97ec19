/*
 * Shows a full-width dialog anchored to the bottom that lists game entries in a five-column grid,
 * filled from BottomMenuManager once the view is created. The manager's callback stores the
 * returned BottomMenuList, whose gaming id and error message gate later taps, and passes the
 * entries to refreshMenus. A tap goes from the adapter to handleEntityClick, which either opens
 * the entry's play URL through the app navigator or asks the UrlRouter in callbackRef to start or
 * resume a game, then dismisses the dialog. Router calls are skipped whenever that weak reference
 * is null or cleared, and destory releases views, callbacks and data on teardown.
 */
package com.evmebex.chatroom.bottommenu;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.FullyGridLayoutManager;

import app.base.widget.GridSpacingItemDecoration;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.base.chatroom.menu.BottomMenuManager;
import app.base.chat.menu.BottomMenuCallbackDefaults;
import app.base.chat.menu.UrlRouter;
import app.core.chatroom.manager.ChatRoomManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** 
 * @desc   : 公会房游戏入口
 */
public class ChatRoomBottomGamesMenu extends BasicDialogFragment {

    public View rootView = null;

    public MaxLimitRecyclerView menuRecycler = null;

    public GamesMenuAdapter menuAdapter = null;

    public WeakReference<UrlRouter> callbackRef = null;

    public List<BottomMenuEntity> menuEntities = new ArrayList<>();

    public BottomMenuList currentMenuList = null;
    /**
     * Keeps menuList for the play-state checks in handleEntityClick before handing the entries to
     * the grid; failure and completion go to the shared default handlers.
     */
    public BottomMenuManager.Callback menuCallback = new BottomMenuManager.Callback() {

        @Override
        public void onFailed(String errorMsg) {
            BottomMenuCallbackDefaults.onFailed(this, errorMsg);
        }

        @Override
        public void onMenusLoaded(BottomMenuList menuList, List<BottomMenuEntity> games) {
            currentMenuList = menuList;
            refreshMenus(games);
        }

        @Override
        public void onComplete() {
            BottomMenuCallbackDefaults.onComplete(this);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen, untitled style; the final size and position are set in onStart by
        // initDialogStyle.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent background leaves only the inflated layout visible, and the decor-view
        // listener forwards touches to the router's onOutsideTouch while returning false so they
        // are not consumed.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener((v, event) -> onRootTouch(v,event));
        rootView = inflater.inflate(R.layout.layout_chat_room_menu_tools, container);
        initRecycler(rootView);
        // Requested after initRecycler so the adapter already exists when refreshMenus runs, even
        // if the reply comes back at once.
        registerMenuCallback();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destory already ran from onDestroyView; every step in it checks for null first, so this
        // second call changes nothing.
        destory();
    }

    @Override
    public void onDestroyView() {
        // After this, refreshMenus does nothing because menuEntities is null, and taps cannot
        // reach handleEntityClick because the adapter listener is gone.
        destory();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    public final void registerMenuCallback() {
        // Passes the field's current callback instance, so this must run before destory sets
        // menuCallback to null.
        BottomMenuManager.getInstance().requestMenus(2, menuCallback);
    }


    /**
     * Runs from onStart, when the dialog's window is available; width is the display's full pixel
     * width, height wraps the content, the window sits at the bottom and uses the
     * dialogFragmentAnim animations.
     */
    public final void initDialogStyle() {
        Dialog dailog = getDialog();
        if (dailog != null) {
            Window window = dailog.getWindow();
            DisplayMetrics windowDm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(windowDm);
            window.setLayout(windowDm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }


    public final void initRecycler(View rootView) {
        menuRecycler = rootView.findViewById(R.id.menu_tools_recycler);
        menuRecycler.setNestedScrollingEnabled(false);
        // Five columns, matched by a five-column spacing decoration with 10dp gaps.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(),5,GridLayoutManager.VERTICAL,false);
        menuRecycler.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtil.dip2px(10), true));
        menuRecycler.setLayoutManager(layoutManager);
        menuAdapter = new GamesMenuAdapter();
        menuRecycler.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> onMenuItemClick(adapter, view,position));
    }



    /**
     * Looks up menuEntities rather than the adapter; both hold the same list after refreshMenus,
     * and the bounds check covers a position beyond that list.
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= menuEntities.size()) {
            return;
        }
        BottomMenuEntity menuEntity = menuEntities.get(position);
        if (menuEntity == null) {
            return;
        }
        handleEntityClick(menuEntity);
    }

    private boolean onRootTouch(View view,MotionEvent event) {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onOutsideTouch();
        }
        return false;
    }


    /**
     * Stores true under the entry's new tag before anything else, so it is saved even if a later
     * check refuses the launch. Each branch treats a gaming id that is neither empty nor "0" as a
     * game in progress and lets only a matching game id through; for example gamingId "12" with
     * entry game id "12" passes, while entry "7" shows playStatusErrMsg.
     */
    public final void handleEntityClick(BottomMenuEntity menuEntity) {
        if (menuEntity == null) {
            return;
        }
        if (!StringUtils.isEmptyOrNullStr(menuEntity.getNewTag())) {
            SPHelper.apply(menuEntity.getNewTag(),true);
        }
        switch (menuEntity.getType()) {
            // Acts only when the entry has a play URL, refuses with a fixed toast when the boss
            // seat count is above 1, and stays open if no navigator is available.
            case BIGBOSS: {
                if (null != menuEntity.getGameInfoEntity() && !TextUtils.isEmpty(menuEntity.getGameInfoEntity().getPlayUrl())) {
                    boolean isPlaying = currentMenuList != null && !StringUtils.isEmptyOrNullStr(currentMenuList.getGamingId()) && !currentMenuList.getGamingId().equalsIgnoreCase("0");
                    if (currentMenuList != null && isPlaying && !currentMenuList.getGamingId().equalsIgnoreCase(menuEntity.getGameInfoEntity().getGame_id())) {
                        ToastUtil.s(currentMenuList.getPlayStatusErrMsg());
                        return;
                    }
                    if (ChatRoomManager.getInstance().getBossSeatCount() > 1) {
                        ToastUtil.s("BOSS位有多人时,无法开启");
                        return;
                    }

                    ChatRoomNavigator self = AppManager2.getInstance().getNavigator();
                    if (self != null) {
                        self.openUrl(getContext(),menuEntity.getGameInfoEntity().getPlayUrl(), "公会厅", null);
                        dismissAllowingStateLoss();
                    }
                }
                break;
            }
            // Same URL launch as the branch above, without the boss-seat check.
            case DLD:
            case PK:
                {
                if (null != menuEntity.getGameInfoEntity() && !TextUtils.isEmpty(menuEntity.getGameInfoEntity().getPlayUrl())) {
                    boolean isPlaying = currentMenuList != null && !StringUtils.isEmptyOrNullStr(currentMenuList.getGamingId()) && !currentMenuList.getGamingId().equalsIgnoreCase("0");
                    if (currentMenuList != null && isPlaying && !currentMenuList.getGamingId().equalsIgnoreCase(menuEntity.getGameInfoEntity().getGame_id())) {
                        ToastUtil.s(currentMenuList.getPlayStatusErrMsg());
                        return;
                    }
                    ChatRoomNavigator self = AppManager2.getInstance().getNavigator();
                    if (self != null) {
                            self.openUrl(getContext(),menuEntity.getGameInfoEntity().getPlayUrl(), "公会厅", null);
                            dismissAllowingStateLoss();
                        }
                }
                break;
            }
            case SUDTOUCHME:
            case WEREWOLF: {
                // With a game in progress, a matching id resumes it through the router and any
                // other id shows the error message; with none in progress, this entry is started
                // through the router.
                boolean isPlaying = currentMenuList != null && !StringUtils.isEmptyOrNullStr(currentMenuList.getGamingId()) && !currentMenuList.getGamingId().equalsIgnoreCase("0");
                if (currentMenuList != null && isPlaying) {
                    if (currentMenuList.getGamingId().equalsIgnoreCase(menuEntity.getGameInfoEntity().getGame_id())) {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().resumeGame();
                        }
                        dismissAllowingStateLoss();
                    } else {
                        ToastUtil.s(currentMenuList.getPlayStatusErrMsg());
                    }
                } else {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().startGame(menuEntity.getGameInfoEntity());
                    }
                    dismissAllowingStateLoss();
                }
                break;
            }
            // Refuses a different running game, then refuses an entry already flagged isGameIng
            // with the string-resource toast; otherwise asks the router to start it and dismisses.
            case PLAY_GAME_DRAW:
            case PLAY_GAME_UNDERCOVER:
            case Cat:
            case BOJO:
            case HATFIGHT:
            {
                boolean isPlaying = currentMenuList != null && !StringUtils.isEmptyOrNullStr(currentMenuList.getGamingId()) && !currentMenuList.getGamingId().equalsIgnoreCase("0");
                if (currentMenuList != null && isPlaying && !currentMenuList.getGamingId().equalsIgnoreCase(menuEntity.getGameInfoEntity().getGame_id())) {
                    ToastUtil.s(currentMenuList.getPlayStatusErrMsg());
                    return;
                }
                if (menuEntity.isGameIng()) {
                    ToastUtil.s(R.string.chat_room_game_ing_tips);
                    return;
                }

                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().startGame(menuEntity.getGameInfoEntity());
                }
                dismissAllowingStateLoss();
                break;
            }
            default:
                break;
        }

    }



    /**
     * A null or empty list leaves the current entries and grid unchanged. The adapter receives
     * menuEntities itself, so the grid and the click lookup read the same list.
     */
    public final void refreshMenus(List<BottomMenuEntity> entities) {
        if (menuEntities != null && entities != null && entities.size() != 0) {
            menuEntities.clear();
            menuEntities.addAll(entities);
            if (menuAdapter != null) {
                menuAdapter.setNewData(menuEntities);
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Same as setCallback (null detaches the page). */
    public void setOnGameClickListener(UrlRouter router) {
        setCallback(router);
    }

    /**
     * The router is held weakly, so the caller must keep its own strong reference for
     * onOutsideTouch, startGame and resumeGame to be delivered.
     */
    public void setCallback(UrlRouter routerImp) {
        if (callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
        callbackRef = new WeakReference<>(routerImp);
    }

    @Override
    public String getFragmentTag() {
        return "ChatRoomBottomGamesMenu";
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    /**
     * Clears the views, adapter listener, router, manager callback, loaded menu list and entries
     * so the fragment keeps none of them after teardown.
     */
    public final void destory() {
        rootView = null;
        if (callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
        if (menuRecycler != null) {
            menuRecycler.setAdapter(null);
            menuRecycler.setLayoutManager(null);
            menuRecycler = null;
        }
        if (menuAdapter != null) {
            menuAdapter.setOnItemClickListener(null);
            menuAdapter = null;
        }
        menuCallback = null;
        currentMenuList = null;
        if (menuEntities != null) {
            menuEntities.clear();
            menuEntities = null;
        }
    }
}
