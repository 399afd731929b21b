/*
 * Mirrors in a list every TextWatcher added or removed through the overrides, so
 * removeAllTextChangedListener can take off exactly those watchers without the caller holding
 * references.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that remembers its TextWatchers so a recycled row can drop them all at once.
 */
public class TextWatcherEditText extends AppCompatEditText {

    /**
     * Created on the first add; null means no watcher was ever added.
     */
    private List<TextWatcher> watchers;

    public TextWatcherEditText(Context context) {
        super(context);
    }

    public TextWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextWatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            watchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    public void removeAllTextChangedListener() {
        if (watchers == null) {
            return;
        }
        // Calls super directly rather than the override, so the list is not changed while it is
        // being iterated; it is cleared once afterwards.
        for (TextWatcher watcher : watchers) {
            super.removeTextChangedListener(watcher);
        }
        watchers.clear();
    }
}
