/*
 * Single no-argument callback raised once a cloud print succeeds.
 */
package net.zennelia.admin.module.print;

/**
 * Told by PrintOrderHelper when a cloud print request has gone through.
 */
public interface PrintListener {
    void onPrintSuccess();
}
