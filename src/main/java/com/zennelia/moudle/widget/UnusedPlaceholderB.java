/*
 * An empty final class with no fields or methods.
 */
package com.zennelia.moudle.widget;

public final class UnusedPlaceholderB {
}
