package wendu.dsbridge;

/** Replacement for DSBridge's answer to a JS call. */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
