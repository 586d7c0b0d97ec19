/*
 * Dialog fragment that shows a BigEmojiView in a window anchored to the bottom of the screen. The
 * window is full display width and 280dp tall. onCreateView inflates the layout and passes the
 * stored listener to the emoji view. onStart applies the window size, gravity and animation.
 * Teardown runs destory from both onDestroyView and onDestroy; the second run finds the fields
 * already null and only repeats the null assignments and the log line.
 */
package com.evmebex.chatroom.newbigemoj;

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

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.chatroomres.R;

import app.common.chatroom.emoji.BigExpressionCallback;

public class BigExpressionV2Dialog extends BasicDialogFragment {
    public BigEmojiView emojiView = null;
    public View rootView = null;
    public BigExpressionCallback.Listener listener;
    @Override
    public String getFragmentTag() {
        return "BigExpressionDialogV2";
    }

    /**
     * The listener is copied only at this point, so setListener must be called before onCreateView
     * to reach the emoji view.
     */
    public final void bindEmojiView(View view) {
        emojiView = (BigEmojiView) view.findViewById(R.id.big_emoji_view);
        if (emojiView != null){
            emojiView.setListener(listener);
        }
    }
    @Override
    public int getResourceId() {
        return 0;
    }

    public void setListener(BigExpressionCallback.Listener listener) {
        this.listener = listener;
    }

    /**
     * emojiView.onDetachedFromWindow already runs the view's destory, so the explicit call after
     * it finds the view's fields null and changes nothing more.
     */
    public final void destory(){
        listener =null;
        if(emojiView != null) {
            emojiView.onDetachedFromWindow();
            emojiView.destory();
            emojiView.removeAllViews();
            emojiView = null;
        }
        rootView = null;
        LogUtils.e("BigExpressionDialog===========destory");
    }

    /**
     * Runs from onStart, after the dialog window exists, so the layout size, gravity and animation
     * apply to the dialog as it is shown.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, DensityUtil.dip2px(280f));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for it to take effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.dialog_fragment_big_expression_v2, container);
        bindEmojiView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        destory();
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        destory();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }
}
