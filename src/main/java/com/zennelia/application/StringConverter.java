/*
 * Implemented once per item type to give the selector widgets each item's label.
 */
package com.zennelia.application;

/**
 * How an item of the product module's selector widgets is shown as text.
 */
public interface StringConverter<T> {
    String toString(T item);
}
