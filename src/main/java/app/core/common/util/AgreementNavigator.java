package app.core.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.evmebex.android.lib.app.AppMaster;

import app.core.params.ParamsBuilder;
import app.core.service.AppManager2;
import app.core.service.CallService;
import app.modules.router.UrlRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the app's pages: the agreements (user agreement, privacy policy, the list of personal
 * information collected), served under the H5 address as {@code agreement/<id>}, any web page by
 * title and URL, and React Native scenes (through the app's CallService) by name and JSON.
 */
public final class AgreementNavigator {
    public static final String USER_AGREEMENT = "user";
    public static final String PRIVACY_POLICY = "privacy";
    public static final String INFO_LIST = "info_list";

    private AgreementNavigator() {
    }

    public static void openUserAgreement(Context context) {
        openAgreement(context, USER_AGREEMENT);
    }

    public static void openPrivacyPolicy(Context context) {
        openAgreement(context, PRIVACY_POLICY);
    }

    public static void openPrivacyAgreement(Context context) {
        openAgreement(context, PRIVACY_POLICY);
    }

    /** The agreement page of that id. */
    public static void openAgreement(Context context, String agreementId) {
        String title;
        if (USER_AGREEMENT.equals(agreementId)) {
            title = "用户协议";
        } else if (PRIVACY_POLICY.equals(agreementId)) {
            title = "隐私协议";
        } else if (INFO_LIST.equals(agreementId)) {
            title = "个人信息收集清单";
        } else {
            title = "";
        }
        open(context, title, AppMaster.getInstance().getH5ServiceAddr() + "agreement/" + agreementId);
    }

    /**
     * The React Native scene of that name with its parameters (JSON text): through the app's
     * CallService when React Native registered one, else on the app's React Native page.
     */
    public static void openScene(Context context, String json, String scene) {
        CallService service = AppManager2.getInstance().getCallService();
        if (service != null) {
            service.openScene(context, json, scene);
            return;
        }
        openRnPage(context, json, scene);
    }

    /** The React Native scene of that name with its parameters (JSON text) on the app's React Native page. */
    public static void openRnPage(Context context, String json, String scene) {
        JSONObject result = new JSONObject();
        try {
            result.put("routeName", scene);
            result.put("json", TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json));
        } catch (JSONException e) {
            return;
        }
        UrlRouter.getInstance().open(context, "evmebex://enterRNView?result=" + result);
    }

    /** The scene where the companion asks for the difference of an order's price. */
    public static void openDifferenceOrder(Context context, String orderId, String targetId, String targetName) {
        openScene(context, ParamsBuilder.create().put("orderId", orderId).put("targetId", targetId)
                .put("targetName", targetName).build(), "SCENE_DIFFERENCE_ORDER");
    }

    /** A companion's page for a game (his skills and price), opened from source. */
    public static void openGodPage(Context context, int godId, String userName, int gameId, int tab,
                                   String source, int into) {
        openScene(context, ParamsBuilder.create().put("currUserId", godId).put("userName", userName)
                .put("gameId", gameId).put("tab", tab).put("godplayeSource", source).put("into", into)
                .build(), "SCENE_GOD_SKILLS");
    }

    /** A web page in the app's web screen, under title. */
    public static void open(Context context, String title, String url) {
        UrlRouter.openWeb(context, url, title);
    }
}
