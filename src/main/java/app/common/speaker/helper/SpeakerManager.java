package app.common.speaker.helper;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmebex.vip.bean.SpeakerResult;

import app.core.service.AppManager2;
import app.core.user.UserSession;

/**
 * The room keyboards' horn (小喇叭) mode: a horn message goes to the whole room. The horn button
 * toggles the mode; while it is on, the row with the user's remaining horns shows and the input's
 * hint says what a horn costs once they are used up.
 */
public final class SpeakerManager {
    /** The user's remaining horns, as the server last told (SpeakerResult). */
    private static volatile int remainingHorns;

    private SpeakerManager() {
    }

    public static void setRemaining(SpeakerResult result) {
        remainingHorns = result == null ? 0 : Math.max(0, result.getNum());
    }

    /**
     * Switches horn mode and shows it on the keyboard's views.
     *
     * @return the new mode: true while horn messages are sent
     */
    public static boolean toggleSpeaker(View button, TextView numView, View row, EditText input, boolean on,
                                        String hint, String roomId, String source) {
        boolean nowOn = !on;
        if (button != null) {
            button.setSelected(nowOn);
        }
        if (row != null) {
            row.setVisibility(nowOn ? View.VISIBLE : View.GONE);
        }
        if (input != null) {
            input.setHint(nowOn ? hornHint() : hint);
        }
        if (numView != null) {
            updateSpeakerNum(numView);
        }
        return nowOn;
    }

    /** Shows the user's remaining horns. */
    public static void updateSpeakerNum(TextView numView) {
        numView.setText(String.valueOf(remainingHorns));
    }

    /** Opens the horn upgrade page of the room. */
    public static void openUpgrade(Activity activity, String roomId, String source) {
        AppManager2.getInstance().getNavigator().openScheme(activity,
                "evmebex://speaker/upgrade?roomId=" + roomId + "&source=" + (source == null ? "" : source));
    }

    public static void openSpeakerUpgrade(Activity activity, String roomId, String source) {
        openUpgrade(activity, roomId, source);
    }

    private static String hintCost() {
        return String.valueOf(UserSession.getSpeakerCost());
    }

    private static String hornHint() {
        return remainingHorns > 0 ? "小喇叭剩余" + remainingHorns + "个" : "发送小喇叭需" + hintCost() + "狗粮";
    }
}
