/*
 * Answer to saving categories. list and getList expose the same field, so the saved entries can be
 * matched to their server ids.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

/**
 * The saved categories of one type, with their server ids.
 */
public class CategoryChangeResponse extends Response {
    public List<Category> list;

    public List<Category> getList() {
        return list;
    }
}
