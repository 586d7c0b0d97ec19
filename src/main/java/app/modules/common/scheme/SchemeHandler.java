package app.modules.common.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.common.SetSexActivity;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.main.account.AccountManagerActivity;
import com.evmebex.android.main.activity.AboutActivity;
import com.evmebex.android.main.activity.AccountSecurityActivity;
import com.evmebex.android.main.activity.ChatPromptActivity;
import com.evmebex.android.main.activity.DebugActivity;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.android.main.activity.MsgPromptActivity;
import com.evmebex.android.main.activity.PrivateSettingActivity;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.android.main.activity.VoiceCallSettingActivity;
import com.evmebex.android.me.activity.ReProfileModifyActivity;
import com.evmebex.android.me.activity.SetAreaActivity;
import com.evmebex.android.me.view.UserSexSettingRemindDialog;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens the app's own pages that app links name ({@code <scheme>://<action>?result=<json>}): the
 * settings, account, profile and debug pages. The JSON's entries go to the page as its extras
 * (strings, numbers, booleans as they are). Web links and other actions are not handled here
 * (answer false), so the caller can hand them on to the link router.
 */
public final class SchemeHandler {

    private SchemeHandler() {
    }

    /** The page an action opens, or null. */
    static Class<? extends Activity> pageOf(String action) {
        switch (action) {
            case "enterSetting":
                return SettingActivity.class;
            case "enterAccountSecurity":
                return AccountSecurityActivity.class;
            case "enterMsgPrompt":
                return MsgPromptActivity.class;
            case "enterChatPrompt":
                return ChatPromptActivity.class;
            case "enterPrivateSetting":
                return PrivateSettingActivity.class;
            case "enterVoiceCallSetting":
                return VoiceCallSettingActivity.class;
            case "enterAbout":
                return AboutActivity.class;
            case "enterFeedback":
                return GameFeedBackActivity.class;
            case "enterProfileModify":
                return ReProfileModifyActivity.class;
            case "enterSetArea":
                return SetAreaActivity.class;
            case "enterSetSex":
                return SetSexActivity.class;
            case "enterAccountManager":
                return AccountManagerActivity.class;
            case "enterDebug":
                return DebugActivity.class;
            default:
                return null;
        }
    }

    public static boolean handle(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String action = uri.getHost();
        if (scheme == null || action == null || scheme.startsWith("http")) {
            return false;
        }
        if (context == null) {
            context = AppManager.getAppManager().topActivity();
            if (context == null) {
                return false;
            }
        }
        Bundle extras = extrasOf(url);
        if ("showSexRemind".equals(action)) {
            return showSexRemind(context, extras);
        }
        Class<? extends Activity> page = pageOf(action);
        if (page == null) {
            return false;
        }
        Intent intent = new Intent(context, page);
        if (page == GameFeedBackActivity.class) {
            // where the feedback was opened from: this link (a feed_from of the link's own comes with the extras)
            intent.putExtra("feed_from", url);
        }
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** The reminder to set one's sex, over the screen on top (cancelable unless the link says no). */
    private static boolean showSexRemind(Context context, Bundle extras) {
        Activity top = context instanceof FragmentActivity ? (Activity) context : AppManager.getAppManager().topActivity();
        if (!(top instanceof FragmentActivity)) {
            return false;
        }
        UserSexSettingRemindDialog dialog = new UserSexSettingRemindDialog();
        Bundle args = new Bundle();
        args.putBoolean(UserSexSettingRemindDialog.IS_CANCELABLE, extras.getBoolean("is_cancelable", true));
        dialog.setArguments(args);
        dialog.show(((FragmentActivity) top).getSupportFragmentManager(), "UserSexSettingRemindDialog");
        return true;
    }

    /** The "result" JSON of the link as extras. */
    private static Bundle extrasOf(String url) {
        Bundle bundle = new Bundle();
        int at = url.indexOf("result=");
        if (at < 0) {
            return bundle;
        }
        String json = url.substring(at + "result=".length());
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (Exception e) {
            try {
                object = new JSONObject(Uri.decode(json));
            } catch (Exception e2) {
                return bundle;
            }
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value != null && value != JSONObject.NULL) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
