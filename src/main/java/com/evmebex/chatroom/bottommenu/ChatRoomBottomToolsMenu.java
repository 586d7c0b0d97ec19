/*
 * Shows a bottom-anchored dialog that lists chat room tool entries in a five-column grid and turns
 * each tap into an action. Entries arrive from BottomMenuManager through menuListener, which is
 * registered under key 1 in onCreateView; it copies them into menuEntities and pushes them to
 * toolsAdapter. A tap goes through onMenuItemClick to handleMenuEntity, which switches on the
 * entry type. Page-level actions go to the UrlRouter held weakly in callbackRef, link entries go
 * through the app navigator, and audio and seat switches flip values stored through SPHelper.
 * destory unregisters the listener and drops the views, adapter and router when the view or the
 * fragment is torn down.
 */
package com.evmebex.chatroom.bottommenu;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.boss.BossSeatSwitchBean;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4RadioFragment;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.widgets.FullyGridLayoutManager;
import com.valrodex.android.game.teampk.TPkStartDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.callback.ResultCallback;
import app.base.widget.GridSpacingItemDecoration;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.voice.AudioManagerHolder;
import app.base.chatroom.menu.BottomMenuManager;
import app.base.chatroom.menu.MenuListenerDefaults;
import app.base.chatroom.menu.UrlRouter;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.base.track.TrackEvent;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.base.config.FeatureFlags;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatRoomBottomToolsMenu extends BasicDialogFragment {

    /**
     * Inflated layout, set in onCreateView and cleared in destory.
     */
    public View rootView = null;

    /**
     * Grid of tool entries; it is null before onCreateView runs and after destory.
     */
    public MaxLimitRecyclerView toolsRecycler = null;

    /**
     * Created in initRecyclerView and cleared in destory, which is why setMenuList,
     * refreshAfterSeatHotNumber and refreshOnFeatureChange check it for null before use.
     */
    public ToolsMenuAdapter toolsAdapter = null;

    /**
     * A weak reference does not keep the router reachable, so get() can return null at any time.
     * Every router call therefore checks both the reference and get() and silently skips the
     * action when either is null.
     */
    public WeakReference<UrlRouter> callbackRef = null;

    /**
     * Backing list shown by toolsAdapter. Click positions are resolved against this list, so it
     * must hold the same entries, in the same order, as the grid shows.
     */
    public List<BottomMenuEntity> menuEntities = new ArrayList<>();
    /**
     * Receives menu data for key 1 from BottomMenuManager. Only loaded lists are handled here;
     * errors and completion are passed to MenuListenerDefaults.
     */
    public BottomMenuManager.MenuListener menuListener = new BottomMenuManager.MenuListener() {
        @Override
        public void onMenuLoaded(BottomMenuList bottomMenuList, List<BottomMenuEntity> list) {
            // A null or empty list is ignored by setMenuList, so the entries already on screen
            // stay.
            setMenuList(list);
        }

        @Override
        public void onMenuError(String str) {
            MenuListenerDefaults.onMenuError(this, str);
        }

        @Override
        public void onMenuComplete() {
            MenuListenerDefaults.onMenuComplete(this);
        }
    };

    /**
     * The confirmation currently opened by showConfirmDialog. It is kept so that a new request can
     * close it first, and so that its buttons can dismiss it.
     */
    public CommonDialog confirmDialog = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);//清除shape样式，防止出现黑色背景
        // The grid must exist before the listener is registered. By the time any list is
        // delivered, toolsAdapter is set and setMenuList can push the list to the grid.
        rootView = inflater.inflate(R.layout.layout_chat_room_menu_tools, container);
        initRecyclerView(rootView);
        registerMenuListener();
        return rootView;
    }

    @Override
    public String getFragmentTag() {
        return ChatRoomBottomToolsMenu.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        // The layout is inflated directly in onCreateView rather than through a resource id.
        return 0;
    }

    public final void registerMenuListener() {
        // Key 1 must match the key passed to removeListener in destory, or the manager keeps
        // calling this listener after the dialog is gone.
        BottomMenuManager.getInstance().addListener(1, menuListener);
    }

    public final void initRecyclerView(View view) {
        toolsRecycler = view.findViewById(R.id.menu_tools_recycler);
        toolsRecycler.setNestedScrollingEnabled(false);
        // The span count of 5 is repeated in the GridSpacingItemDecoration below; change both
        // together or the spacing no longer matches the columns.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 5, RecyclerView.VERTICAL, false);
        toolsRecycler.addItemDecoration(new GridSpacingItemDecoration(5,
                DensityUtil.dip2px(10), true));
        toolsRecycler.setLayoutManager(layoutManager);

        toolsAdapter = new ToolsMenuAdapter();
        toolsRecycler.setAdapter(toolsAdapter);

        // Taps are resolved against menuEntities in onMenuItemClick, not against the adapter's own
        // data.
        toolsAdapter.setOnItemClickListener((adapter, view1, position) -> onMenuItemClick(adapter, view1, position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destory also runs from onDestroyView. Every step in it is null-guarded or only assigns
        // null, so this second call changes nothing and just logs again.
        destory();
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the grid is still attached when its adapter and layout manager are
        // detached.
        destory();
        super.onDestroyView();
    }

    /**
     * Detaching the adapter and the layout manager lets the RecyclerView drop its item views.
     * Removing the listener stops BottomMenuManager from calling into a dead fragment. Afterwards
     * menuListener, toolsAdapter and menuEntities are all null.
     */
    public final void destory() {
        rootView = null;
        if (callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
        if (toolsRecycler != null) {
            toolsRecycler.setAdapter(null);
            toolsRecycler.setLayoutManager(null);
            toolsRecycler = null;
        }
        if (menuListener != null) {
            BottomMenuManager.getInstance().removeListener(1, menuListener);
        }
        menuListener = null;
        toolsAdapter = null;
        if (menuEntities != null) {
            menuEntities.clear();
            menuEntities = null;
        }
        LogUtils.e("ChatRoomBottomToolsMenu======destory()");
    }

    /**
     * Called from onStart, once the dialog window exists. It stretches the window to the screen
     * width with wrap-content height, pins it to the bottom edge and applies the fragment
     * animation style.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            //设置窗口的大小
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment reads its style when the dialog is created, so setStyle has to run here
        // in onCreate, before that happens.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }


    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onStop() {
        // Only a ChatRoom4RadioFragment parent is told that the menu went away. The instanceof
        // test is already false for a null parent, and any other parent gets no notice.
        if (getParentFragment() != null && getParentFragment() instanceof ChatRoom4RadioFragment) {
            ((ChatRoom4RadioFragment) getParentFragment()).onBottomMenuDismissed();
        }
        super.onStop();
    }

    /**
     * Replaces the entries in place. The method keeps the menuEntities object that the adapter and
     * the click handler share, rather than storing s itself.
     */
    public final void setMenuList(List<BottomMenuEntity> s) {
        if (s == null || s.size() == 0) {
            return;
        }
        menuEntities.clear();
        menuEntities.addAll(s);
        if (toolsAdapter != null) {
            // The adapter is handed menuEntities itself, and notifyDataSetChanged then redraws
            // every cell.
            toolsAdapter.setNewData(menuEntities);
            toolsAdapter.notifyDataSetChanged();
        }
    }

    /** Same as setMenuCallback (null detaches the page). */
    public void setOnMenuClickListener(UrlRouter router) {
        setMenuCallback(router);
    }

    /**
     * The old reference is cleared before the new router is wrapped. A null router gives a
     * reference whose get() is null, so every router action is skipped.
     */
    public void setMenuCallback(UrlRouter callback) {
        if (callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
        callbackRef = new WeakReference<>(callback);
    }

    private void onMenuItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Taps at positions beyond menuEntities, and null entries, do nothing.
        if (position >= menuEntities.size()) {
            return;
        }
        BottomMenuEntity entity = menuEntities.get(position);
        if (entity == null) {
            return;
        }
        handleMenuEntity(entity);
    }

    /**
     * Runs the action for one entry. Its new-tag key is written true before any branch runs, even
     * a branch that later returns early.
     */
    public final void handleMenuEntity(BottomMenuEntity entity) {
        if (entity == null) {
            return;
        }
        if (!StringUtils.isEmptyOrNullStr(entity.getNewTag())) {
            //点击菜单后取消该菜单红点提示
            SPHelper.apply(entity.getNewTag(), true);
        }
        // Each branch either ends with dismissAllowingStateLoss or returns early and leaves the
        // dialog open. SPEAKER, EAR and the default case never close it here. SEATHOTNUMBER closes
        // it inside showSeatHotNumberDialog, and BOSSSEATSWITCH closes it only when its request
        // finishes.
        switch (entity.getType()) {
            case ZERO:
            case WELCOME:
            case ROOMDECORATES:
            case TOPTRENDING:
            case RECOMMEND_ACTIVITY:
            case RECOMMEND_ROOM:
                // Opens btn_url on the top activity, titled with the entry name. The dialog still
                // closes when the url is empty or no navigator is available.
                if (!StringUtils.isEmptyOrNullStr(entity.getBtn_url())) {
                    ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getNavigator();
                    if (chatRoomNavigator != null ) {
                        chatRoomNavigator.openUrl(AppManager.getAppManager().topActivity(), entity.getBtn_url(), entity.getName(), null);
                    }
                }
                dismissAllowingStateLoss();
                break;
            case SPEAKER:
                // When the room mode is 202 and the panel is in private mode, the toggle is
                // refused with a toast and the dialog stays open.
                if (ChatRoomManager.getInstance().getRoomMode() == 202 && ChatRoomPanelManager.getInstance().isPrivateMode()) {
                    ToastUtil.s("当前处于游戏私密模式、暂时不可打开哟");
                    return;
                }
                // The dialog stays open so the changed icon is visible; refreshAfterSpeaker
                // redraws the grid.
                toggleSpeakerMute(entity, this::refreshAfterSpeaker);
                break;
            case EAR:
                toggleEarMode(entity, this::refreshAfterEar);
                break;
            case MESSAGE:
                // Sends a RoomChat event with the room type, id and title. When there is no
                // ChatRoomInfo, it falls back to id 0 and an empty title.
                TrackEvent event = new TrackEvent();
                event.setEventName("RoomChat");
                event.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                event.put("chatroomID", getChatRoomInfo() == null ? 0 : getChatRoomInfo().getRoom().getId());
                event.put("chatroomName", getChatRoomInfo() == null ? "" : getChatRoomInfo().getRoom().getTitle());
                event.send();

                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().openMessages();
                }
                dismissAllowingStateLoss();
                break;
            case SONG:
                // The current room id is concatenated into the JSON payload of the scheme. For
                // example, room id 123 ends the string with {"roomId":123}}.
                String str = "exampleapp://enterRNView?result={\"routeName\":\"SCENE_SONGROOM_LIST\",\"json\":{\"roomId\":"+ChatRoomManager.getInstance().getRoomId()+"}}";
                ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getNavigator();
                if (chatRoomNavigator != null ) {
                    chatRoomNavigator.openScheme(AppManager.getAppManager().topActivity(), str);
                }
                dismissAllowingStateLoss();
                break;
            case SEATHOTNUMBER:
                showSeatHotNumberDialog(entity, this::refreshAfterSeatHotNumber);
                break;
            case CLEANSCREEN:
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().cleanScreen();
                }
                dismissAllowingStateLoss();
                break;
            case CLOSESCREEN:
                if (callbackRef != null && callbackRef.get() != null) {
                    // The stored switchCloseScreen value, default 1, is read only when a router is
                    // attached, and is passed to it as is.
                    int closeScreen = SPHelper.readInt("switchCloseScreen", 1) ;
                    callbackRef.get().closeScreen(closeScreen);
                }
                dismissAllowingStateLoss();
                break;
            case COMPAREPK:
                // When menu func 13 has status 1 or 6, the tap does nothing and the dialog stays
                // open. Otherwise isShowRedDot_4 is written before func 4 is checked, so it is set
                // even when func 4's status 5 then refuses the tap with a toast.
                BottomMenuList.MenuFunc pkFunc = BottomMenuManager.getInstance().getMenuFunc(13);
                if (pkFunc != null && (pkFunc.getStatus() == 1 || pkFunc.getStatus() == 6)) {
                    return;
                }
                SPHelper.write("isShowRedDot_4", true);
                pkFunc = BottomMenuManager.getInstance().getMenuFunc(4);
                if (pkFunc != null && pkFunc.getStatus() == 5) {
                    ToastUtil.s("当前时间段内PK次数已用尽，请稍后再试~");
                    return;
                }

                if (pkFunc != null) {
                    // The url comes from func 4, not from the tapped entry, and it is opened with
                    // an empty title.
                    if (!StringUtils.isEmptyOrNullStr(pkFunc.getBtn_url())) {
                        ChatRoomNavigator cNavigator = AppManager2.getInstance().getNavigator();
                        if (cNavigator != null) {
                            cNavigator.openUrl(AppManager.getAppManager().topActivity(), pkFunc.getBtn_url(), "", null);
                        }
                    }
                }

                dismissAllowingStateLoss();
                break;
            case SUBSCRIE_ROOM:
                if (callbackRef != null && callbackRef.get() != null) {
                    // Passes the entry's own status through; the router decides what it means.
                    callbackRef.get().subscribeRoom(entity.getStatus());
                }
                dismissAllowingStateLoss();
                break;
            case MANAGER_ROOM:
                if (callbackRef != null && callbackRef.get() != null) {
                    // manageRoom always receives 0 from this menu.
                    callbackRef.get().manageRoom(0);
                }
                dismissAllowingStateLoss();
                break;
            case RESET_ROOM:
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().resetRoom();
                }
                dismissAllowingStateLoss();
                break;
            case CLOSE_ROOM:
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().closeRoom();
                }
                dismissAllowingStateLoss();
                break;
            case REPORT:
                // In room mode 20, the room id and the current user id are sent to the reporter as
                // strings. In any other mode the entry's btn_url is opened, if it is not empty.
                if (ChatRoomManager.getInstance().getRoomMode() == 20) {
                    String roomId = ChatRoomManager.getInstance().getRoomId() + "";
                    String userIds = ChatRoomManager.getInstance().getUserId() + "";
                    AppManager2.getInstance().getReporter().reportRoom(roomId, userIds);
                } else if (!StringUtils.isEmptyOrNullStr(entity.getBtn_url())) {
                    ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                    if (navigator != null ) {
                        navigator.openUrl(AppManager.getAppManager().topActivity(), entity.getBtn_url(), entity.getName(), null);
                    }
                }
                dismissAllowingStateLoss();
                break;
            case GAME:
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().openGame();
                }
                dismissAllowingStateLoss();
                break;
            case PERSONAL_LINK:
                if (callbackRef != null && callbackRef.get() != null) {
                    // openPersonalLink gets true only when func 13 has status 2. If func 13 is
                    // missing, the router is not called, but the dialog still closes.
                    BottomMenuList.MenuFunc linkFunc = BottomMenuManager.getInstance().getMenuFunc(13);
                    if (linkFunc != null) {
                        callbackRef.get().openPersonalLink(
                                linkFunc.getStatus() == 2);
                    }
                }
                dismissAllowingStateLoss();
                break;
            case PERSONAL_FANTEAM:
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().openFanTeam();
                }
                dismissAllowingStateLoss();
                break;
            case DECORATES:
                // Uses the url of menu func 17, not the tapped entry's url. Nothing is opened when
                // that func or its url is missing.
                BottomMenuList.MenuFunc decoratesFunc = BottomMenuManager.getInstance().getMenuFunc(17);
                if (decoratesFunc != null && !StringUtils.isEmptyOrNullStr(decoratesFunc.getBtn_url())) {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().openDecorates(decoratesFunc.getBtn_url());
                    }
                }
                dismissAllowingStateLoss();
                break;
            case APPOINTMENT:
            case WEDDING:
                // Both APPOINTMENT and WEDDING lead to the same router call.
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().openAppointment();
                }
                dismissAllowingStateLoss();
                break;
            case ANIMATION_ROOM:
                if (callbackRef != null && callbackRef.get() != null) {
                    // Forwards func 11's status and url. Nothing is called when func 11 is
                    // missing.
                    BottomMenuList.MenuFunc actFunc = BottomMenuManager.getInstance().getMenuFunc(11);
                    if (actFunc != null) {
                        callbackRef.get().openAnimationRoom(actFunc.getStatus(), actFunc.getBtn_url());
                    }

                }
                dismissAllowingStateLoss();
                break;
            case TEAMFIGHT:
                // While the room mode is 98, a toast is shown and the dialog stays open. Otherwise
                // the start dialog is shown through the top activity, which the cast requires to
                // be an AppCompatActivity.
                if (ChatRoomManager.getInstance().getRoomMode() == 98) {
                    ToastUtil.s("当前团战进行中");
                    return;
                }
                TPkStartDialogFragment.newInstance(ChatRoomManager.getInstance().getRoomId() )
                        .show(((AppCompatActivity) AppManager.getAppManager().topActivity()).getSupportFragmentManager(), "tPkStartDialogFragment");
                dismissAllowingStateLoss();
                break;

            case BOSSSEATSWITCH:
                String switchCont;
                int isOpen;
                // A stored value of 1 asks to set 2; any other value asks to set 1. The menu stays
                // open until the request below finishes.
                if (SPHelper.readInt("switchBossEmptySeat") == 1) {
                    isOpen = 2;
                    switchCont = "是否确认关闭Boss麦位";
                } else {
                    isOpen = 1;
                    switchCont = "是否确认开启Boss麦位";
                }
                showConfirmDialog(switchCont, new ConfirmAction() {
                    @Override
                    public void onConfirm() {
                        ChatRoomApi.getInstance().switchBossSeat(null, ValueOf.toLong(ChatRoomManager.getInstance().getRoomId()), isOpen,
                                new ApiRequest<>(null, bossSeatSwitchBean -> {
                                    // The new state is written only on success, so a failed
                                    // request leaves the stored value unchanged and the next tap
                                    // asks the same question. Both outcomes close the menu; the
                                    // middle callback of ApiRequest does nothing.
                                    onSwitchSuccess(isOpen, bossSeatSwitchBean);
                                }, caller -> {
                                }, apiException -> {
                                    onSwitchError(apiException);
                                })
                        );
                    }

                    private void onSwitchSuccess(int newState, BossSeatSwitchBean bossSeatSwitchBean) {
                        SPHelper.write("switchBossEmptySeat", newState);
                        dismissAllowingStateLoss();
                    }

                    private void onSwitchError(ApiException apiException) {
                        if (apiException != null && !StringUtils.isEmptyOrNullStr(apiException.getErrorMsg())) {
                            ToastUtil.s(apiException.getErrorMsg());
                        }
                        dismissAllowingStateLoss();
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Read fresh from ChatRoomManager on every call and may be null, which is why the MESSAGE
     * branch checks it before use.
     */
    public final ChatRoomInfo getChatRoomInfo() {
        return ChatRoomManager.getInstance().getChatRoomInfo();
    }

    /**
     * Only one confirmation is kept at a time: a visible one is closed and replaced. Either button
     * dismisses the dialog, and confirm runs the action first.
     */
    public final void showConfirmDialog(String confirmTip, ConfirmAction confirmAction) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        CommonDialog.Builder build = new CommonDialog.Builder(getContext());
        build.setCancelable(true);
        build.setTitle("");
        build.setContent(confirmTip);
        build.setPositiveButton("确定", view -> {
            onConfirmClick(confirmAction, view);
        });
        build.setNegativeButton("取消", view -> {
            onCancelClick(view);
        });
        confirmDialog = build.show();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(ConfirmAction confirmAction, View view) {
        if (confirmAction != null) {
            // The action starts before the dialog is dismissed, and the click is reported to the
            // auto-track helper last.
            confirmAction.onConfirm();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface ConfirmAction {
        void onConfirm();
    }

    /**
     * Any stored chatroomVoiceVolume above 0 counts as audible. Each toggle writes 0 or 100, mutes
     * or unmutes the engine, swaps the entry's icon, passes true to resultCallback when audio is
     * now on, and tells the router whether audio is muted. Exceptions are printed and swallowed,
     * and steps already done are left as they are.
     */
    public final void toggleSpeakerMute(@NonNull BottomMenuEntity entity, @NonNull ResultCallback<Boolean> resultCallback) {
        try {
            if (SPHelper.readInt("chatroomVoiceVolume", 0) > 0) {
                entity.setIcon(R.drawable.selector_chatroom_toolbar_speaker_mute);
                SPHelper.write("chatroomVoiceVolume", 0);
                AudioManagerHolder.getInstance().getEngine().setSpeakerMuted(true);
                resultCallback.invoke(false);
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onSpeakerMuted(true);
                }
            } else {
                entity.setIcon(R.drawable.selector_chatroom_toolbar_speaker);
                SPHelper.write("chatroomVoiceVolume", 100);
                AudioManagerHolder.getInstance().getEngine().setSpeakerMuted(false);
                resultCallback.invoke(true);
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onSpeakerMuted(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshAfterSpeaker(Boolean on) {
        // The flag is ignored; the whole grid is redrawn to pick up the icon changed on the entry.
        toolsAdapter.notifyDataSetChanged();
    }


    /**
     * Any stored chatroomInEar above 0 counts as monitoring on. Turning it off writes 0, sets the
     * pressed icon, disables the monitor and passes true. Turning it on writes 100, sets the
     * normal icon, enables the monitor and passes false.
     */
    public final void toggleEarMode(@NonNull BottomMenuEntity entity, @NonNull ResultCallback<Boolean> resultCallback) {
        try {
            if (SPHelper.readInt("chatroomInEar", 0) > 0) {
                SPHelper.write("chatroomInEar", 0);
                entity.setIcon(R.drawable.chatroom_toolbar_icon_ear_pressed);
                AudioManagerHolder.getInstance().getEngine().setEarMonitorEnabled(false);
                resultCallback.invoke(true);
            } else {
                SPHelper.write("chatroomInEar", 100);
                entity.setIcon(R.drawable.chatroom_toolbar_icon_ear_normal);
                AudioManagerHolder.getInstance().getEngine().setEarMonitorEnabled(true);
                resultCallback.invoke(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshAfterEar(Boolean in) {
        // Redraws the grid so the icon set on the entry shows; the flag is not read.
        toolsAdapter.notifyDataSetChanged();

    }


    /**
     * 显示麦位贡献值开关确认弹窗
     */
    public final void showSeatHotNumberDialog(@NonNull BottomMenuEntity entity, @NonNull ResultCallback<Boolean> resultCallback) {
        String title = "";
        String desc = "";
        // The menu is dismissed before the confirmation opens, so the confirmation outlives it.
        dismissAllowingStateLoss();
        // The default is 2, so an unset value gets the "open" wording. Only a stored 1 gets the
        // "close" wording.
        int mode = SPHelper.readInt("switchSeatHotNumber", 2);
        if (mode == 1) {
            title = "关闭麦位贡献值";
            desc = "确认关闭“麦位贡献值”？关闭后麦上用户均不展示具体礼物数值。";
        } else {
            title = "开启麦位贡献值";
            desc = "确认开启“麦位贡献值”？开启后麦上用户均展示具体礼物数值。";
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setContent(desc);
        // The negative button only closes the dialog; the positive button sends the switch.
        builder.setNegativeCallback(ResUtil.getString(R.string.a_0160), (dialog, view, which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        builder.setPositiveCallback(ResUtil.getString(R.string.a_0173), (dialog, view, which) -> {
            toggleSeatHotNumber(mode, entity, resultCallback, dialog, view, which);
        });
        builder.applyDefaults();
        builder.show();
    }

    /**
     * 切换麦位贡献值开关状态
     */
    private void toggleSeatHotNumber(int mode, @NonNull BottomMenuEntity entity, @NonNull ResultCallback<Boolean> resultCallback, MaterialDialog dialog, View view, DialogAction which) {
        // The stored mode maps to the requested value: 1 asks for 2, and anything else asks for 1.
        // For example, a stored 2 sends 1, and on success stores 1 and sets the close icon.
        int parmas = 1;
        if (mode == 1) {
            parmas = 2;
        } else {
            parmas = 1;
        }
        // The lambda below needs an effectively final copy of the value.
        final int parmasInner = parmas;
        ChatRoomApi.getInstance().switchSeatHotNumber(null, ChatRoomManager.getInstance().getRoomId(), parmas,
                new ApiRequest<>(null,
                        o -> {
                            if (parmasInner == 1) {
                                SPHelper.write("switchSeatHotNumber", parmasInner);
                                entity.setIcon(R.drawable.icon_chat_room_seathotnum_close);
                            } else {
                                SPHelper.write("switchSeatHotNumber", parmasInner);
                                entity.setIcon(R.drawable.icon_chat_room_seathotnum_open);

                            }
                            // On success the stored value and the icon change only after the
                            // server answers; on error a toast shows the message and false is
                            // passed on.
                            resultCallback.invoke(true);
                        }, e -> {
                    ToastUtil.s(e.getErrorMsg());
                    resultCallback.invoke(false);
                }));
        // The confirmation closes as soon as the request is sent, without waiting for the reply.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void refreshAfterSeatHotNumber(Boolean on) {
        // the menu closed before the switch was asked for: its grid is gone
        if (toolsAdapter != null) {
            toolsAdapter.notifyDataSetChanged();
        }
    }

    public void refreshOnFeatureChange(int feature) {
        // Does nothing unless FeatureFlags reports enabled. It also does nothing before the grid
        // is created or after destory.
        if (!FeatureFlags.isEnabled()) {
            return;
        }
        if (toolsAdapter != null) {
            toolsAdapter.notifyDataSetChanged();
        }
    }

}
