// Stand-in for DSBridge (wendu.dsbridge, X5 flavour; not on Maven Central): a JS <-> Java call bridge.
package wendu.dsbridge;

/** Receives what a page handler called by DWebView.callHandler returned. */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
