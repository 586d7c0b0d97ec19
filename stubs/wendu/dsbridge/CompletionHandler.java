// Stand-in for DSBridge (wendu.dsbridge, X5 flavour; not on Maven Central): a JS <-> Java call bridge.
package wendu.dsbridge;

/** Answers an asynchronous call from the page: complete once, or send progress several times. */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
