/*
 * A test that decides whether a value of type T is accepted.
 */
package scan.callback;

public interface ScanFilter<T> {
    boolean accept(T t);
}
