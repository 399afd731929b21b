/*
 * Response subclass that adds a QRCodeResult payload, readable through its getter, and declares
 * four public action-name string constants.
 */
package net.zennelia.lib.core.bean.response;

import net.zennelia.lib.core.bean.QRCodeResult;
import net.zennelia.lib.core.bean.Response;

public class QRCodeResponse extends Response {
    public static final String ACTION_SET_WEB_TOKEN = "set_web_token";
    public static final String ACTION_GET_SHARE_DOCUMENT = "get_share_document";
    public static final String ACTION_ADD_TRANS_ORDER = "add_trans_order";
    public static final String ACTION_URL = "redirect_url";

    /**
     * Package-private with no setter in this class, so it is only assigned from outside the class.
     */
    QRCodeResult result;

    public QRCodeResult getResult() {
        return result;
    }

}
