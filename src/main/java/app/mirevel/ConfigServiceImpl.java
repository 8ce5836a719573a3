/*
 * Implements the AdConfig service by passing each call on to static members of ThrottleGate. init
 * initialises the gate and resets its daily counter before it creates an AdScheduler and loads its
 * config.
 */
package app.mirevel;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ad.share.event.service.api.AdConfig;

@ServiceImpl
public class ConfigServiceImpl implements AdConfig {

    /**
     * Null until init runs.
     */
    public AdScheduler loader;

    // ======== 重写接口方法（交由 ThrottleGate 进一步处理）========

    @Override
    public void report(int request, String key, String flag) {
        ThrottleGate.scheduleTask(request, key, flag);
    }

    @Override
    public void init() {

        ThrottleGate.init();
        ThrottleGate.resetDailyCounter();

        loader = new AdScheduler();
        loader.loadConfig();
    }

    @Override
    public boolean isSupported(String key) {
        return ThrottleGate.isSpecialKey(key);
    }

    @Override
    public boolean applyFlag(boolean enabled, String key, String value) {
        return ThrottleGate.tryAcquire(enabled, key, value);
    }

    @Override
    public boolean isReady() {
        // Reads ThrottleGate's static flag, so readiness does not depend on whether loader has
        // been created.
        return ThrottleGate.enabled;
    }
}
