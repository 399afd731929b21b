// Stand-in for com.zhihu.matisse.Matisse (Matisse, not served by any registry): starts picking media from an
// activity or fragment, and reads the chosen Uris from the result Intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** The key under which Matisse's own screen returns the chosen Uris. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    /** The photo being captured by the last capture-only request (the camera returns no Uri for it). */
    static Uri pendingCaptureUri;

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }

    /** The Uris chosen: the result's list extra, its clip data or its data Uri, else the captured photo. */
    public static List<Uri> obtainResult(Intent data) {
        // Matisse itself returns only the list extra that its own screen sets, which is null when
        // that extra is missing. This stub also reads the system picker's results and the pending
        // capture, and it never returns null.
        List<Uri> result = new ArrayList<>();
        if (data != null) {
            ArrayList<Uri> selection = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
            if (selection != null) {
                result.addAll(selection);
                return result;
            }
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        result.add(uri);
                    }
                }
            }
            if (result.isEmpty() && data.getData() != null) {
                result.add(data.getData());
            }
        }
        if (result.isEmpty() && pendingCaptureUri != null) {
            result.add(pendingCaptureUri);
            pendingCaptureUri = null;
        }
        return result;
    }
}
