// Stand-in for mPaaS scan's com.alipay.android.phone.scancode.export.ScanRequest (vendor SDK not served
// here): the texts and options of the full-screen scan page.
package com.alipay.android.phone.scancode.export;

/**
 * Only holds the values: nothing here shows these texts or applies these options, unlike mPaaS's
 * scan page.
 */
public class ScanRequest {
    private boolean enableAI;
    private String viewText;
    private String openTorchText;
    private String closeTorchText;
    private String multiMaTipText;
    private boolean notSupportAlbum;
    private boolean enableAlbumMultiCode;

    public boolean isEnableAI() { return enableAI; }
    public void setEnableAI(boolean v) { enableAI = v; }
    public String getViewText() { return viewText; }
    public void setViewText(String v) { viewText = v; }
    public String getOpenTorchText() { return openTorchText; }
    public void setOpenTorchText(String v) { openTorchText = v; }
    public String getCloseTorchText() { return closeTorchText; }
    public void setCloseTorchText(String v) { closeTorchText = v; }
    public String getMultiMaTipText() { return multiMaTipText; }
    public void setMultiMaTipText(String v) { multiMaTipText = v; }
    public boolean isNotSupportAlbum() { return notSupportAlbum; }
    public void setNotSupportAlbum(boolean v) { notSupportAlbum = v; }
    public boolean isEnableAlbumMultiCode() { return enableAlbumMultiCode; }
    public void setEnableAlbumMultiCode(boolean v) { enableAlbumMultiCode = v; }
}
