/*
 * Holds one reference per vendor push bridge in a single shared instance that is created when the
 * class loads. Code that sets up push stores the bridges through the setters. Vendor callbacks
 * read them through the getters. Each getter returns null until its setter has run, and a later
 * set replaces the earlier bridge.
 */
package common.app.push.manager;

import com.evmebex.im.sdk.thirdpush.HONORPushBridge;
import com.evmebex.im.sdk.thirdpush.HWPushBridge;
import com.evmebex.im.sdk.thirdpush.MiPushBridge;
import com.evmebex.im.sdk.thirdpush.OppoPushBridge;
import com.evmebex.im.sdk.thirdpush.VivoPushBridge;

/**
 * Holds the vendor push bridges the app set up (PushInitializer), so the vendor services and
 * receivers (OppoMessageCallback, HONORPushService, ...) can hand their tokens to them.
 */
public final class HwTrackEvent {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final HwTrackEvent INSTANCE = new HwTrackEvent();

    /**
     * volatile makes a bridge set on one thread visible to a vendor callback reading it on another
     * thread.
     */
    private volatile HWPushBridge hwPushBridge;
    private volatile HONORPushBridge honorPushBridge;
    private volatile MiPushBridge miPushBridge;
    private volatile VivoPushBridge vivoPushBridge;
    private volatile OppoPushBridge oppoPushBridge;

    private HwTrackEvent() {
    }

    public static HwTrackEvent getInstance() {
        return INSTANCE;
    }

    public HWPushBridge getHwPushBridge() { return hwPushBridge; }
    public void setHwPushBridge(HWPushBridge bridge) { this.hwPushBridge = bridge; }
    public HONORPushBridge getHonorPushBridge() { return honorPushBridge; }
    public void setHonorPushBridge(HONORPushBridge bridge) { this.honorPushBridge = bridge; }
    public MiPushBridge getMiPushBridge() { return miPushBridge; }
    public void setMiPushBridge(MiPushBridge bridge) { this.miPushBridge = bridge; }
    public VivoPushBridge getVivoPushBridge() { return vivoPushBridge; }
    public void setVivoPushBridge(VivoPushBridge bridge) { this.vivoPushBridge = bridge; }
    public OppoPushBridge getOppoPushBridge() { return oppoPushBridge; }
    public void setOppoPushBridge(OppoPushBridge bridge) { this.oppoPushBridge = bridge; }
}
