package wendu.dsbridge;

/**
 * Stands for DSBridge's CompletionHandler (wendu.dsbridge, not served by a registry): how an asynchronous
 * JS API call hands its progress and result back to the page.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
