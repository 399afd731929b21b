/*
 * Fills in the intent's data before the parent container starts, so the parent loads the rewritten
 * address.
 */
package net.zennelia.admin.module.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import net.zennelia.admin.h5update.H5Managers;

/**
 * 补货宝页面：the web container opened on the replenish H5 bundle that H5Managers keeps on the
 * device (app_flutter/buhuobao/RPro-H5/index.html). The intent's action picks the page: none for
 * the replenish home, "access_analysis", "full_reduction", or "client_analysis" with the extra
 * "path" ("补货账号/客户id"). The action is the bundle's hash route; NWebActivity adds key,
 * version, project and lang to the address as for every page it loads.
 */
public class ReplenishWebActivity extends NWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // An intent that already carries data is left alone; when the local bundle is unavailable
        // the data stays null. Both cases go straight to the parent.
        if (intent.getData() == null && H5Managers.ensureLocalBundle(this)) {
            String action = intent.getAction();
            String route = "/";
            if (!TextUtils.isEmpty(action)) {
                route = "/" + action;
                String path = intent.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    route = route + "/" + path;
                }
            }
            // The route is encoded with slashes kept, e.g. action client_analysis and path a b/7
            // give the fragment /client_analysis/a%20b/7; a path without an action is ignored.
            intent.setData(Uri.fromFile(H5Managers.getLocalEntryFile(this)).buildUpon()
                    .encodedFragment(Uri.encode(route, "/"))
                    .build());
        }
        // super runs last so the parent sees the rewritten data.
        super.onCreate(savedInstanceState);
    }
}
