package net.zennelia.admin.util;

/**
 * How an item is shown as text in a list.
 */
public interface StringConverter<T> {
    String toString(T item);
}
