/*
 * Each of the two start methods runs at most once per process, guarded by its own flag under the
 * instance lock, and does nothing for a null context. initSdk starts the analytics SDK and binds
 * it to the user logged in at that moment. initServices registers the app's implementations of the
 * service interfaces in AppManager2 and creates the gift material manager. The two are
 * independent, and neither checks the other's flag.
 */
package app.modules.common.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.common.navigator.ChatNavigator;
import app.common.pay.helper.PayHelper;
import app.common.route.UrlHandler;
import app.common.router.RechargeNavigator;
import app.common.router.UrlConfig;
import app.core.common.util.AgreementNavigator;
import app.core.params.ParamsBuilder;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.service.CallControllerImpl;
import app.core.service.ChatLauncher;
import app.core.service.ChatModule;
import app.core.service.ChatModuleImpl;
import app.core.user.UserSession;
import app.modules.router.ChatRouter;
import app.modules.router.EmoticonsBinder;
import app.modules.router.PrivateChatRouter;
import app.modules.router.PublishRouter;
import app.modules.router.UrlRouter;
import base.app.service.QuickOrderService;
import base.core.router.ProfileNavigator;
import common.core.manager.AuthController;
import framework.app.router.UserPageNavigator;
import lib.common.game.GameLauncher;
import shared.core.chatroom.manager.WalletNavigator;

/**
 * Starts what may only run once the user agreed to the privacy terms: the SDKs (analytics) and
 * the app's background services. Each starts once per process; MyApplication calls both at start
 * when consent was given before, ReSplashActivity when the user agrees.
 */
public final class AppInitializer {
    /**
     * A single instance carries the two flags for the whole process.
     */
    private static final AppInitializer INSTANCE = new AppInitializer();
    private boolean sdkStarted;
    private boolean servicesStarted;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    /** The analytics SDK, sending to the app's analytics address, bound to the logged-in user. */
    public synchronized void initSdk(Context context) {
        if (sdkStarted || context == null) {
            return;
        }
        // The flag is set before any work, so if starting the SDK throws, later calls still return
        // early and do not retry.
        sdkStarted = true;
        SAConfigOptions options = new SAConfigOptions(AppMaster.getInstance().getSensorsAddr());
        // Only app start and app end are tracked automatically; the two event values are combined
        // as a bit mask.
        options.setAutoTrackEventType(SensorsDataAPI.AutoTrackEventType.APP_START.eventValue
                | SensorsDataAPI.AutoTrackEventType.APP_END.eventValue);
        SensorsDataAPI.startWithConfigOptions(context.getApplicationContext(), options);
        // Only a user already logged in when this runs is bound; a later login is not handled
        // here.
        if (UserSession.isLogin()) {
            SensorsDataAPI.sharedInstance().login(UserSession.getUserId());
        }
    }

    /** The app's background services. */
    public synchronized void initServices(Context context) {
        if (servicesStarted || context == null) {
            return;
        }
        // As in initSdk, the flag is set first, so a second call does not retry a registration
        // that failed.
        servicesStarted = true;
        // the app's implementations of the services its screens reach through AppManager2
        AppManager2 services = AppManager2.getInstance();
        services.register(UrlRouter.class, UrlRouter.getInstance());
        services.register(UrlHandler.class, UrlHandler.getInstance());
        services.register(UrlConfig.class, UrlConfig.getInstance());
        services.register(PayHelper.class, PayHelper.getInstance());
        services.register(ChatLauncher.class, new ChatLauncher());
        services.register(AuthController.class, new AuthController());
        services.register(GameLauncher.class, new GameLauncher());
        services.register(app.core.service.CallService.class, new com.evmebex.android.common.AppReactNativeModule(context.getApplicationContext()));
        // One ChatModuleImpl instance backs ChatModule and both profile navigators, which forward
        // to its open methods with false as the last argument.
        ChatModuleImpl social = new ChatModuleImpl();
        services.register(ChatModule.class, social);
        services.register(ProfileNavigator.class, (c, userId, source) -> social.openUserProfile(c, userId, source, false));
        services.register(UserPageNavigator.class, (c, userId, userName) -> social.openUserPage(c, userId, "其他", false));
        // The same call controller serves both CallController and QuickOrderService.
        CallControllerImpl calls = new CallControllerImpl();
        services.register(CallController.class, calls);
        services.register(QuickOrderService.class, calls);
        // The update checker runs checkUpdate(true) each time it is asked.
        services.register(base.app.service.UpdateChecker.class, () -> app.core.feature.update.UpdateManager.getInstance().checkUpdate(true));
        services.register(app.core.floating.FloatingWindow.class, new com.evmebex.chatroom.floatwindow.RoomFloatingWindow());
        services.register(AppManager2.LiveService.class, new app.core.service.LiveServiceImpl());
        services.register(common.core.router.AssistServiceProvider.class, new common.core.router.AssistServiceProvider());
        // The audio manager holder is registered under two interfaces: room audio control and room
        // state.
        services.register(base.app.service.RoomAudioController.class, app.core.chatroom.voice.AudioManagerHolder.getInstance());
        services.register(base.app.service.ChatRoomState.class, app.core.chatroom.voice.AudioManagerHolder.getInstance());
        // The status bar style is applied to whichever activity is current when this is called,
        // with dark passed as the last argument.
        services.register(base.app.service.StatusBarController.class, dark -> com.evmebex.android.lib.utils.LightStatusBarUtils
                .setLightStatusBarAboveAPI23(com.evmebex.android.lib.utils.AppManager.getAppManager().currentActivity(), true, true, false, dark));
        services.register(PublishRouter.class, (c, url) -> AgreementNavigator.openScene(c,
                ParamsBuilder.create().put("url", url).build(), "SCENE_ESPORT_COMMUNITY_PUBLISH"));
        PrivateChatRouter chat = new PrivateChatRouter();
        services.register(ChatRouter.class, chat);
        services.register(ChatNavigator.class, chat);
        // Opens the feedback screen with the params as "feed_from"; a context that is not an
        // Activity needs FLAG_ACTIVITY_NEW_TASK to start one.
        services.register(EmoticonsBinder.class, (c, params) -> {
            Intent intent = new Intent(c, GameFeedBackActivity.class);
            intent.putExtra("feed_from", params);
            if (!(c instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            c.startActivity(intent);
        });
        // Both methods open the wallet recharge screen with only the balance; need, type and
        // source are not passed on.
        services.register(RechargeNavigator.class, new RechargeNavigator() {
            @Override
            public void gotoRecharge(Context c, long balance, long need, int type, String source) {
                WalletNavigator.openRecharge(c, balance);
            }

            @Override
            public void openRecharge(Context c, long balance, long need, int type, String source) {
                WalletNavigator.openRecharge(c, balance);
            }
        });
        // The recharge navigator is looked up from AppManager2 each time the balance navigator is
        // called, not captured at registration.
        services.register(modules.app.service.BalanceNavigator.class, (a, balance, lack, type, source) -> services.getRechargeNavigator().openRecharge(a, balance, lack, type, source));
        // the gift materials the server hands on (IM 17107, posted to EventBus) are taken from the start
        com.evmebex.chatroom.download.MaterialManager.getInstance();
    }

    /**
     * True once initSdk got past its guard, even if the SDK start then failed.
     */
    public synchronized boolean isSdkStarted() {
        return sdkStarted;
    }

    /**
     * Likewise true once initServices got past its guard.
     */
    public synchronized boolean isServicesStarted() {
        return servicesStarted;
    }
}
