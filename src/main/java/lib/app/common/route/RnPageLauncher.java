package lib.app.common.route;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a React Native page of the app config (an RnEntity's endpoint) in LYGRNActivity: the
 * endpoint is the page's route name, the params its JSON launch option.
 */
public class RnPageLauncher {

    public static void open(Activity activity, String params, String endpoint) {
        if (activity == null || TextUtils.isEmpty(endpoint)) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.evmebex.reactnative.activity.LYGRNActivity");
        intent.putExtra("routeName", endpoint);
        intent.putExtra("json", params == null ? "{}" : params);
        activity.startActivity(intent);
    }

    /** The grab centre's launch params: isGameOrder 1 opens its game-order list. */
    public static String buildParams(int isGameOrder) {
        try {
            return new JSONObject().put("isGameOrder", isGameOrder).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
