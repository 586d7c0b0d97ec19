/*
 * Shows a dialog with a title, an emoji-rendered message and one button, all driven by the
 * PraiseContent object created with the dialog. onCreate inflates the layout, binds the three
 * TextViews into that content, then calls refresh, which copies the content's fields onto the
 * views. Callers fill the content's fields before the dialog is created; onCreate applies them
 * through its single refresh call.
 */
package com.evmebex.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.oss.R;
import com.evmebex.widgets.emoji.SmileUtils;

public class CommonPraiseDialog extends Dialog {
	/**
	 * Created in the constructor, so it is never null and can be filled before the dialog is
	 * shown.
	 */
	public PraiseContent content = null;
	
	public CommonPraiseDialog(Context context) {
		super(context, R.style.common_dialog);
		content = new PraiseContent();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_praise_dialog);
		
		// Views must be bound before refresh, because updateViews skips any view that is still
		// null.
		PraiseContent.bindTitleView(content, (TextView)findViewById(R.id.title));
		PraiseContent.bindMessageView(content, (TextView)findViewById(R.id.message));
		PraiseContent.bindButtonView(content, (TextView)findViewById(androidx.core.R.id.dialog_button));
		PraiseContent.refresh(content);
	}

	/**
	 * A non-static inner class, so updateViews can reach the enclosing dialog's context and cancel
	 * settings.
	 */
	public class PraiseContent {
		public String title = "";
		public String message = "";
        public String buttonText = "";
        public View.OnClickListener buttonListener = null;
        
		public TextView titleView = null;
		public TextView messageView = null;
        public TextView buttonView = null;
        
        /**
         * Applied to both back-key cancel and touch-outside cancel on each refresh. It defaults to
         * false, so neither the back key nor an outside touch dismisses the dialog.
         */
        public boolean cancelable = false;

        public static TextView bindTitleView(PraiseContent content, TextView view) {
            content.titleView = view;
            return view;
        }

        public static TextView bindMessageView(PraiseContent content, TextView view) {
            content.messageView = view;
            return view;
        }

        public static TextView bindButtonView(PraiseContent content, TextView view) {
            content.buttonView = view;
            return view;
        }
        
        public static void refresh(PraiseContent content) {
            content.updateViews();
        }

        private void updateViews() {
            if (titleView != null) {
                // A null or empty title hides the view, so the title takes no space.
                if (this.title == null || "".equalsIgnoreCase(this.title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.title);
                }
            }

            if (messageView != null) {
                if (StringUtils.isEmpty(message)){
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    // SmileUtils turns the message into a Spannable so that emoji codes render,
                    // and it is set with the SPANNABLE buffer type.
                    Spannable span = SmileUtils.getSmiledText(getContext(), this.message);
                    // 设置内容
                    messageView.setText(span, TextView.BufferType.SPANNABLE);
                }
            }

            if (buttonView != null) {
                // The button needs both text and a listener, otherwise it is hidden. The showing
                // branch sets it VISIBLE, so a later refresh brings a hidden button back.
                if (this.buttonText == null || "".equalsIgnoreCase(this.buttonText) || this.buttonListener == null) {
                	buttonView.setVisibility(View.GONE);
                } else {
                    buttonView.setVisibility(View.VISIBLE);
                    buttonView.setText(this.buttonText);
                    buttonView.setOnClickListener(buttonListener);
                }
            }

            setCanceledOnTouchOutside(cancelable);
            setCancelable(cancelable);
        }
    }

    public static class Builder {
        public Builder(Context context) {
            new CommonDialogParams(context);
        }

        public static class CommonDialogParams {
            public CommonDialogParams(Context context) {
            }
        }
    }
}
