/*
 * The three callbacks take no arguments, so the listener itself must know which application the
 * footer belongs to.
 */
package net.zennelia.admin.module.account;

/**
 * The buttons of an account application (SectionAdapter's footer): pay for the plan, try it, or
 * cancel the application. AccountRequestActivity answers them.
 */
public interface OnRequestListener {
    void onPayClick();

    void onTryClick();

    void onCancelClick();
}
