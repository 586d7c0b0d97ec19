package app.modules.main.order.play;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import com.evmebex.pay.events.EventPlayPushPopup;

/**
 * The popup of a play-order push (EventPlayPushPopup): one per activity at a time.
 */
public class PlayPushPopupManager {

    private static final PlayPushPopupManager INSTANCE = new PlayPushPopupManager();
    private static final Map<Activity, Dialog> SHOWING = new WeakHashMap<>();

    public static PlayPushPopupManager getInstance() {
        return INSTANCE;
    }

    public static synchronized boolean isShowing(Activity activity) {
        Dialog d = SHOWING.get(activity);
        return d != null && d.isShowing();
    }

    public synchronized void show(Activity activity, EventPlayPushPopup bean) {
        if (bean == null || isShowing(activity)) {
            return;
        }
        Dialog d = showPopup(activity, "Play order", bean.getContent(), null, () -> {
            synchronized (PlayPushPopupManager.class) {
                SHOWING.remove(activity);
            }
        });
        if (d != null) {
            SHOWING.put(activity, d);
        }
    }

    /** Closes every popup still shown. */
    public synchronized void release() {
        for (Dialog d : SHOWING.values().toArray(new Dialog[0])) {
            if (d != null && d.isShowing()) {
                d.dismiss();
            }
        }
        SHOWING.clear();
    }

    /** Closes the popup shown over that activity. */
    public synchronized void release(Activity activity) {
        Dialog d = SHOWING.remove(activity);
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    /**
     * Shows a title and text over the activity; a tap on "OK" closes it, and so does a tap on the
     * text when onTextClick is given, after running it.
     */
    public static Dialog showPopup(final Activity activity, String title, String text, final Runnable onTextClick,
                                   final Runnable onClose) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.WHITE);
        TextView t = new TextView(activity);
        t.setText(title == null ? "" : title);
        t.setTextColor(Color.BLACK);
        t.setTextSize(17);
        box.addView(t);
        TextView m = new TextView(activity);
        m.setText(text == null ? "" : text);
        m.setTextColor(Color.DKGRAY);
        if (onTextClick != null) {
            m.setOnClickListener(v -> {
                onTextClick.run();
                dialog.dismiss();
            });
        }
        box.addView(m);
        TextView ok = new TextView(activity);
        ok.setText("OK");
        ok.setTextColor(Color.BLUE);
        ok.setPadding(0, pad, 0, 0);
        ok.setOnClickListener(v -> dialog.dismiss());
        box.addView(ok);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> {
            if (onClose != null) onClose.run();
        });
        dialog.show();
        return dialog;
    }
}
