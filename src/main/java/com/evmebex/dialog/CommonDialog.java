/*
 * Builds MaterialDialog instances from plain parameters and hands them out wrapped in
 * CommonDialog, which holds the dialog only through a weak reference and turns show, cancel and
 * dismiss into no-ops when it is gone or in the wrong state. Builder setters fill a
 * CommonDialogParams; its build turns title, content, button texts, listeners, theme and cancel
 * flags into a MaterialDialog and routes each button to a helper that runs the listener, then the
 * callback. Builder.build wraps a freshly built dialog, while Builder.show builds once, keeps the
 * dialog and shows it unless its Activity is finishing or destroyed.
 */
package com.evmebex.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.common.R;

import java.lang.ref.WeakReference;

public class CommonDialog implements DialogInterface {

    /**
     * Once the dialog is collected, get returns null and every method here treats the dialog as
     * absent; the same happens when a null dialog is wrapped.
     */
    public WeakReference<MaterialDialog> dialogRef = null;

    public interface ActionCallback {
        void onAction(MaterialDialog dialog, View v, DialogAction which);
    }

    public CommonDialog(MaterialDialog dialog) {
        dialogRef = new WeakReference<>(dialog);
    }

    public boolean isShowing() {
        MaterialDialog dialog = dialogRef.get();
        // False for a collected, null or hidden dialog; true only when the referenced dialog
        // reports it is showing.
        if (dialog != null && dialog.isShowing()) {
            return dialog.isShowing();
        }
        return false;
    }

    /** Same as isShowing: the name the chat and main screens use. */
    public boolean isDialogShowing() {
        return isShowing();
    }

    /** Same as isShowing. */
    public boolean isShown() {
        return isShowing();
    }

    /** Shows the dialog again after it was hidden: same as show. */
    public void reshow() {
        show();
    }

    /** Same as show. */
    public void showDialog() {
        show();
    }

    public void show() {
        MaterialDialog dialog = dialogRef.get();
        // Skips a dialog already on screen, so repeated calls do not show it twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void cancel() {
        // Cancels only a dialog currently showing; any exception is printed and not passed to the
        // caller.
        try {
            MaterialDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try{
            MaterialDialog dialog = dialogRef.get();
            // A hidden or missing dialog is left alone.
            if (dialog != null && dialog.isShowing()) {
                if(dialog.getContext()!=null){
                    // Removes one wrapper level from the dialog's context; if that gives an
                    // Activity, the dialog is dismissed only while the Activity is neither
                    // finishing nor destroyed, otherwise it is dismissed directly.
                    Context context = ((ContextWrapper)dialog.getContext()).getBaseContext();
                    if(context!=null&&context instanceof Activity){
                        if(!((Activity) context).isFinishing()&&!((Activity) context).isDestroyed()){
                            dialog.dismiss();
                        }
                    }else{
                        dialog.dismiss();
                    }
                }else{
                    dialog.dismiss();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static class Builder {

        /**
         * Set by both build and show; show reuses it rather than building again.
         */
        public MaterialDialog dialog;

        public static class CommonDialogParams {
            /**
             * Empty strings mean absent: title, content and every button are left out of the
             * dialog until a setter gives them text.
             */
            public String title = "";
            public String content = "";
            public String positiveText = "";
            public String negativeText = "";
            public String neutralText = "";
            public View.OnClickListener positiveClickListener = null;
            public View.OnClickListener negativeClickListener = null;
            public View.OnClickListener neutralClickListener = null;
            public ActionCallback positiveCallback = null;
            public ActionCallback negativeCallback = null;
            public ActionCallback neutralCallback = null;
            public boolean darkTheme = false;
            /**
             * Weak so the params do not hold the screen alive; build returns null once it is
             * collected.
             */
            public WeakReference<Context> contextRef = null;
            public boolean cancelable = false;
            public boolean autoDismiss = false;
            public boolean showTitle = true;
            /** null: as cancelable. */
            public Boolean canceledOnTouchOutside = null;

            public CommonDialogParams(Context context) {
                contextRef = new WeakReference<>(context);
            }

            public MaterialDialog build() {
                // A collected context gives null here, and the wrappers built from that null show
                // nothing.
                if (contextRef.get() == null) {
                    return null;
                }

                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(contextRef.get());
                if (darkTheme) {
                    // Dark theme only changes background, title and content colours; the button
                    // colours are set per button below.
                    dialogBuilder.backgroundColor(ResUtil.getColor(R.color.dark_pop_bg));
                    dialogBuilder.titleColor(ResUtil.getColor(R.color.dark_main_text));
                    dialogBuilder.contentColor(ResUtil.getColor(R.color.dark_text));
                }

                //绑定标题
                if (showTitle && title != null && !"".equalsIgnoreCase(title)) {
                    dialogBuilder.title(title);
                }

                if (!StringUtils.isEmpty(content)) {
                    dialogBuilder.content(content);
                }

                //绑定左右侧按钮 和 单个按钮
                if (!StringUtils.isEmpty(neutralText)) {
                    if (darkTheme) {
                        dialogBuilder.negativeColor(Color.parseColor("#ff57ffbf"));
                    }
                    dialogBuilder.negativeText(neutralText);
                    dialogBuilder.onNegative((dialog, which) -> {
                        invokeNeutral(dialog, which);
                    });
                } else if (positiveText != null &&
                        !"".equalsIgnoreCase(positiveText) &&
                        (positiveClickListener != null || positiveCallback != null)) {
                    // The positive button needs non-empty text and a listener or callback;
                    // positiveText "OK" with neither adds no positive button.
                    if (darkTheme) {
                        dialogBuilder.positiveColor(Color.parseColor("#ff329f70"));
                    }
                    dialogBuilder.positiveText(positiveText);
                    dialogBuilder.onPositive((dialog, which) -> {
                        invokePositive(dialog, which);
                    });
                }

                // Runs after the neutral block and writes the same negative slot, so a complete
                // negative replaces a neutral: neutral "Later" plus negative "No" with a callback
                // shows only "No", which calls invokeNegative.
                if (negativeText != null &&
                        !"".equalsIgnoreCase(negativeText) &&
                        (negativeClickListener != null || negativeCallback != null)) {
                    if (darkTheme) {
                        dialogBuilder.negativeColor(Color.parseColor("#ff57ffbf"));
                    }
                    dialogBuilder.negativeText(negativeText);
                    dialogBuilder.onNegative((dialog, which) -> {
                        invokeNegative(dialog, which);
                    });
                }

                // With autoDismiss false, pressing a button leaves the dialog open in
                // MaterialDialog, so the listener or callback must close it.
                dialogBuilder.autoDismiss(autoDismiss);
                dialogBuilder.cancelable(cancelable);

                MaterialDialog built = dialogBuilder.build();
                // Left null, the touch-outside behaviour is whatever cancelable produced; set, it
                // overrides that for the built dialog only.
                if (built != null && canceledOnTouchOutside != null) {
                    built.setCanceledOnTouchOutside(canceledOnTouchOutside);
                }
                return built;
            }

            /**
             * The listener runs first and receives the dialog's view; the callback then runs too
             * if set, so a button with both fires both.
             */
            private void invokeNeutral(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (neutralClickListener != null) {
                    neutralClickListener.onClick(dialog.getView());
                }
                if (neutralCallback != null) {
                    neutralCallback.onAction(dialog, dialog.getView(), which);
                }
            }

            /**
             * Same order as the neutral helper: listener, then callback.
             */
            private void invokePositive(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(dialog.getView());
                }
                if (positiveCallback != null) {
                    positiveCallback.onAction(dialog, dialog.getView(), which);
                }
            }

            private void invokeNegative(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                if (negativeClickListener != null) {
                    negativeClickListener.onClick(dialog.getView());
                }
                if (negativeCallback != null) {
                    negativeCallback.onAction(dialog, dialog.getView(), which);
                }
            }
        }

        public CommonDialogParams params = null;

        /**
         * Builds a new dialog each call and replaces the stored one; the wrapper may hold null if
         * the context is gone.
         */
        public CommonDialog build() {
            dialog = params.build();
            CommonDialog commonDialog = new CommonDialog(dialog);
            return commonDialog;
        }

        /**
         * 设置弹窗是否可取消
         */
        public CommonDialog.Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * 设置点按钮时是否消失弹窗
         */
        public CommonDialog.Builder setAutoDismiss(boolean autoDismiss) {
            params.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * 设置弹窗正文内容
         */
        public CommonDialog.Builder setContent(@StringRes int content) {
            // The string resource is resolved now, so later locale changes do not affect a Builder
            // already filled.
            params.content = ResUtil.getString(content);
            return Builder.this;
        }

        /** The dialog's body text: same as setContent. */
        public CommonDialog.Builder setMessage(String message) {
            return setContent(message);
        }

        /**
         * 设置弹窗正文内容
         */
        public CommonDialog.Builder setContent(String content) {
            params.content = content;
            return Builder.this;
        }

        /**
         * 设置暗色主题
         */
        public CommonDialog.Builder setDarkTheme(boolean dark) {
            params.darkTheme = dark;
            return Builder.this;
        }

        /**
         * 设置确定按钮的文本和事件
         *
         * @param callback 按钮事件回调函数
         */
        public CommonDialog.Builder setPositiveButton(@StringRes int positiveText, ActionCallback callback) {
            params.positiveText = ResUtil.getString(positiveText);
            params.positiveCallback = callback;
            return Builder.this;
        }

        /**
         * 设置确定按钮的文本和事件
         *
         * @param callback 按钮事件回调函数
         */
        public CommonDialog.Builder setPositiveButton(String positiveText, ActionCallback callback) {
            // The callback and listener setters store into separate fields without clearing each
            // other; calling this and then setPositiveButton(text, listener) keeps both, and both
            // run on a press.
            params.positiveText = positiveText;
            params.positiveCallback = callback;
            return Builder.this;
        }

        /**
         * 设置确定按钮的文本和事件
         */
        @Deprecated
        public CommonDialog.Builder setPositiveButton(@StringRes int positiveText, View.OnClickListener listener) {
            params.positiveText = ResUtil.getString(positiveText);
            params.positiveClickListener = listener;
            return Builder.this;
        }

        /**
         * 设置确定按钮的文本和事件
         */
        @Deprecated
        /** A dialog with one button: the positive one, with this text and action. */
        public CommonDialog.Builder setSingleButton(String text, View.OnClickListener listener) {
            // This fills the positive button, so a neutral text set on the same Builder takes its
            // place when the dialog is built.
            return setPositiveButton(text, listener);
        }

        /** A dialog with one button: the positive one, with this text and action. */
        public CommonDialog.Builder setSingleButton(@StringRes int text, ActionCallback callback) {
            return setPositiveButton(text, callback);
        }

        public CommonDialog.Builder setPositiveButton(String positiveText, View.OnClickListener listener) {
            params.positiveText = positiveText;
            params.positiveClickListener = listener;
            return Builder.this;
        }

        /**
         * 设置取消按钮的文本和事件
         */
        @Deprecated
        public CommonDialog.Builder setNeutralButton(@StringRes int neutralText, View.OnClickListener listener) {
            // Neutral buttons are shown from text alone, unlike positive and negative, which also
            // need a listener or callback.
            params.neutralText = ResUtil.getString(neutralText);
            params.neutralClickListener = listener;
            return Builder.this;
        }

        /**
         * 设置取消按钮的文本和事件
         *
         * @param callback 按钮事件回调函数
         */
        public CommonDialog.Builder setNeutralButton(@StringRes int neutralText, ActionCallback callback) {
            params.neutralText = ResUtil.getString(neutralText);
            params.neutralCallback = callback;
            return Builder.this;
        }

        /**
         * 设置取消按钮的文本和事件
         */
        @Deprecated
        public CommonDialog.Builder setNeutralButton(String neutralText, View.OnClickListener listener) {
            params.neutralText = neutralText;
            params.neutralClickListener = listener;
            return Builder.this;
        }

        /**
         * 设置取消按钮的文本和事件
         *
         * @param callback 按钮事件回调函数
         */
        public CommonDialog.Builder setNeutralButton(String neutralText, ActionCallback callback) {
            params.neutralText = neutralText;
            params.neutralCallback = callback;
            return Builder.this;
        }

        /**
         * 设置取消按钮的文本和事件
         *
         * @param callback 按钮事件回调函数
         */
        public CommonDialog.Builder setNegativeButton(@StringRes int negativeText, ActionCallback callback) {
            params.negativeText = ResUtil.getString(negativeText);
            params.negativeCallback = callback;
            return Builder.this;
        }

        /**
         * 设置取消按钮的文本和事件
         *
         * @param callback 按钮事件回调函数
         */
        public CommonDialog.Builder setNegativeButton(String negativeText, ActionCallback callback) {
            params.negativeText = negativeText;
            params.negativeCallback = callback;
            return Builder.this;
        }

        /**
         * 设置取消按钮的文本和事件
         */
        @Deprecated
        public CommonDialog.Builder setNegativeButton(@StringRes int negativeText, View.OnClickListener listener) {
            params.negativeText = ResUtil.getString(negativeText);
            params.negativeClickListener = listener;
            return Builder.this;
        }

        /**
         * 设置取消按钮的文本和事件
         */
        @Deprecated
        public CommonDialog.Builder setNegativeButton(String negativeText, View.OnClickListener listener) {
            params.negativeText = negativeText;
            params.negativeClickListener = listener;
            return Builder.this;
        }

        /**
         * 设置弹窗的标题
         */
        public CommonDialog.Builder setTitle(@StringRes int title) {
            params.title = ResUtil.getString(title);
            return Builder.this;
        }

        /**
         * 设置弹窗标题
         */
        /** Whether the title is shown (default: shown when set). */
        public CommonDialog.Builder setShowTitle(boolean show) {
            params.showTitle = show;
            return Builder.this;
        }

        /** Whether a touch outside closes the dialog (default: as setCancelable). */
        public CommonDialog.Builder setCanceledOnTouchOutside(boolean cancel) {
            // Stored as a Boolean so that an unset value can be told apart from false.
            params.canceledOnTouchOutside = cancel;
            return Builder.this;
        }

        /** Same as build. */
        public CommonDialog create() {
            return build();
        }

        /** Same as setPositiveButton(text, listener). */
        public CommonDialog.Builder setPositiveViewButton(String positiveText, View.OnClickListener listener) {
            params.positiveText = positiveText;
            params.positiveClickListener = listener;
            return Builder.this;
        }

        /** Same as setNegativeButton(text, listener). */
        public CommonDialog.Builder setNegativeViewButton(String negativeText, View.OnClickListener listener) {
            params.negativeText = negativeText;
            params.negativeClickListener = listener;
            return Builder.this;
        }

        /** same as setPositiveButton(text, callback) */
        public CommonDialog.Builder setPositiveCallback(String positiveText, ActionCallback callback) {
            return setPositiveButton(positiveText, callback);
        }

        /** same as setNegativeButton(text, callback) */
        public CommonDialog.Builder setNegativeCallback(String negativeText, ActionCallback callback) {
            return setNegativeButton(negativeText, callback);
        }

        /** the default look and behaviour: light theme, the buttons' callbacks decide when to dismiss */
        public CommonDialog.Builder applyDefaults() {
            // Overrides an earlier setDarkTheme(true) and setAutoDismiss(true); call it before the
            // setters meant to differ from the defaults.
            setDarkTheme(false);
            return setAutoDismiss(false);
        }

        public CommonDialog.Builder setTitle(String title) {
            params.title = title;
            return Builder.this;
        }

        @Deprecated
        public Builder(Context cxt) {
            // Removes one wrapper level: a ContextWrapper around an Activity stores the Activity;
            // any other context is stored as passed.
            Context context = cxt;
            if (cxt instanceof ContextWrapper) {
                context = ((ContextWrapper) cxt).getBaseContext();
            }
            if (context instanceof Activity) {
                params = new CommonDialogParams(context);
            } else {
                params = new CommonDialogParams(cxt);
            }
        }

        public Builder(Activity activity) {
            params = new CommonDialogParams(activity);
        }

        public CommonDialog show() {

            // Builds only on the first show or if build was never called, so setters used after
            // that do not change the dialog shown here.
            if (dialog == null) {
                dialog = params.build();
            }

            Context context = params.contextRef.get();
            // An Activity is checked as is; otherwise only one wrapper level is removed before the
            // Activity check below.
            if (!(context instanceof Activity) && context instanceof ContextWrapper) {
                // An Activity is used as is; other wrappers lose one level, so an Application
                // context is not treated as an Activity.
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context != null) {
                if (params != null && context instanceof Activity) {
                    // A dead Activity gets no show call, but the dialog stays built and stored.
                    if(!((Activity) context).isFinishing()&&!((Activity) context).isDestroyed()){
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                }else{
                    // Non-Activity contexts are shown without a lifecycle check.
                    if (dialog != null) {
                        dialog.show();
                    }
                }

            }
            // A new wrapper is returned every call, even when nothing was shown or the dialog is
            // null.
            return new CommonDialog(dialog);
        }

    }
}
