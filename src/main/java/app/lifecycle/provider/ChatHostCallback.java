package app.lifecycle.provider;

/**
 * A screen that hosts room views and owns their server calls (an RxAppCompatActivity or RxFragment
 * that implements this): calls made on its behalf end with its lifecycle.
 */
public interface ChatHostCallback {
}
