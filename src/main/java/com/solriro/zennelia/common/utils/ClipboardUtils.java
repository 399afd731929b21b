/*
 * Every method asks manager for the ClipboardManager, which is null for a null context, and then
 * does nothing or returns "" instead of failing.
 */
package com.solriro.zennelia.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads, writes and clears the primary clip.
 */
public class ClipboardUtils {

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager cm = manager(context);
        if (cm != null) {
            // Replaces the whole primary clip; "text" is only the clip's label, not its content.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * The primary clip's first item as text, or "" when there is none.
     */
    public static CharSequence getText(Context context) {
        ClipboardManager cm = manager(context);
        if (cm != null) {
            ClipData clip = cm.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first item is read; coerceToText also turns a URI or intent item into
                // text.
                CharSequence text = clip.getItemAt(0).coerceToText(context);
                if (text != null) return text;
            }
        }
        return "";
    }

    public static void clear(Context context) {
        ClipboardManager cm = manager(context);
        if (cm != null) {
            // Clearing writes an empty plain-text clip, so a later getText returns "".
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    private static ClipboardManager manager(Context context) {
        if (context == null) return null;
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
