/*
 * The callbacks a presenter uses to report three 1688 requests back to the screen: shop status,
 * authorisation url and purchase url. Each request has a success method with its value and a
 * failure method with a message.
 */
package net.zennelia.admin.module.catchingeye.view;

import net.zennelia.admin.base.IView;

/**
 * The 1688 hub's answers: the shop's 1688 authorisation status, the authorisation page and the
 * purchase page.
 */
public interface EyeCatchView extends IView {
    void check1688StatusSuccess(boolean is1688Shop);

    void check1688StatusFailed(String msg);

    void authUrlSuccess(String url);

    void authUrlFailed(String msg);

    void purchaseUrlSuccess(String url);

    void purchaseUrlFailed(String msg);
}
