/*
 * Shows a screen with a default background and two buttons for a chat room that the user cannot
 * enter. The background drawable is loaded through Glide and set on the root view once it is
 * ready. The refresh button asks the parent ChatRoomFragment to call resetRoomState3. The back
 * button destroys the current room held by AppManager2 and then closes the activity through the
 * same parent. Both buttons do nothing unless the parent fragment is a ChatRoomFragment, and no
 * presenter is created.
 */
package com.evmebex.chatroom.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

import app.core.service.AppManager2;
import app.core.image.loader.GlideManager;

public class ChatRoomCannotInFragment  extends BaseMvpFragment {
    public static final String TAG = ChatRoomCannotInFragment.class.getSimpleName();
    public Button refreshButton;
    public Button backButton;
    public View rootView;

    /**
     * The bundle is empty; it is attached only so that getArguments is never null for this
     * fragment.
     */
    public static ChatRoomCannotInFragment newInstance() {
        ChatRoomCannotInFragment fragment = new ChatRoomCannotInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chatroom_cannot_in;
    }

    @Override
    public void initWidgets() {
        // The background step is skipped if rootView is missing, but both buttons are used without
        // a check, so the layout must contain btnRefresh and btnBack.
        rootView = findViewById(R.id.rel_All);
        refreshButton = (Button) findViewById(R.id.btnRefresh);
        backButton = (Button) findViewById(R.id.btnBack);

        if (rootView != null) {
            // A custom view target is used because the root is a plain View rather than an
            // ImageView: the loaded drawable is applied as its background instead of as image
            // content.
            GlideManager.with(rootView).load(R.drawable.bg_chatroom_background_default).into(new CustomViewTarget<View, Drawable>(rootView) {
                // On failure the root keeps the background that the layout gives it.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {


                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Checked again because the callback arrives asynchronously after the load
                    // finishes.
                    if (rootView != null) {
                        rootView.setBackground(resource);
                    }
                }

                @Override
                public void onResourceCleared(@Nullable Drawable placeholder) {

                }
            });

        }


        // Only a ChatRoomFragment parent can reset the room state; under any other parent, tapping
        // does nothing.
        refreshButton.setOnClickListener(view ->{
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof ChatRoomFragment) {
                ((ChatRoomFragment) parentFragment).resetRoomState3();
            }
        });

        backButton.setOnClickListener(view ->{
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof ChatRoomFragment) {
                // No room may be current, hence the check. The room is destroyed before the
                // activity is closed, so it is not left running after the screen goes away.
                if (AppManager2.getInstance().getCurrentRoom() != null) {
                    AppManager2.getInstance().getCurrentRoom().destory();
                }
                ((ChatRoomFragment) parentFragment).closeActivity();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * No presenter is needed because this screen only forwards button taps to its parent.
     */
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }
}
