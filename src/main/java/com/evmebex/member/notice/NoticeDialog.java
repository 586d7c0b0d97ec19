/*
 * Base dialog fragment for the notice dialogs. It applies a title-less full-screen style on
 * create, a transparent window background when the view is built, and centred gravity each time it
 * starts. On dismiss it first notifies an optional DismissCallback and then runs onDismissCleanup,
 * the hook subclasses override to release their views. The notice field is shared state that
 * subclasses fill from their arguments.
 */
package com.evmebex.member.notice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.vip.VipPropNoticeBean;

public class NoticeDialog extends BasicDialogFragment {

    public VipPropNoticeBean notice;

    /**
     * Optional. If setDismissCallback is never called, dismissal notifies no one.
     */
    public DismissCallback dismissCallback;

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * 初始化Dialog风格
     */
    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if(dialog != null){
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置Dialog透明
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (dismissCallback != null){
            dismissCallback.onDismissed();
        }
        onDismissCleanup();

    }

    /**
     * The base has no layout of its own and returns 0; each concrete dialog returns its own layout
     * here.
     */
    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return "NoticeDialog";
    }

    /**
     * Runs on every start, so the centred gravity is reapplied whenever the dialog comes back.
     */
    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }
    public void onDismissCleanup() {}

    public interface DismissCallback {
        void onDismissed();
    }
}
