/*
 * Shows a centered dialog for editing a chat room's topic, with a list of recommended topics under
 * the input. onActivityCreated reads roomId and topic from the arguments, disables the chat room
 * panel, prefills the input and calls loadRecommendedTopics, whose results fill the recycler.
 * Tapping a recommendation copies its name into the input. The confirm button sends the trimmed
 * text through updateRoomTopic; the loading listener and three result handlers toggle the button
 * and progress bar, and success hides the keyboard and calls dismissAndRelease. Both
 * dismissAndRelease and onDestroy notify dismissCallback, drop the topic list and re-enable the
 * panel.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.RecommendedTopicRoomListEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.util.ListUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the confirm button and as the MvpView passed to ChatRoomApi
 * calls and to ApiRequest.
 */
public class TopicEditDialog extends BasicDialogFragment implements View.OnClickListener, MvpView {

    public EditText topicInput;
    public ImageView confirmButton;
    public ProgressBar progressBar;
    public LinearLayout recommendedLayout;
    public RecyclerView recyclerView;

    /**
     * Stays 0 until onActivityCreated copies it from the arguments; onConfirmClick sends it along
     * with the new topic text.
     */
    public long roomId;
    /**
     * Backing list handed to the adapter. dismissAndRelease and onDestroy set it to null, so later
     * code must null-check it before use.
     */
    public List<RecommendedTopicRoomListEntity.RecommendedTopicRoomEntity> recommendedTopics = new ArrayList<>();
    public RecommendedTopicAdapter adapter;

    /**
     * Invoked from both dismissAndRelease and onDestroy, so an owner is told when the dialog goes
     * away on either path.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    public DismissCallback dismissCallback;

    @Override
    public String getFragmentTag() {
        return TopicEditDialog.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_topic_edit_layout;
    }

    /**
     * Called from onStart, once the dialog window exists. The width is the screen width less 12dp
     * on each side: for a 1080px screen at density 3 that is 1080 - 36 * 2 = 1008px. Each
     * setSoftInputMode call replaces the previous value, so only the last one, adjust-resize with
     * the keyboard always visible, stays in effect.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        int width = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(12.0F) * 2;
        if (window != null) {
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Only the confirm button gets a listener here. The recycler receives its layout manager and
     * adapter later, when recommendations arrive.
     */
    @Override
    public void initWidgets() {
        super.initWidgets();
        topicInput = (EditText) findViewById(R.id.et_input_topic);
        confirmButton = (ImageView) findViewById(R.id.iv_confirm);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        recommendedLayout = (LinearLayout) findViewById(R.id.ll_recommended);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        if (confirmButton != null) {
            confirmButton.setOnClickListener(this);
        }

    }

    /**
     * True only while the fragment is attached and its dialog is showing. The edit result handlers
     * return early when it is false, so late responses leave a closed dialog alone.
     */
    @Override
    public boolean isAlived() {
        return this.isAdded() && isShowing();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showError(String msg) {
        ToastUtil.s(msg);
    }

    /**
     * Fetches recommendations for roomId. A non-empty list shows the section, refills
     * recommendedTopics and installs a fresh adapter and layout manager on every call. A null or
     * empty result, or an error, hides the section.
     */
    public final void loadRecommendedTopics(long roomId) {
        ChatRoomApi.getInstance().getRecommendedTopics(this,
                        roomId,
                        new Observer<RecommendedTopicRoomListEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(RecommendedTopicRoomListEntity recommendedTopicRoomListEntity) {
                                if (recommendedTopicRoomListEntity != null
                                        && recommendedTopicRoomListEntity.getRecommended_topic_room() != null
                                        && recommendedTopicRoomListEntity.getRecommended_topic_room().size() > 0) {

                                    if (recommendedLayout != null) {
                                        recommendedLayout.setVisibility(View.VISIBLE);
                                    }

                                    // Without a recycler the section stays visible but no list is
                                    // bound.
                                    if (recyclerView == null) {
                                        return;
                                    }

                                    // recommendedTopics is null after dismissAndRelease or
                                    // onDestroy, so a response that arrives after closing stops
                                    // here.
                                    if (recommendedTopicRoomListEntity == null || recommendedTopics == null) {
                                        return;
                                    }

                                    recommendedTopics.clear();

                                    if (recommendedTopicRoomListEntity != null && recommendedTopicRoomListEntity.getRecommended_topic_room() != null && recommendedTopicRoomListEntity.getRecommended_topic_room().size() > 0) {
                                        recommendedTopics.addAll(recommendedTopicRoomListEntity.getRecommended_topic_room());
                                    }

                                    adapter = new RecommendedTopicAdapter(recommendedTopics);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                                    recyclerView.setAdapter(adapter);

                                    // Copies the tapped topic's name into the input and moves the
                                    // cursor to its end. Null items or null names are ignored.
                                    adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                                        RecommendedTopicRoomListEntity.RecommendedTopicRoomEntity recommendedTopicRoomEntity = adapter.getItem(i);
                                        if (recommendedTopicRoomEntity == null) {
                                            return;
                                        }
                                        if (recommendedTopicRoomEntity.getName() == null) {
                                            return;
                                        }

                                        if (topicInput != null) {
                                            topicInput.setText(recommendedTopicRoomEntity.getName());
                                            topicInput.setSelection(topicInput.length());
                                        }

                                    });

                                } else {
                                    if (recommendedLayout != null) {
                                        recommendedLayout.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (recommendedLayout != null) {
                                    recommendedLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    /**
     * The panel is disabled before the arguments are checked. dismissAndRelease and onDestroy turn
     * it back on.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ChatRoomPanelManager.getInstance().setPanelEnabled(false);
        Bundle args = getArguments();
        // Without arguments the dialog stays open with roomId 0, and no recommendations are
        // loaded.
        if (args == null) {
            return;
        }
        // A missing key reads as 0 or null. A zero roomId means there is nothing to edit, so the
        // dialog closes and the panel is re-enabled through dismissAndRelease.
        long roomId = args.getLong("roomId");

        String topic = args.getString("topic");

        if (roomId == 0) {
            dismissAndRelease();
            return;
        }
        this.roomId = roomId;
        if (this.topicInput != null && topic != null && topic.length() > 0) {
            this.topicInput.setText(topic);
            this.topicInput.setSelection(topic.length());
        }

        loadRecommendedTopics(roomId);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate; this
        // applies the frameless full-screen theme.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the confirm id is dispatched. The tracking call runs for every click that reaches
        // this method.
        super.onClick(v);
        if (v.getId() == R.id.iv_confirm) {
            this.onConfirmClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns early when DoubleClickCheck flags the tap within its 400 ms window, or when the
     * trimmed input is empty; for example, "   " trims to "" and nothing is sent. Otherwise the
     * button is disabled before the request goes out and is re-enabled by the loading listener or
     * the error handlers.
     */
    public final void onConfirmClick(@NonNull View v) {
        if (DoubleClickCheck.isDoubleClick(400L)) {
            return;
        }
        final EditText input = topicInput;
        String msg = input.getText().toString().trim();

        if (!ListUtils2.isNotEmpty(msg)) {
            return;
        }
        v.setEnabled(false);
        // Wires three outcomes: success, a server-reported error carried in InfoCaller, and a
        // request failure. input is captured so the success path can hide the keyboard from it.
        ApiRequest request = new ApiRequest<>(TopicEditDialog.this, (data) -> {
            onEditSuccess(input,  data);
        }, caller -> {
            onEditResponseError(caller);
        }, throwable -> {
            onEditFailure(v,  throwable);
        });
        // onShowLoading disables the button, shows the progress bar and swaps in the loading icon.
        // onHideLoading hides the bar and re-enables the button but keeps the icon; the error
        // handlers reset the icon.
        request.setLoadingListener(new HttpCallbacks.LoadingListener() {

            @Override
            public void onHideLoading() {
                if (TopicEditDialog.this.confirmButton != null) {
                    TopicEditDialog.this.progressBar.setVisibility(View.INVISIBLE);
                    TopicEditDialog.this.confirmButton.setEnabled(true);
                }
            }

            @Override
            public void onShowLoading() {
                if (TopicEditDialog.this.confirmButton != null) {
                    TopicEditDialog.this.confirmButton.setEnabled(false);
                    TopicEditDialog.this.progressBar.setVisibility(View.VISIBLE);
                    confirmButton.setImageResource(R.drawable.ic_topic_edit_confirm_loading);
                }
            }
        });
        ChatRoomApi.getInstance().updateRoomTopic(this, roomId, msg, request);
    }

    // Hides the keyboard when a touch on the dialog ends; never consumes the event
    private boolean onOutsideTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                KeyboardUtils.hideKeyboard(topicInput);
                break;
        }
        return false;
    }

    /**
     * Hides the keyboard from the input and closes through dismissAndRelease, so the callback and
     * panel state are handled.
     */
    private void onEditSuccess(@NonNull EditText view, @Nullable Object data) {
        if (!this.isAlived()) {
            return;
        }
        KeyboardUtils.hideKeyboard(view);
        dismissAndRelease();
    }

    /**
     * Toasts the server message when it is non-empty, then restores the button and its normal icon
     * so the user can try again.
     */
    private void onEditResponseError(@Nullable InfoCaller caller) {
        if (!this.isAlived()) {
            return;
        }
        if (caller != null && ListUtils2.isNotEmpty(caller.getErrorMsg())) {
            com.evmebex.android.lib.utils.ToastUtil.s(caller.getErrorMsg());
        }
        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(true);
            confirmButton.setImageResource(R.drawable.ic_topic_edit_confirm_4_black);
        }
    }

    /**
     * v is the confirm button passed from onClick. It is re-enabled, the exception message is
     * toasted when present, and the normal icon is restored.
     */
    private void onEditFailure(@NonNull View v, @Nullable ApiException exception) {
        if (!this.isAlived()) {
            return;
        }
        v.setEnabled(true);
        if (exception != null && ListUtils2.isNotEmpty(exception.getErrorMsg())) {
            com.evmebex.android.lib.utils.ToastUtil.s(exception.getErrorMsg());
        }
        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(true);
            confirmButton.setImageResource(R.drawable.ic_topic_edit_confirm_4_black);
        }
    }

    /**
     * Notifies the callback, empties and drops the topic list, detaches the adapter, and
     * re-enables the panel before dismissing. dismissAllowingStateLoss lets the close go through
     * even after the host's state has been saved.
     */
    public final void dismissAndRelease() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }

        if(recommendedTopics != null){
            recommendedTopics.clear();
            recommendedTopics = null;
        }

        if(recyclerView != null){
            recyclerView.setAdapter(null);
        }
        ChatRoomPanelManager.getInstance().setPanelEnabled(true);
        this.dismissAllowingStateLoss();
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Repeats the release steps, so the callback runs and the panel is re-enabled even when the
     * dialog is destroyed without dismissAndRelease.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }

        if(recommendedTopics != null){
            recommendedTopics.clear();
            recommendedTopics = null;
        }

        if(recyclerView != null){
            recyclerView.setAdapter(null);
        }
        ChatRoomPanelManager.getInstance().setPanelEnabled(true);
    }

    /**
     * Window settings go here because the dialog window exists by onStart. Touches on the decor
     * view hide the keyboard, and touches outside the dialog do not cancel it.
     */
    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
        final Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().getDecorView().setOnTouchListener((v, event) -> onOutsideTouch(v,event));
        dialog.setCanceledOnTouchOutside(false);
    }
}
