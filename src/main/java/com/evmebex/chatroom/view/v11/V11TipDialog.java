/*
 * A dialog fragment that shows a tip whose icon, buttons and OK behaviour depend on an integer
 * type from the arguments. Types 2 and 5 send a hang-up request, 3 a replace request, 4 notifies
 * the listener and closes, and 1 just closes; types 1 and 5 also hide the cancel button. Request
 * results reach the caller through TipDialogListener, and the request subscriptions are gathered
 * in a CompositeDisposable that is cleared in onDestroy.
 */
package com.evmebex.chatroom.view.v11;

import android.app.Dialog;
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

import com.evmebex.android.dtd.DtdModel;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.core.chatroom.api.DtdApi;
import app.core.chatroom.router.ChatRouter;
import app.core.chatroom.manager.ChatRoomManager;

public class V11TipDialog extends BasicDialogFragment {

    public int tipType;
    public String title;
    public String content;
    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView okView;
    /**
     * Kept only in this field, not in the arguments, so every callback checks it for null.
     */
    public TipDialogListener listener = null;
    /**
     * Holds the subscriptions of requestHangup and requestReplace; clearing it in onDestroy
     * disposes them, so their callbacks stop after the fragment is destroyed.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();

    public V11TipDialog() {
    }

    public static V11TipDialog newInstance(int tipType, String title, String content) {
        V11TipDialog dialog = new V11TipDialog();
        Bundle bundle = new Bundle();
        // These argument keys must match the ones read back in onViewCreated.
        bundle.putInt("tipDialogType", tipType);
        bundle.putString("title", title);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public String getFragmentTag() {
        return V11TipDialog.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BasicDialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_1v1_tip_layout, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onDestroy() {
        requestDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments tipType stays 0, which matches no case: no icon, a visible cancel
            // button and an OK button that does nothing.
            tipType = bundle.getInt("tipDialogType");
            title = bundle.getString("title");
            content = bundle.getString("content");
        }
        iconView = view.findViewById(R.id.v11_tip_icon);
        if (iconView != null) {
            // An unmatched type yields resource 0, which removes any background.
            iconView.setBackgroundResource(getIconResource(tipType));
        }
        titleView = view.findViewById(R.id.v11_tip_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        contentView = view.findViewById(R.id.v11_tip_content);
        if (contentView != null) {
            contentView.setText(content);
        }
        cancelView = view.findViewById(R.id.v11_tip_cancel);
        if (cancelView != null)
            cancelView.setOnClickListener(v -> onCancelClicked(v));

        // types 5 and 1 offer no cancel button
        if (tipType == 5 || tipType == 1) {
            if (cancelView != null)
                cancelView.setVisibility(View.GONE);
        }

        okView = view.findViewById(R.id.v11_tip_ok);
        if (okView != null)
            okView.setOnClickListener(v -> onOkClicked(v));
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        dismissTip();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOkClicked(View v) {
        performOkAction();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The two request types do not close the dialog here; it closes in onNext after a response
     * arrives and stays open with a toast when the request fails. Types outside 1 to 5 do nothing.
     */
    public final void performOkAction() {
        switch (tipType) {
            case 2:
            case 5:
                requestHangup();
                break;
            case 3:
                requestReplace();
                break;
            case 1:
                dismissTip();
                break;
            case 4:
                if (listener != null) {
                    listener.onRechargeRequested();
                }
                dismissTip();
                break;
        }
    }

    public final void dismissTip() {
        dismissAllowingStateLoss();
    }

    /**
     * Types 2 and 5 share the hang-up icon, matching their shared OK action; any other type
     * returns 0.
     */
    public final int getIconResource(int tipType) {
        switch (tipType) {
            case 2:
            case 5:
                return R.drawable.v11_tip_hangup;
            case 3:
                return R.drawable.v11_tip_replace;
            case 1:
                return R.drawable.v11_tip_timeout;
            case 4:
                return R.drawable.v11_tip_recharge;
        }
        return 0;
    }

    public void setListener(TipDialogListener listener) {
        this.listener = listener;
    }

    public final void requestHangup() {
        long natureId = ChatRoomManager.getInstance().getUserId();
        // The id is read as a long and converted to int for the request.
        int userId = ValueOf.toInt(natureId);
        DtdApi.getInstance().requestHangup(null, userId, new Observer<DtdModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                requestDisposables.add(d);
            }

            @Override
            public void onNext(DtdModel model) {
                if (listener != null) {
                    // A successful hang-up reports (true, true) to the listener before closing.
                    listener.onCallStateChanged(true, true);
                }
                dismissTip();
            }

            @Override
            public void onError(Throwable e) {
                if (e != null && !StringUtils.isEmptyOrNullStr(e.getMessage())) {
                    ToastUtil.s(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void requestReplace() {
        long natureId = ChatRoomManager.getInstance().getUserId();
        int userId = ValueOf.toInt(natureId);
        DtdApi.getInstance().requestReplace(null, userId, new Observer<DtdModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                requestDisposables.add(d);
            }

            @Override
            public void onNext(DtdModel model) {
                // Only a positive id in the response opens the chat with that id and reports
                // (false, false); the dialog closes whether or not that happened.
                if (model != null && model.getId() > 0) {
                    if (listener != null) {
                        listener.onCallStateChanged(false, false);
                    }
                    ChatRouter.startChat(getContext(), model.getId(), "1v1连麦换人", null);
                }
                dismissTip();
            }

            @Override
            public void onError(Throwable e) {
                if (e != null && !StringUtils.isEmptyOrNullStr(e.getMessage()))
                    ToastUtil.s(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.setLayout(metrics.widthPixels, DensityUtil.dip2px(218));
            window.setGravity(Gravity.CENTER);
            // Full screen width and 218dp tall; back presses and outside touches are ignored, so
            // only the buttons close it, and for types 1 and 5 OK is the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Callbacks for the outcome of the OK actions: onCallStateChanged after a hang-up or a replace
     * that returned a positive id, and onRechargeRequested for type 4.
     */
    public interface TipDialogListener {

        void onCallStateChanged(boolean active, boolean callerEnd);

        void onRechargeRequested();
    }
}
