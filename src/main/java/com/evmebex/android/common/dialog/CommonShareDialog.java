/*
 * Builds a share dialog with a title, an emoji-rendered message, an icon loaded from a URL, an
 * optional comment box and up to two buttons. Builder gathers settings in CommonDialogParams.
 * show() creates the dialog, copies the params into its ShareContent with applyTo, then shows it,
 * and the resulting onCreate binds the layout's views into that ShareContent and calls refresh so
 * that updateViews applies the fields. Button clicks hide the keyboard, run the caller's listener
 * and record the click, and getComment reads back the typed text.
 */
package com.evmebex.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.oss.R;
import com.evmebex.widgets.emoji.SmileUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

public class CommonShareDialog extends Dialog {
	/**
	 * Created by the constructor. Builder.show fills it before dialog.show runs onCreate, which
	 * binds it to the views and refreshes it.
	 */
	public ShareContent content = null;
	
	public CommonShareDialog(Context context) {
		super(context, R.style.common_dialog);
		content = new ShareContent();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.evmebex.reactnative.R.layout.common_share_dialog);
		
		ShareContent.bindTitleView(content, (TextView)findViewById(R.id.dialog_title));
		ShareContent.bindMessageView(content, (TextView)findViewById(com.evmebex.reactnative.R.id.share_content));
		ShareContent.bindIconView(content, (ImageView)findViewById(com.evmebex.reactnative.R.id.share_icon));
		ShareContent.bindLeftButton(content, (TextView)findViewById(R.id.dialog_left_button));
		ShareContent.bindRightButton(content, (TextView)findViewById(R.id.dialog_right_button));
		// If the layout lacks this id, commentView stays null and readComment returns an empty
		// string.
		ShareContent.bindCommentView(content, (EditText)findViewById(com.luck.picture.lib.R.id.comment_message));
		ShareContent.bindButtonLayout(content, (RelativeLayout)findViewById(R.id.dialog_two_button));
		ShareContent.refresh(content);
	}
	
	public String getComment() {
		// Returns an empty string when there is no content; otherwise it returns the comment box
		// text, which is also empty until onCreate has bound the box.
		return (content != null) ? ShareContent.getCommentText(content) : "";
	}

	/** The text typed in the input box: same as getComment. */
	public String getInputText() {
		return getComment();
	}

	/**
	 * Static accessor that Builder.show uses to reach the new dialog's content.
	 */
	public static ShareContent getContent(CommonShareDialog dialog) {
		return dialog.content;
	}

    public class ShareContent {
        public String title = "";
        public String message = "";
        public String imageUrl = "";
        /**
         * When this is 0, the default chat-share drawable is the placeholder while imageUrl loads;
         * any other value is used as the placeholder itself.
         */
        public int imageRes = 0;
        public String leftText = "";
        public String rightText = "";
        /**
         * Copied from the Builder's editable flag and used only to show or hide the comment box.
         */
        public boolean commentVisible = false;
        
        public View.OnClickListener leftListener = null;
        public View.OnClickListener rightListener = null;
        
        public TextView titleView = null;
        public TextView messageView = null;
        public ImageView iconView = null;
        public TextView leftButton = null;
        public TextView rightButton = null;
        public EditText commentView = null;
        public RelativeLayout buttonLayout = null;
        
        public boolean cancelable = false;

        public static RelativeLayout bindButtonLayout(ShareContent content, RelativeLayout view) {
        	content.buttonLayout = view;
            return view;
        }

        public static TextView bindTitleView(ShareContent content, TextView view) {
            content.titleView = view;
            return view;
        }

        public static TextView bindMessageView(ShareContent content, TextView view) {
        	content.messageView = view;
            return view;
        }
        
        public static ImageView bindIconView(ShareContent content, ImageView view) {
        	content.iconView = view;
            return view;
        }

        public static TextView bindLeftButton(ShareContent content, TextView view) {
        	content.leftButton = view;
            return view;
        }

        public static TextView bindRightButton(ShareContent content, TextView view) {
        	content.rightButton = view;
            return view;
        }

        public static EditText bindCommentView(ShareContent content, EditText view) {
        	content.commentView = view;
            return view;
        }
        
        public static void refresh(ShareContent content) {
            content.updateViews();
        }
        
        public static String getCommentText(ShareContent content) {
        	return content.readComment();
        }
        
        /**
         * Only stores the flag and returns the argument; the dialog picks it up the next time
         * updateViews runs.
         */
        public static boolean setCancelable(ShareContent content, boolean cancelable) {
        	content.cancelable = cancelable;
        	return cancelable;
        }

        /**
         * messageView is passed to KeyboardUtils to hide the keyboard. The caller's listener then
         * runs, and the click is tracked last.
         */
        @SensorsDataInstrumented
        private void onLeftClick(View view) {
        	KeyboardUtils.hideKeyboard(messageView);
            if (this.leftListener != null) {
            	this.leftListener.onClick(view);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private void onRightClick(View view) {
        	KeyboardUtils.hideKeyboard(messageView);
        	if (this.rightListener != null) {
        		this.rightListener.onClick(view);
        	}
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public final String readComment() {
        	// An unbound box or null text gives an empty string.
        	return (commentView != null && commentView.getText() != null) ? commentView.getText().toString() : "";
        }
        
        public final void updateViews() {
            if (titleView != null) {
                if (this.title == null || "".equalsIgnoreCase(this.title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.title);
                }
            }

            if (messageView != null) {
                if (StringUtils.isEmpty(this.message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    Spannable span = SmileUtils.getSmiledText(getContext(), this.message);
                    // 设置内容
                    messageView.setText(span, TextView.BufferType.SPANNABLE);
                }
            }
            
            if (iconView != null) {
                // With a URL, the image loads behind a placeholder: the default chat-share
                // drawable when imageRes is 0, otherwise imageRes. Without a URL the no-image
                // drawable is set and imageRes is ignored. For example, setIcon("", someRes) shows
                // the no-image drawable.
                if (!StringUtils.isEmpty(imageUrl)) {
                	if(imageRes == 0){
                		ImageRequestBuilder request = ImageLoader2.load(imageUrl).builder();
                		request.placeholder(com.evmebex.reactnative.R.drawable.img_default_chat_share);
                		request.build().into(iconView);
                	}else{
                		ImageRequestBuilder request = ImageLoader2.load(imageUrl).builder();
                		request.placeholder(imageRes);
                		request.build().into(iconView);
                	}
                } else {
                    iconView.setImageResource(com.evmebex.reactnative.R.drawable.img_noimg_chat_share);
                }
            }

            // The button row is made visible on every refresh, even when both buttons below end up
            // hidden.
            buttonLayout.setVisibility(View.VISIBLE);

            if (leftButton != null) {
                // A button needs non-empty text and a listener. For example,
                // setLeftButton("Cancel", null) leaves the left button hidden.
                if (this.leftText == null || "".equalsIgnoreCase(this.leftText) || this.leftListener == null) {
                	leftButton.setVisibility(View.GONE);
                } else {
                	leftButton.setVisibility(View.VISIBLE);
                	leftButton.setText(this.leftText);
                	// The click goes through onLeftClick rather than straight to the listener, so
                	// the keyboard is hidden first and the click is tracked afterwards.
                	leftButton.setOnClickListener(v -> onLeftClick(v));
                }
            }

            if (rightButton != null) {
                if (this.rightText == null || "".equalsIgnoreCase(this.rightText) || this.rightListener == null) {
                	rightButton.setVisibility(View.GONE);
                } else {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText(this.rightText);
                    rightButton.setOnClickListener(v -> onRightClick(v));
                }
            }
            
            if (commentView != null) {
                if (this.commentVisible) {
                	commentView.setVisibility(View.VISIBLE);
                } else {
                	commentView.setVisibility(View.GONE);
                }
            }

            setCanceledOnTouchOutside(cancelable);
            // Qualified with the outer class because ShareContent's own static setCancelable hides
            // the dialog's method of the same name inside this class.
            CommonShareDialog.this.setCancelable(cancelable);
        }
    }

    /**
     * Each setter writes into params and returns this, so calls can be chained before show.
     */
    public static class Builder {
        public CommonDialogParams params = null;
        
        public Builder(Context context) {
            params = new CommonDialogParams(context);
        }

        public Builder setIcon(String imageUrl, int iconRes) {
            // iconRes serves only as the placeholder while imageUrl loads; updateViews ignores it
            // when the URL is empty.
            params.imageUrl = imageUrl;
            params.iconRes = iconRes;
            return this;
        }

        /** Same as setIcon. */
        public Builder setImage(String imageUrl, int iconRes) {
            return setIcon(imageUrl, iconRes);
        }

        /** Shows the input box: same as setEditable. */
        public Builder setShowInput(boolean show) {
            return setEditable(show);
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public Builder setLeftButton(String text, View.OnClickListener listener) {
            params.leftText = text;
            params.leftListener = listener;
            return this;
        }

        public Builder setRightButton(String text, View.OnClickListener listener) {
        	params.rightText = text;
        	params.rightListener = listener;
        	return this;
        }

        /** Shows the input box: same as setEditable. */
        public Builder setShowEdit(boolean show) {
            return setEditable(show);
        }

        /** The cancel button (the left one). */
        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            return setLeftButton(text, listener);
        }

        /** The confirm button (the right one). */
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            return setRightButton(text, listener);
        }

        public Builder setEditable(boolean editable) {
        	params.editable = editable;
        	return this;
        }
        
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a new dialog from the current params. The params are applied before
         * dialog.show, because show runs onCreate, whose refresh reads them.
         */
        public CommonShareDialog show() {
        	CommonShareDialog dialog = new CommonShareDialog(params.context);
            params.applyTo(CommonShareDialog.getContent(dialog));
            dialog.show();
            
            return dialog;
        }

        public static class CommonDialogParams {
            public String title = "";
            public String content = "";
            public String imageUrl = "";
            public int iconRes;
            public String leftText = "";
            public String rightText = "";
            
            public View.OnClickListener leftListener = null;
            public View.OnClickListener rightListener = null;
            
            public boolean editable = false;
            
            public boolean cancelable = false;

            public Context context = null;

            public CommonDialogParams(Context context) {
                this.context = context;
            }

            /**
             * Copies field by field, mapping content to message, iconRes to imageRes and editable
             * to commentVisible. Changes made to params after this call do not reach the dialog.
             */
            public void applyTo(ShareContent content) {
            	content.title = this.title;
            	content.message = this.content;
            	content.leftText = this.leftText;
            	content.rightText = this.rightText;
            	content.leftListener = this.leftListener;
            	content.rightListener = this.rightListener;
            	content.imageUrl = this.imageUrl;
            	content.imageRes = this.iconRes;
            	content.commentVisible = this.editable;
                ShareContent.setCancelable(content, this.cancelable);
            }
        }
    }
}
