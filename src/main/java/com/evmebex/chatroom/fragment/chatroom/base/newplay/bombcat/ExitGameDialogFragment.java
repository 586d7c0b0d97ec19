/*
 * A confirmation dialog for leaving a game. The exit button asks the server to take the current
 * room out of its game, and the next button only closes the dialog. When the exit request
 * finishes, whether it succeeds or fails, the dialog closes and the listener's onExit runs, so the
 * caller always leaves locally. The dialog cannot be cancelled with back or an outside tap. Its
 * window is styled in onStart, when the Dialog is present.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.retrofit.RichHttpResult;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.fragment.room.play.game.listener.GameActionListener;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.net.http.rx.observer.HttpObserver;

public class ExitGameDialogFragment extends BasicDialogFragment {
    public Button exitButton;
    public Button nextButton;
    /**
     * Set by the caller. While it is null, pressing exit still sends the request and closes the
     * dialog, but nothing else is notified.
     */
    public GameActionListener exitListener;

    @Override
    public String getFragmentTag() {
        return ExitGameDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_game_exit;
    }

    /**
     * Runs on every onStart. It does nothing when getDialog() returns null, for example if the
     * fragment has no dialog yet.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16), so the dialog sits
            // in the middle of the screen.
            params.gravity = 17;
            window.setAttributes(params);
            window.setWindowAnimations(com.valrodex.android.game.R.style.dialog_animation_style);
            // Together with setCancelable(false) in onCreate, this leaves the two buttons as the
            // only way to close the dialog.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        this.exitButton = (Button) findViewById(R.id.btn_exit);
        this.nextButton = (Button) findViewById(R.id.btn_next);
        // The fragment itself is the listener, and onClick tells the two buttons apart by view id.
        this.exitButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_exit) {
            // The room id is read at click time, and this fragment is passed as the request's
            // owner.
            ChatRoomApi.getInstance().exitGame(this, ChatRoomManager.getInstance().getRoomId(), new HttpObserver<RichHttpResult>() {
                @Override
                public void onNext(RichHttpResult richHttpResult) {
                    super.onNext(richHttpResult);
                    // dismissAllowingStateLoss lets a response that arrives after the fragment's
                    // state was saved still close the dialog without throwing.
                    ExitGameDialogFragment.this.dismissAllowingStateLoss();
                    GameActionListener listener = ExitGameDialogFragment.this.exitListener;
                    if (listener != null) {
                        listener.onExit();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The error path does the same as the success path, so a failed request still
                    // closes the dialog and fires onExit.
                    super.onError(e);
                    ExitGameDialogFragment.this.dismissAllowingStateLoss();
                    GameActionListener listener = ExitGameDialogFragment.this.exitListener;
                    if (listener != null) {
                        listener.onExit();
                    }
                }
            });
        } else if (v.getId() == R.id.btn_next) {
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, com.evmebex.chatroom.R.style.Dialog);
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
