/*
 * Builds the account notice in code. The Builder collects a message and an optional confirm
 * listener. show() lays out a padded white column with the message and a confirm text, then shows
 * a dialog that a back press cannot dismiss. With no listener the confirm text dismisses the
 * dialog; a listener replaces that dismissal.
 */
package com.evmebex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.common.R;

/**
 * The account notice (e.g. "this account is blocked, contact customer service"): a message that may
 * hold links and one confirm button.
 */
public class AccountDialog extends Dialog {

    private AccountDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private View.OnClickListener confirm;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setOnConfirmListener(View.OnClickListener listener) {
            this.confirm = listener;
            return this;
        }

        public Builder setOnButtonClickListener(View.OnClickListener listener) {
            return setOnConfirmListener(listener);
        }

        /** Builds and shows the dialog (null when the activity is finishing). */
        public AccountDialog show() {
            // A null context, or an activity that is finishing, yields null with nothing shown, so
            // callers must check the result.
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                return null;
            }
            final AccountDialog dialog = new AccountDialog(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            // 20 dp in pixels: on a density of 2 this is 40 px, used on every side and above the
            // confirm text.
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.setBackgroundColor(Color.WHITE);
            TextView text = new TextView(context);
            text.setText(message == null ? "" : message);
            text.setTextColor(Color.BLACK);
            // Lets clickable spans in the message, such as links, respond to taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            box.addView(text);
            TextView ok = new TextView(context);
            ok.setText(context.getString(R.string.a_0173));
            ok.setTextColor(Color.BLUE);
            ok.setPadding(0, pad, 0, 0);
            // The listener field is read at tap time, so setting it later on the same Builder
            // still takes effect. A listener that wants the dialog gone must dismiss it itself.
            ok.setOnClickListener(v -> {
                if (confirm != null) {
                    confirm.onClick(v);
                } else {
                    dialog.dismiss();
                }
            });
            box.addView(ok);
            dialog.setContentView(box);
            // A back press cannot close the notice, so the confirm text is the only way out unless
            // code dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        }
    }
}
