/*
 * Shows a right-side panel of recommended chat rooms in a DialogFragment. onCreateView inflates
 * the layout and calls initViews, which sets up a vertical RecyclerView and then calls loadRooms;
 * onStart later sizes and places the window through initDialogStyle. loadRooms asks ChatRoomApi
 * for rooms and either copies them into the shared rooms list shown by the adapter, or shows the
 * empty view and reports a count of zero to the listener. Tapping a row reports its room id to the
 * listener, records a tracking event and dismisses the dialog, while tapping the empty view loads
 * again.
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
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.ChatRoomPlayRecommendAdapter;
import com.evmebex.chatroom.entity.ChatRoomRecNormalRooms;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;
import app.core.widget.EmptyViewHelper;
import app.lifecycle.provider.ChatHostCallback;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogPlayRecommend extends DialogFragment {

    public View rootView;
    public RecyclerView recyclerView = null;
    public ChatRoomPlayRecommendAdapter adapter;
    /**
     * Backing list for the adapter; onRoomClick indexes into it by adapter position, so it must
     * hold the same entries the adapter displays.
     */
    public List<ChatRoomRecNormalRooms> rooms = new ArrayList<>();
    public TextView emptyText;
    /**
     * Optional; every use checks for null, so clicks and empty results go unreported when
     * setListener was never called.
     */
    public RecommendListener listener;

    /**
     * Puts the room id and name into the fragment arguments, which the framework keeps when it
     * recreates the fragment.
     */
    public static BottomDialogPlayRecommend newInstance(long chatRoomId, String chatRoomName) {
        BottomDialogPlayRecommend fragment = new BottomDialogPlayRecommend();
        Bundle args = new Bundle();
        args.putLong("chatRoomId", chatRoomId);
        args.putString("chatRoomName", chatRoomName);
        fragment.setArguments(args);
        return fragment;
    }

    public final void initViews(View rootView) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            bundle.getLong("chatRoomId");
            bundle.getString("chatRoomName");
        }
        recyclerView = rootView.findViewById(R.id.play_recommend_window);
        emptyText = rootView.findViewById(R.id.tv_empty_text);
        adapter = new ChatRoomPlayRecommendAdapter();
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> onRoomClick(adapter, view, position));
        // Loading starts only after the adapter is attached, because onNext hands the result
        // straight to it.
        loadRooms();
    }

    public final void loadRooms() {
        // getHostCallback yields null when the context is not a ChatHostCallback, and that null is
        // passed to the API as is.
        ChatRoomApi.getInstance().getRecommendRooms(getHostCallback(getContext()), new io.reactivex.Observer<List<ChatRoomRecNormalRooms>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ChatRoomRecNormalRooms> s) {
                // A null or empty result is handled like an error: the empty view appears and
                // count 0 is reported, while entries from an earlier load stay in rooms.
                if (s != null && s.size() > 0) {
                    updateEmptyView(false);
                    // Cleared and refilled in place so onRoomClick reads the same entries that
                    // were handed to the adapter.
                    rooms.clear();
                    rooms.addAll(s);
                    adapter.setNewData(rooms);
                } else {
                    updateEmptyView(true);
                    if (null != listener) {
                        listener.onDataCount(0);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failure shows the empty view, whose icon and text depend on connectivity at
                // that moment.
                updateEmptyView(true);
                if (null != listener) {
                    listener.onDataCount(0);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The callback and tracking happen only for a position inside rooms, with a non-null entry and
     * a listener set; the dialog is dismissed in every case.
     */
    private void onRoomClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < rooms.size()) {
            ChatRoomRecNormalRooms chatRoomRecNormalRoom = rooms.get(position);
            if (null != chatRoomRecNormalRoom) {
                if (null != listener) {
                    listener.onRoomClicked(chatRoomRecNormalRoom.getRoomId());
                    // Stays empty when the manager holds no room info or no room.
                    String chatRoomName = "";
                    if (ChatRoomManager.getInstance().getChatRoomInfo() != null && ChatRoomManager.getInstance().getChatRoomInfo().getRoom() != null) {
                        chatRoomName = ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getTitle();
                    }
                    // Records the tapped position; the current room's type, id and name are
                    // written under both the plain keys and the keys ending in Re, with identical
                    // values.
                    EventTracker tracker = new EventTracker();
                    tracker.setEventName("r_re_cl");
                    tracker.put("number", position);
                    tracker.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                    tracker.put("chatroomID", ChatRoomManager.getInstance().getChatRoomId());
                    tracker.put("chatroomName", chatRoomName);
                    tracker.put("chatroomTypeRe", ChatRoomManager.getInstance().getChatRoomType());
                    tracker.put("chatroomIDRe", ChatRoomManager.getInstance().getChatRoomId());
                    tracker.put("chatroomNameRe", chatRoomName);
                    tracker.track();
                }
            }
        }
        dismiss();
    }

    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }

    /**
     * Runs from onStart, once the dialog exists; with no dialog it does nothing.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Right-side panel, 30% of the screen width
            window.setLayout((int) (dm.widthPixels * 0.3), DensityUtil.dip2px(432f));
            window.setGravity(Gravity.RIGHT);
            window.setWindowAnimations(R.style.RightInRightOutAnim);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A dim amount of 0 leaves the screen behind the panel undimmed.
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Does nothing until initViews has found the views. The icon and message follow connectivity
     * at call time, and the click listener is set again on each call so that a tap reloads.
     */
    public final void updateEmptyView(boolean show) {
        if (null != emptyText) {
            boolean isNetworkConnection = DeviceUtils.isNetWorkConnected(getContext());
            emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
            EmptyViewHelper.setDrawable(getContext(), emptyText, isNetworkConnection ? R.drawable.icon_chat_room_empty : R.drawable.icon_network_fail, 1);
            emptyText.setText(isNetworkConnection ? ResUtil.getString(getContext(), R.string.a_1000056) : ResUtil.getString(getContext(), R.string.a_2373));
            emptyText.setOnClickListener(v -> {
                onEmptyClick(v);
            });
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
     * Reloads the rooms, then reports the click to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onEmptyClick(View view) {
        loadRooms();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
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
        rootView = inflater.inflate(R.layout.dialog_fragment_play_recommend, container);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    /**
     * This and the following lifecycle overrides call the superclass first and then forward the
     * event to the analytics fragment tracker, adding no UI behavior.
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
     * Host callbacks: onRoomClicked receives the tapped room's id, and in this class onDataCount
     * is only ever called with 0, when nothing can be shown.
     */
    public interface RecommendListener {

        void onRoomClicked(long roomId);

        void onDataCount(int count);

    }

}
