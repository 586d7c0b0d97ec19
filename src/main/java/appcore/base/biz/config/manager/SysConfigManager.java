package appcore.base.biz.config.manager;

import com.evmebex.android.main.entity.SysConfigEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import appcore.base.biz.config.subscriber.SysConfigSubscriber;

/**
 * The app's system configuration from the server ("/config/sys": greetings, search words, game
 * lists ...), loaded on demand and kept for the run.
 */
public class SysConfigManager {
    private static final SysConfigManager INSTANCE = new SysConfigManager();
    private volatile SysConfigEntity sysConfig;

    public static SysConfigManager getInstance() {
        return INSTANCE;
    }

    public SysConfigEntity getSysConfig() {
        return sysConfig;
    }

    public void setSysConfig(SysConfigEntity config) {
        sysConfig = config;
    }

    public void loadSysConfig(SysConfigSubscriber subscriber) {
        ApiClient.post(null, "/config/sys", ApiClient.params(), SysConfigEntity.class,
                new ApiRequest<SysConfigEntity>(null, config -> {
                    if (subscriber != null) {
                        subscriber.onNext(config);
                    } else {
                        setSysConfig(config);
                    }
                }, error -> {
                    // nothing changes: the configuration stays as it was
                }));
    }
}
