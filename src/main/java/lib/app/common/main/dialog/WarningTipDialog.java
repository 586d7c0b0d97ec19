package lib.app.common.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evmebex.android.cmd.WaringTip9236;

/**
 * The platform's warning to the user (command 9236): its title and text, and one button that
 * closes it. It can't be dismissed by back or a touch outside, so the user has to acknowledge it.
 */
public class WarningTipDialog extends AlertDialog {

    public WarningTipDialog(Context context, WaringTip9236 tip) {
        super(context);
        if (tip != null) {
            setTitle(tip.getTitle());
            setMessage(tip.getContent());
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setButton(DialogInterface.BUTTON_POSITIVE, "我知道了", (dialog, which) -> dialog.dismiss());
    }
}
