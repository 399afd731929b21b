/*
 * Forwards orientation, divider width and colour unchanged to the base decoration and adds nothing
 * of its own.
 */
package com.solriro.common.widget;

/**
 * Spacing lines between list rows; the same as the app's DividerItemDecoration.
 */
public class DividerItemDecoration extends net.zennelia.admin.widget.DividerItemDecoration {

    public DividerItemDecoration(int orientation, int dividerWidth, int dividerColor) {
        super(orientation, dividerWidth, dividerColor);
    }
}
