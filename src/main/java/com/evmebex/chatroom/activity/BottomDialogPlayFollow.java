/*
 * Shows a bottom sheet with a user's name, avatar and a follow button, and sends a follow request
 * through the app's follow service when the button is tapped. On success it marks the room owner
 * as followed in the current room info, restyles the button, notifies an optional
 * `FollowListener`, records a `roomoperation` event and dismisses itself one second later. The
 * user data comes from the fragment arguments built by `newInstance2`. `show` adds the fragment
 * with a state-loss-tolerant commit, and the lifecycle overrides forward each callback to the
 * analytics fragment helper.
 */
package com.evmebex.chatroom.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import module.common.social.FollowService;
import app.core.service.AppManager2;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;
import app.core.track.EventTracker;

import java.lang.reflect.Field;

public class BottomDialogPlayFollow extends DialogFragment {
    public TextView nameView;
    public TextView followText;
    public TextView tanView;
    public CircleImageView avatarView;
    public String userId;
    public String userName;
    public String avatar;
    @Nullable
    public View rootView;
    /**
     * Optional; called once per successful follow callback, before the tracking event is sent.
     */
    public FollowListener listener;

    public BottomDialogPlayFollow() {
    }

    /**
     * The bundle keys here are the ones `initViews` reads.
     */
    public static BottomDialogPlayFollow newInstance2(String userId, String userName, String avatar) {
        BottomDialogPlayFollow fragment = new BottomDialogPlayFollow();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("userName", userName);
        bundle.putString("avatar", avatar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.dialog_fragment_play_follow, container);
        initViews(rootView);
        return rootView;
    }

    /**
     * Runs from `onCreateView`, so the views are bound as soon as the layout is inflated. The
     * avatar is requested only when a non-empty URL was passed, with `default_avatar` as the
     * placeholder.
     */
    public final void initViews(View root) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
            userName = bundle.getString("userName");
            avatar = bundle.getString("avatar");
        }
        nameView = root.findViewById(R.id.play_follow_name);
        nameView.setText(userName);
        followText = root.findViewById(R.id.play_follow_text);
        tanView = root.findViewById(R.id.play_tan);
        tanView.setVisibility(View.VISIBLE);
        tanView.setOnClickListener(v -> {
            followOwner(userId, userName);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        avatarView = root.findViewById(R.id.play_follow_avatar);
        if (avatarView != null && !StringUtils.isEmpty(avatar)) {
            ImageRequestBuilder requestBuilder = ImageLoader2.load(avatar).newRequest();
            requestBuilder.placeholder(R.drawable.default_avatar);
            requestBuilder.build().into(avatarView);
        }
    }

    public void setListener(FollowListener listener) {
        this.listener = listener;
    }

    public interface FollowListener {
        void onFollowed();
    }

    /**
     * Does nothing unless the room manager holds room info with a room, or when no follow service
     * is available. The `userName` parameter is not read; the callback uses the field instead.
     */
    public final void followOwner(String userId, final String userName) {
        if (ChatRoomManager.getInstance().getChatRoomInfo() != null && ChatRoomManager.getInstance().getChatRoomInfo().getRoom() != null) {
            final FollowService memberListIml = AppManager2.getInstance().getFollowService();
            if (memberListIml == null) {
                return;
            }

            memberListIml.follow(userId, "ChatRoomActivity", new SubscribedItemOnClick() {

                @Override
                public void onError(int code, String message) {
                    SubscribedItemOnClick.super.onError(code, message);
                }

                // The `focused` flag is not checked: every callback that passes the room-title and
                // user-name checks is handled as a successful follow.
                @Override
                public void focusonOnClick(boolean focused) {
                    if (ChatRoomManager.getInstance().getChatRoomInfo() != null && ChatRoomManager.getInstance().getChatRoomInfo().getRoom() != null && !StringUtils.isEmptyOrNullStr(ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getTitle()) && BottomDialogPlayFollow.this.userName != null) {
                        // Marks the owner as followed on the shared room info, so other readers of
                        // `ChatRoomManager` see the change.
                        ChatRoomManager.getInstance().getChatRoomInfo().setFollowOwner(true);
                        if (BottomDialogPlayFollow.this.tanView != null) {
                            BottomDialogPlayFollow.this.tanView.setVisibility(View.VISIBLE);
                            BottomDialogPlayFollow.this.tanView.setBackgroundResource(R.drawable.shape_ff26273b);
                            BottomDialogPlayFollow.this.tanView.setText("已关注");
                            BottomDialogPlayFollow.this.tanView.setTextColor(ResUtil.getColor(R.color.dark_text));
                            // The dismissal is posted 1000 ms later so the followed state stays
                            // visible briefly. It uses `dismissAllowingStateLoss`, so it still
                            // works if the host has saved its state by then.
                            UIHandler.get().postDelayed(BottomDialogPlayFollow.this::dismissDialog, 1000);
                        }
                        if (listener != null) {
                            listener.onFollowed();
                        }
                        EventTracker tracker = new EventTracker();
                        tracker.setEventName("roomoperation");
                        tracker.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                        tracker.put("chatroomID", ChatRoomManager.getInstance().getChatRoomId());
                        // This reads the title again from the manager when the event is recorded;
                        // the check above guarantees that it is non-empty at that moment.
                        tracker.put("chatroomName", ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getTitle());
                        tracker.put("roomObjectID", userId);
                        tracker.put("roomObjectName", BottomDialogPlayFollow.this.userName);
                        tracker.put("roomoperation", "关注");
                        tracker.track();
                    }
                }

                @Override
                public void subscribedOnClick(boolean subscribed, String currentTab) {

                }

                @Override
                public void muteOnClick(boolean muted) {

                }
            });
        }
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The height is a fixed 188 dp converted to pixels; for example, density 3.0 gives 564
            // px. The width is the full screen width.
            window.setLayout(dm.widthPixels, DensityUtil.dip2px(188f));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    /**
     * State-loss-tolerant dismissal is used because this runs from a delayed post.
     */
    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * This and the lifecycle overrides below only call the superclass and then report the event to
     * the analytics fragment helper.
     */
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Reflection resets `DialogFragment`'s private `mDismissed` and `mShownByMe` flags to false.
     * If this fails, the stack trace is printed and showing continues. The fragment is then added
     * under `tag` with `commitAllowingStateLoss`, so showing it after the manager has saved state
     * does not throw.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            Class cls = Class.forName("androidx.fragment.app.DialogFragment");
            Object instance = cls.getConstructor().newInstance();
            Field mDismissed = cls.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this,false);
            Field mShownByMe = cls.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
}
