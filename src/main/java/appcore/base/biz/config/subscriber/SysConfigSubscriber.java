package appcore.base.biz.config.subscriber;

import com.evmebex.android.main.entity.SysConfigEntity;

import appcore.base.biz.config.manager.SysConfigManager;

/**
 * Hears the app's system configuration once the server sent it; the configuration is kept
 * (SysConfigManager.getSysConfig()) before subclasses act on it.
 */
public class SysConfigSubscriber {

    public void onNext(SysConfigEntity sysConfigEntity) {
        SysConfigManager.getInstance().setSysConfig(sysConfigEntity);
    }
}
