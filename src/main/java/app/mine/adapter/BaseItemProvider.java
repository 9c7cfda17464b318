/*
 * Abstract base for item providers, adding nothing to ItemProvider.
 */
package app.mine.adapter;

public abstract class BaseItemProvider implements ItemProvider {
}
