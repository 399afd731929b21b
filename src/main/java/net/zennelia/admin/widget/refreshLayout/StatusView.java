/*
 * A RelativeLayout used as RefreshContainer's status overlay. It stores the StatusConfig it is
 * given, but setup and setStatus have empty bodies, so showing it adds no visible content.
 */
package net.zennelia.admin.widget.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class StatusView extends RelativeLayout {

    /**
     * Set by setStatusConfig and not read in this class; it may be null.
     */
    private StatusConfig statusConfig;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {

    }

    public void setStatus(int status) {
    }

    public void setStatusConfig(StatusConfig statusConfig) {
        this.statusConfig = statusConfig;
    }

}
