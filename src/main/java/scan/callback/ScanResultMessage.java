/*
 * A scan result that carries a payload, display text and an error flag.
 */
package scan.callback;

public interface ScanResultMessage<T> {
    T message();

    String getText();

    boolean isError();
}
