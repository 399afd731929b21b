/*
 * One shared instance with no state of its own. Each initFloatBox call sets or clears the box's
 * click listener, so calling it again for the same box replaces the earlier behaviour.
 */
package com.solriro.common.floatBox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sets up a screen's floating mask box: a tap on the box hands the bubble's "url" to the
 * screen's listener, which opens it. Without bubble data or url the box takes no taps.
 */
public class MaskFloatingBoxProcess {

    private static final MaskFloatingBoxProcess INSTANCE = new MaskFloatingBoxProcess();

    public static MaskFloatingBoxProcess getInstance() {
        return INSTANCE;
    }

    public void initFloatBox(MaskFloatConfigBuilder config, MaskFloatingBoxListener listener) {
        FloatBoxView view = config.getFloatBoxView();
        JsonObject bean = config.getMaskFloatBean();
        JsonElement url = bean == null ? null : bean.get("url");
        // A url of "", a null url or no url key all clear the listener, which also removes one set
        // by an earlier call.
        if (url == null || url.isJsonNull() || url.getAsString().isEmpty()) {
            view.setOnClickListener(null);
            return;
        }
        // Read once here, so every tap hands the listener the same string.
        String target = url.getAsString();
        view.setOnClickListener(v -> listener.actionUrlClick(target));
    }

    public interface MaskFloatingBoxListener {
        void actionUrlClick(String url);
    }
}
