package net.zennelia.admin.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Updating the app from Google Play.
 */
public class InstallUtils {

    /**
     * Opens the app's page in Google Play (in the browser when Play is missing). A forced update
     * also closes the calling screen, so the old version cannot go on.
     */
    public static void installByGooglePlay(Context context, boolean isForced) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignore) {
            }
        }
        if (isForced && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
