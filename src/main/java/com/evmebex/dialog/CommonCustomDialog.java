/*
 * Shows a dialog from the common_custom_dialog layout with an optional title, either one button or
 * a left/right pair, and a content area handed to a callback. The dialog owns one ViewHolder.
 * onCreate inflates the layout, stores each view in the holder and calls refresh, which reads the
 * holder's params to set texts, visibilities, listeners and cancel behaviour. setConfirmEnabled
 * recolours the right button and attaches or removes its listener, so it can also toggle the
 * confirm action later. Params must be on the holder before the dialog is first shown, because
 * onCreate reaches bindViews, which reads it directly.
 */
package com.evmebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.common.R;

public class CommonCustomDialog extends Dialog {


    /**
     * Receives the dialog_content layout each time bindViews runs, so callers add their own views
     * there; a second refresh calls it again with the same layout.
     */
    public interface ContentCallback {
        void onContentReady(RelativeLayout contentLayout);
    }

    /**
     * Created in the constructor so callers can fill params before showing; its view fields stay
     * null until onCreate binds them.
     */
    public ViewHolder viewHolder = null;

    public CommonCustomDialog(Context context) {
        super(context, R.style.common_dialog);
        viewHolder = new ViewHolder();
    }

    /**
     * 隐藏软键盘
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard can only be hidden through a focused view's window token; with no focused
        // view, or no input service, nothing happens.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 设置确认按钮可用或不可用
     */
    public void setConfirmEnabled(boolean enabled) {
        // Needs the right button bound by onCreate and params set on the holder. Enabled puts back
        // params.rightClickListener with the normal colour; disabled greys the text and removes
        // the listener, so taps do nothing rather than merely looking inactive.
        if (enabled) {
            viewHolder.getRightButton().setTextColor(ResUtil.getColor(R.color.lyg_font_color_4));
            viewHolder.getRightButton().setOnClickListener(viewHolder.getParams().rightClickListener);
        } else {
            viewHolder.getRightButton().setTextColor(ResUtil.getColor(R.color.dark_B8BDC6));
            viewHolder.getRightButton().setOnClickListener(null);
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard while the dialog is still showing, then dismisses.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_custom_dialog);
        // Every holder view is stored before refresh, because bindViews reads all of them; refresh
        // must stay the last step.
        viewHolder.setTitleView(findViewById(R.id.title));
        viewHolder.setContentLayout(findViewById(R.id.dialog_content));
        viewHolder.setLeftButton(findViewById(R.id.dialog_left_button));
        viewHolder.setRightButton(findViewById(R.id.dialog_right_button));
        viewHolder.setSingleButton(findViewById(R.id.dialog_button));
        viewHolder.setSingleButtonLayout(findViewById(R.id.dialog_one_button));
        viewHolder.setTwoButtonLayout(findViewById(R.id.dialog_two_button));
        viewHolder.refresh();
    }

    /**
     * 弹窗自定义视图
     */
    public class ViewHolder {

        public TextView titleView = null;
        public TextView singleButton = null;
        public TextView leftButton = null;
        public TextView rightButton = null;
        public RelativeLayout singleButtonLayout = null;
        public RelativeLayout twoButtonLayout = null;
        public RelativeLayout contentLayout = null;
        public Builder.CommonDialogParams params;
        /**
         * Read by bindViews instead of anything in params; left false, neither the back key nor a
         * touch outside closes the dialog.
         */
        public boolean cancelable = false;

        public TextView setTitleView(TextView view) {
            titleView = view;
            return view;
        }

        public RelativeLayout setContentLayout(RelativeLayout view) {
            contentLayout = view;
            return view;
        }

        public TextView setLeftButton(TextView view) {
            leftButton = view;
            return view;
        }

        public TextView getRightButton() {
            return rightButton;
        }

        public TextView setRightButton(TextView view) {
            rightButton = view;
            return view;
        }

        public TextView setSingleButton(TextView view) {
            singleButton = view;
            return view;
        }

        public RelativeLayout setSingleButtonLayout(RelativeLayout layout) {
            singleButtonLayout = layout;
            return layout;
        }

        public RelativeLayout setTwoButtonLayout(RelativeLayout layout) {
            twoButtonLayout = layout;
            return layout;
        }

        public void refresh() {
            bindViews();
        }

        public Builder.CommonDialogParams getParams() {
            return this.params;
        }

        public final void bindViews() {
            //绑定标题
            if (titleView != null) {
                // The title is shown only for a non-null, non-empty string; otherwise it is
                // removed from the layout with GONE.
                if (params.title != null && !"".equalsIgnoreCase(params.title)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(params.title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }

            // 绑定左右侧按钮 和 单个按钮
            if ((singleButton != null) && (!StringUtils.isEmpty(params.singleText))) {
                //如果单个按钮的布局要显示 则显示单个按钮布局
                singleButtonLayout.setVisibility(View.VISIBLE);
                // Reached when the single button exists and singleText is non-empty, so a set
                // singleText wins over any left/right texts, whose pair layout is hidden.
                twoButtonLayout.setVisibility(View.GONE);

                singleButton.setText(params.singleText);
                singleButton.setOnClickListener(params.singleClickListener);
            } else {
                //反之 则显示双按钮布局
                twoButtonLayout.setVisibility(View.VISIBLE);
                // The pair layout is shown whenever the single-button case does not apply, even if
                // both side buttons end up hidden below.
                singleButtonLayout.setVisibility(View.GONE);

                //先看看左右按钮是否为空
                if (leftButton != null) {
                    // A side button keeps its place only when it has both text and a listener; for
                    // example leftText "Cancel" with a null leftClickListener hides the left
                    // button.
                    if (params.leftText != null && !"".equalsIgnoreCase(params.leftText)) {
                        if (params.leftClickListener != null) {
                            leftButton.setText(params.leftText);
                            leftButton.setOnClickListener(params.leftClickListener);
                        } else {
                            leftButton.setVisibility(View.GONE);
                        }
                    } else {
                        leftButton.setVisibility(View.GONE);
                    }
                }

                // The right button follows the same rule: non-empty text and a listener, or GONE.
                if (rightButton != null) {
                    if (params.rightText != null && !"".equalsIgnoreCase(params.rightText)) {
                        if (params.rightClickListener != null) {
                            rightButton.setText(params.rightText);
                            rightButton.setOnClickListener(params.rightClickListener);
                        } else {
                            rightButton.setVisibility(View.GONE);
                        }
                    } else {
                        rightButton.setVisibility(View.GONE);
                    }
                }
            }

            //如果有内容回调
            if (params.contentCallback != null) {
                //则进行回调内容
                params.contentCallback.onContentReady(contentLayout);
            }

            // Outside taps and the back key are enabled or disabled together, from the holder's
            // cancelable flag.
            if (cancelable == true) {
                setCanceledOnTouchOutside(true);// 可以点击弹窗外部取消
                setCancelable(true);// 可以用“返回键”取消
            } else {
                setCanceledOnTouchOutside(false);// 不可以点击弹窗外部取消
                setCancelable(false);// 不可以用“返回键”取消
            }
            // Runs last so that, when buttonsEnabled is false, it removes the right listener the
            // pair branch just attached and greys the text.
            setConfirmEnabled(params.buttonsEnabled);
        }
    }

    public static class Builder {

        /**
         * Plain value holder read by bindViews; buttonsEnabled starts true so the confirm button
         * is active unless cleared.
         */
        public static class CommonDialogParams {
            public String title;
            public String singleText;
            public String leftText;
            public String rightText;
            public boolean buttonsEnabled = true;
            public View.OnClickListener singleClickListener = null;
            public View.OnClickListener leftClickListener = null;
            public View.OnClickListener rightClickListener = null;

            public ContentCallback contentCallback;

            /**
             * The context argument is not kept.
             */
            public CommonDialogParams(Context context) {
            }
        }

        public Builder(Context context) {
            new CommonDialogParams(context);
        }
    }

}
