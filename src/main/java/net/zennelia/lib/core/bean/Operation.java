/*
 * Plain constants with no fields or behaviour; ordinal() follows the declared order, starting with
 * EDIT.
 */
package net.zennelia.lib.core.bean;

/**
 * The actions of the goods detail menu.
 */
public enum Operation {
    EDIT,
    COPY,
    ATTACHMENT,
    DISABLE,
    ENABLE,
    PRODUCTION_DATA,
    MCTEX_APP_LINK,
    SALE_PURCHASE_DETAIL
}
