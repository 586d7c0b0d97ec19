/*
 * Shows a bottom sheet with the play windows of the current room's owner, each row carrying a game
 * id, inside a DialogFragment held as a static shared instance. onCreateView inflates the layout
 * and initViews sets up the list, then loadData reads the room id, name and owner from
 * ChatRoomManager, starts the loading animation and requests the data from PlayWindowApi.
 * handleLoaded or handleError stores the result in entity, recomputes windowHeight and passes the
 * result to a callback, and showEntity renders it into the list, the recommend icon and the empty
 * view. A row tap opens the owner's skills scene, the play_ta child button starts an order and the
 * recommend icon routes to an address; each of these dismisses the dialog.
 */
package com.evmebex.chatroom.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.ChatRoomPlayWindowAdapter;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomPlayWindowEntity;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.common.chat.anim.LoadingAnimManager;
import app.common.chat.api.PlayWindowApi;
import app.core.chatroom.manager.ChatRoomManager;
import app.common.image.loader.ImageLoader2;
import app.core.params.ParamsBuilder;
import app.common.router.RouterUtils;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.service.CallService;
import app.core.router.ChatRoomNavigator;
import app.core.widget.EmptyViewHelper;
import app.lifecycle.provider.ChatHostCallback;

public class BottomDialogPlayWindow extends DialogFragment {

    public View rootView;
    public RecyclerView recyclerView = null;
    public ChatRoomPlayWindowAdapter adapter;
    public TextView emptyText;
    public ImageView loadingAnim, recommendIcon;
    public TextView loadingText;
    public View recommendLine;
    /**
     * Request created by the latest loadData; destory cancels it.
     */
    public ApiRequest request = null;
    /**
     * Set from the arguments in initViews, then overwritten from ChatRoomManager by loadData,
     * which runs afterwards.
     */
    public Long chatRoomId;
    /**
     * godId comes from the room owner; when it is null or empty, loadData skips the request and
     * passes null to the callback.
     */
    public String chatRoomName, godId, godName;
    /**
     * Last loaded result, or null after an error or destory; every click handler reads its rows
     * from here and checks positions against its list.
     */
    public ChatRoomPlayWindowEntity entity;
    /**
     * Optional host fragment assigned from outside; it is finished and reset before a recommend
     * address is opened, and notified when the skills scene opens.
     */
    public ChatRoomFragment chatRoomFragment;
    /**
     * Dialog height in dp, recomputed by handleLoaded and showEntity and applied by
     * initDialogStyle in onStart; 238 is used until data arrives.
     */
    public int windowHeight = 238;
    /**
     * Shared instance behind getInstance; volatile for the double-checked locking there, and
     * cleared by destory so the next call builds a new fragment.
     */
    public static volatile BottomDialogPlayWindow instance;
    public CountListener listener;

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner check inside the lock keeps two threads from both creating one.
     */
    public static BottomDialogPlayWindow getInstance() {
        if (instance == null) {
            synchronized (BottomDialogPlayWindow.class) {
                if (instance == null) {
                    instance = new BottomDialogPlayWindow();
                }
            }
        }
        return instance;
    }

    public final void initViews(View rootView) {
        Bundle bundle = getArguments();
        // getInstance sets no arguments, so the bundle may be null and these fields then keep
        // their previous values.
        if (null != bundle) {
            chatRoomId = bundle.getLong("chatRoomId");
            chatRoomName = bundle.getString("chatRoomName");
            godId = bundle.getString("godId");
            godName = bundle.getString("godName");
        }
        recyclerView = rootView.findViewById(R.id.play_window);
        emptyText = rootView.findViewById(R.id.tv_empty_text);
        loadingAnim = rootView.findViewById(R.id.ivAnimLoading);
        loadingText = rootView.findViewById(R.id.tv_loading);
        recommendLine = rootView.findViewById(R.id.play_window_recommend_line);
        // Line and icon start hidden; showEntity reveals them only for a result with a recommend
        // and a non-empty icon.
        if (recommendLine != null) {
            recommendLine.setVisibility(View.GONE);
        }
        recommendIcon = rootView.findViewById(R.id.play_window_recommend);
        if (null != recommendIcon) {
            recommendIcon.setVisibility(View.GONE);
            recommendIcon.setOnClickListener(this::onRecommendClick);
        }
        adapter = new ChatRoomPlayWindowAdapter();
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> onWindowClick(adapter, view, position));
        // Child clicks are filtered by view id in onPlayTaClick, so only the play_ta button acts.
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> onPlayTaClick(adapter, view, position));
        // Loading starts once the views exist, so the callback can fill the adapter and the empty
        // view.
        loadData((result) -> onEntityReceived(result));
    }

    private void onEntityReceived(ChatRoomPlayWindowEntity entity) {
        showEntity(entity);
    }

    /**
     * Acts only when the loaded entity has a recommend with a non-empty address. The dialog is
     * dismissed and the host fragment finished and reset before routing; RouterUtils tries the
     * address first and the app navigator is the fallback. The analytics click is recorded in
     * every case.
     */
    @SensorsDataInstrumented
    private void onRecommendClick(View view) {
        if (null != entity) {
            if (entity.getRecommend() != null && entity.getRecommend().getAddress() != null) {
                String intent = entity.getRecommend().getAddress();
                if (!StringUtils.isEmpty(intent)) {
                    dismiss();
                    if (chatRoomFragment != null) {
                        chatRoomFragment.finish();
                        chatRoomFragment.resetRoomState2();
                    }

                    boolean success = RouterUtils.open(getContext(), intent, null);

                    // Fall back to the navigator when the router cannot handle the address
                    if (!success) {
                        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                        if (navigator != null) {
                            navigator.navigate(intent);
                        }
                    }


                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A missing entity or a stale position makes this a no-op and the dialog stays open. Otherwise
     * it opens the SCENE_GOD_SKILLS scene for the owner and the row's game, then dismisses and
     * notifies the host fragment.
     */
    private void onWindowClick(BaseQuickAdapter adapter, View view, int position) {
        if (null != entity && null != entity.getList() && entity.getList().size() > 0 && position < entity.getList().size()) {
            ChatRoomPlayWindowEntity.PlayWindow playWindow = entity.getList().get(position);
            if (null != playWindow) {
                CallService sv = AppManager2.getInstance().getCallService();
                Context cxt = getContext();
                ParamsBuilder params = ParamsBuilder.create();
                params.put("currUserId", godId);
                // True when the signed-in user is the room owner; the current user id has equals
                // called on it, so it must be non-null here.
                params.put("isSelf", UserSession.getCurrentUserId().equals(godId));
                params.put("gameId", (int) playWindow.getGameId());
                params.put("godplayeSource", "订单橱窗");
                params.put("into", -1);
                sv.openScene(cxt, params.build(), "SCENE_GOD_SKILLS");
                dismiss();
                if (null != chatRoomFragment) {
                    chatRoomFragment.onGodSkillsOpened();
                }
            }
        }
    }

    /**
     * Acts only on the play_ta child at a valid position. If no CallController is available
     * nothing happens and the dialog stays open; otherwise the order uses the room id, name and
     * owner from the last loadData.
     */
    private void onPlayTaClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.play_ta) {
            if (null != entity && null != entity.getList() && entity.getList().size() > 0 && position < entity.getList().size()) {
                ChatRoomPlayWindowEntity.PlayWindow playWindow = entity.getList().get(position);
                CallController sv_call = AppManager2.getInstance().getCallController();
                if (sv_call != null) {
                    sv_call.startPlayOrder(getContext(), "陪玩聊天室", chatRoomId, chatRoomName, (int) playWindow.getGameId(), godId, godName, "", 0, "");
                    dismiss();
                }
            }
        }
    }

    /**
     * Stores the result even when it is null and stops the loading animation. Height rule: the
     * larger of 156 and 85 per item, plus 87 with a recommend, plus 60, capped at 480. For
     * example, 2 items with a recommend give 170 + 87 + 60 = 317, and 5 items give 425 + 60 = 485,
     * capped to 480. The listener receives the item count only when a list is present.
     */
    private void handleLoaded(EntityCallback callback, ChatRoomPlayWindowEntity result) {
        entity = result;
        if (null != loadingAnim && null != loadingText) {
            // Stopped only when both loading views exist, the same condition under which loadData
            // started it.
            LoadingAnimManager.getInstance().stop();
        }
        if (null != result && null != result.getList()) {
            int dataCount = result.getList().size();
            windowHeight = 156;
            if (dataCount * 85 > 156) {
                windowHeight = dataCount * 85;
            }
            if (result.getRecommend() != null) {
                windowHeight += 87;
            }
            windowHeight += 60;
            if (windowHeight > 480) {
                windowHeight = 480;
            }

            if (null != listener) {
                listener.onDataCount(dataCount);
            }
        }

        if (null != callback) {
            callback.onResult(result);
        }
    }

    /**
     * Clearing entity makes the click handlers ignore rows still on screen; the callback gets
     * null, which showEntity turns into the empty view, and the exception itself is not read.
     */
    private void handleError(EntityCallback callback, ApiException error) {
        entity = null;
        if (null != loadingAnim && null != loadingText) {
            LoadingAnimManager.getInstance().stop();
        }

        if (null != callback) {
            callback.onResult(null);
        }
    }

    /**
     * Receives the loaded entity, or null when there is no owner id or the request failed.
     */
    public interface EntityCallback {
        void onResult(ChatRoomPlayWindowEntity entity);
    }

    private void onRetryLoaded(ChatRoomPlayWindowEntity entity) {
        showEntity(entity);
    }

    /**
     * Uses the same height rule as handleLoaded, except that the 87 dp for a recommend is added
     * only when the list is non-empty; an empty list gives 156 + 60 = 216 and shows the empty
     * view. A null entity or list shows the empty view and leaves windowHeight unchanged. The new
     * height is applied the next time onStart runs initDialogStyle.
     */
    public void showEntity(ChatRoomPlayWindowEntity entity) {
        if (null != entity && null != entity.getList()) {
            int dataCount = entity.getList().size();
            windowHeight = 156;

            if (dataCount * 85 > 156) {
                windowHeight = dataCount * 85;
            }
            if (dataCount > 0) {
                updateEmptyView(false);
                if (null != adapter) {
                    adapter.setNewData(entity.getList());
                }
                if (null != recyclerView) {
                    // Replays the RecyclerView's layout animation for the new rows.
                    recyclerView.scheduleLayoutAnimation();
                }
                if (entity.getRecommend() != null) {
                    windowHeight += 87;
                    String icon = entity.getRecommend().getIcon();
                    // The icon must be non-null and non-empty; otherwise the icon and line keep
                    // whatever visibility they already had.
                    if (null != recommendIcon && null != icon && icon.length() > 0 && !StringUtils.isEmpty(icon)) {
                        recommendIcon.setVisibility(View.VISIBLE);
                        ImageLoader2.load(icon).into(recommendIcon);
                        if (recommendLine != null) {
                            recommendLine.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (null != recommendIcon) {
                        recommendIcon.setVisibility(View.GONE);
                    }
                    if (null != recommendLine) {
                        recommendLine.setVisibility(View.GONE);
                    }
                }
            } else {
                updateEmptyView(true);
            }
            windowHeight += 60;
            if (windowHeight > 480) {
                windowHeight = 480;
            }
        } else {
            updateEmptyView(true);
        }
    }

    /**
     * Reloads, and onRetryLoaded renders the result the same way as the first load.
     */
    @SensorsDataInstrumented
    private void onEmptyClick(View view) {
        loadData((result) -> onRetryLoaded(result));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Tears down the shared instance: detaches the adapter, drops the host fragment and data,
     * cancels a pending request and clears instance so getInstance builds a new fragment. It is a
     * plain method rather than the onDestroy callback, so callers must invoke it themselves.
     */
    public void destory() {
        if (null != recyclerView) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        chatRoomFragment = null;
        entity = null;
        if (request != null) {
            request.cancel();
            request = null;
        }
        instance = null;
        LogUtils.e("BottomDialogPlayWindow===onDestroy");
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Full display width at the bottom, with windowHeight in dp converted by DensityUtil, so 317
     * becomes dip2px(317) pixels; does nothing before the dialog exists.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, DensityUtil.dip2px(windowHeight));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the title-less full-screen dialog theme before the dialog is built;
        // initDialogStyle later overrides its size and position.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the window background transparent so only the inflated layout shows; getDialog()
        // is dereferenced directly, so the fragment must be shown as a dialog.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.dialog_fragment_play_window, container);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    /**
     * When ChatRoomManager holds a room, its id, title and owner replace the current values, and
     * the owner fields are kept if the room has no owner. Without an owner id the callback gets
     * null at once and no request is sent. Otherwise a new ApiRequest replaces the field and
     * routes success to handleLoaded and failure to handleError.
     */
    public void loadData(EntityCallback callback) {
        ChatRoomInfo info = ChatRoomManager.getInstance().getChatRoomInfo();
        if (null != info && null != info.getRoom()) {
            ChatRoomUserEntity owner = info.getRoom().getOwner();
            chatRoomId = info.getRoom().getId();
            chatRoomName = info.getRoom().getTitle();
            if (owner != null) {
                godId = owner.getId();
                godName = owner.getNickName();
            }
        }

        if (null == godId || godId.length() == 0) {
            if (null != callback) {
                callback.onResult(null);
            }
            return;
        }

        request = new ApiRequest<ChatRoomPlayWindowEntity>(null, (result) -> handleLoaded(callback, result), (error) -> handleError(callback, error));
        if (null != loadingAnim && null != loadingText) {
            // A failure to start the animation is only printed, so the request is still sent.
            try {
                LoadingAnimManager.getInstance().start(loadingAnim, loadingText);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // getHostCallback yields null when the context is not a ChatHostCallback, and that null is
        // passed on as is.
        PlayWindowApi.getInstance().getPlayWindow(getHostCallback(getContext()), godId, request);
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until initViews has found the views; the icon follows connectivity at call
     * time, and the click listener is set again on each call so that a tap reloads through
     * onEmptyClick.
     */
    public final void updateEmptyView(boolean show) {
        if (null != emptyText) {
            boolean isNetworkConnection = DeviceUtils.isNetWorkConnected(getContext());
            emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
            EmptyViewHelper.setDrawable(getContext(), emptyText, isNetworkConnection ? R.drawable.icon_chat_room_empty : R.drawable.icon_network_fail, 1);
            emptyText.setText(isNetworkConnection ? ResUtil.getString(getContext(), R.string.a_0178) : ResUtil.getString(getContext(), R.string.a_0178));
            emptyText.setOnClickListener(this::onEmptyClick);
        }
    }


    /**
     * Returns the context as a {@link ChatHostCallback}, or null if it is not one.
     */
    public static ChatHostCallback getHostCallback(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ChatHostCallback) {
            return (ChatHostCallback) context;
        } else {
            return null;
        }
    }

    /**
     * This and the following lifecycle overrides call the superclass first and then forward the
     * event to the analytics fragment tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Set through setListener; handleLoaded reports the item count, including 0, whenever a result
     * with a list arrives.
     */
    public interface CountListener {
        void onDataCount(int count);
    }
}
