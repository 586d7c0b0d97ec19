package modules.app.wallet;

/** How a payment started for React Native ended: 0 paid, 1 cancelled. */
public interface PayResultCallback {
    void onResult(int result);
}
