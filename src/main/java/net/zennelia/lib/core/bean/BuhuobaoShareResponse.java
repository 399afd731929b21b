/*
 * Share material for the replenishment tool: an image field and a QR code field.
 */
package net.zennelia.lib.core.bean;

public class BuhuobaoShareResponse extends Response {
    public String img;
    public String qr_code;
}
