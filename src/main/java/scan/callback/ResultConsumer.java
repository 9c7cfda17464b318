/*
 * A callback that takes scan results of type E one at a time.
 */
package scan.callback;

public interface ResultConsumer<E> {
    void consume(E image);
}
